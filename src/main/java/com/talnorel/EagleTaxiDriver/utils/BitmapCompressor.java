/*
 * Image helpers for captured photos. saveBitmapToFile writes a downsampled JPEG copy into the app
 * cache directory. correctImageAngle rewrites a file in place so the image appears upright, using
 * the EXIF orientation or, if there is none, the content resolver's orientation column. Both
 * methods read from a File, and the class holds only the Context given to the constructor.
 */
package com.talnorel.EagleTaxiDriver.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import timber.log.Timber;

public class BitmapCompressor {

    private Context context;

    public BitmapCompressor(Context context) {
        this.context = context;
    }

    /**
     * Returns the compressed copy, or null on any exception; the source file is never written to.
     */
    public File saveBitmapToFile(File file) {
        try {

            BitmapFactory.Options o = new BitmapFactory.Options();
            // Bounds-only pass: it fills outWidth and outHeight without allocating pixels, so
            // large photos can be measured cheaply.
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;

            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            // The new size we want to scale to
            final int REQUIRED_SIZE = 72;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // The scale doubles while both sides stay at least 72 after another halving. For
            // example, with bounds of 1000x800 the scale goes 2, 4, 8 and then stops because
            // 1000/16 is 62, giving roughly 125x100 pixels.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE &&
                    o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(file);

            Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            inputStream.close();


            // The copy reuses the source name, so compressing another file with the same name
            // overwrites the earlier cached copy.
            File compressedFile = new File(
                    context.getCacheDir(), file.getName()
            );
            FileOutputStream outputStream = new FileOutputStream(compressedFile);

            // If decoding returned null, the output file is still created, left empty, and
            // returned.
            if (selectedBitmap != null) {
                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            }
            outputStream.close();
            return compressedFile;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Errors are printed and swallowed, so callers get no signal that anything failed.
     */
    public void correctImageAngle(Context context, File imageFile) {
        try {
            ExifInterface exif = new ExifInterface(imageFile.getPath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, 0);

            int rotate = 0;
            // Orientation 0 is the default passed above and means no EXIF tag was found, so the
            // media store orientation is tried instead.
            if (orientation == 0) {
                rotate = getOrientation(context, Uri.fromFile(imageFile));
            } else {
                // Only the three rotation values map to an angle. Normal and mirrored orientations
                // leave rotate at 0, and the file is not rewritten.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                }
            }
            Timber.d("correctImageAngle: " + String.valueOf(rotate));
            if (rotate > 0) {
                FileInputStream inputStream = new FileInputStream(imageFile);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);

                Bitmap rotatedBitmap = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true
                );
                // The rotated result is written as full-quality JPEG over the original file.
                FileOutputStream outputStream = new FileOutputStream(imageFile);
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns 0 when the resolver gives no cursor. Otherwise it reads the orientation column of
     * the first row as an angle in degrees.
     */
    private static int getOrientation(Context context, Uri photoUri) {
        Timber.d("getOrientation: " + photoUri.toString());
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[]{"_data", "orientation"}, null, null, null);
        if (cursor == null) {
            return 0;
        } else {
            cursor.moveToFirst();
            int orientation = cursor.getInt(cursor.getColumnIndex("orientation"));
            cursor.close();
            return orientation;
        }
    }

}
