/*
 * Background task that downloads an image from a URL, scales it to a small marker size using
 * Utils.getScreenDpi, and rotates landscape results by 90 degrees so they stand upright. On any
 * I/O failure, including a response that is not an image, it falls back to the ic_car drawable's
 * bitmap.
 */
package com.talnorel.EagleTaxiDriver.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;

import com.talnorel.EagleTaxiDriver.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

public class LoadImage extends AsyncTask<Void, Void, Bitmap> {
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private String src;

    /**
     * The constructor is protected, so instances come from this package or from subclasses.
     */
    protected LoadImage(Context context, String src) {
        this.src = src;
        this.context = context;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        try {
            Timber.d("doInBackground: file not exist");

            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            if (myBitmap == null) {
                // Not an image, so it is taken like a failed download.
                throw new IOException("Not an image: " + src);
            }

            int newHeight;
            int newWidth;

            // Portrait images get a height of 40 times the dpi factor, and landscape or square
            // images a width of 50 times it; the other side keeps the aspect ratio. For example,
            // with a factor of 2, 300x600 becomes 40x80 and 600x300 becomes 100x50.
            if (myBitmap.getHeight() > myBitmap.getWidth()) {
                newHeight = (int) (40f * Utils.getScreenDpi(context));
                newWidth = (int) (newHeight * ((float) myBitmap.getWidth() / myBitmap.getHeight()));
            } else {
                newWidth = (int) (50f * Utils.getScreenDpi(context));
                newHeight = (int) (newWidth * ((float) myBitmap.getHeight() / myBitmap.getWidth()));
            }

            myBitmap = Bitmap.createScaledBitmap(myBitmap, newWidth, newHeight, false);

            // Only strictly landscape results are turned 90 degrees, so the 100x50 example ends up
            // 50x100; squares are left as they are.
            if (myBitmap.getHeight() < myBitmap.getWidth()) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
            }
            return myBitmap;
        } catch (IOException e) {
            // Log exception
            e.printStackTrace();
            Timber.d("doInBackground: time out " + e.toString());
            // ic_car is read as a BitmapDrawable; if it cannot be loaded, the task returns null.
            BitmapDrawable drawable = (BitmapDrawable) ContextCompat
                    .getDrawable(context, R.drawable.ic_car);
            if (drawable != null) {
                return drawable.getBitmap();
            } else {
                return null;
            }
        }
    }
}
