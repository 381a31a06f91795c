/*
 * Caches a screen density factor when the activity is created and uses it to size a modal loading
 * dialog. Subclasses call showLoading and hideLoading around their work, and hideLoading tolerates
 * being called when no dialog exists.
 */
package com.talnorel.EagleTaxiDriver;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.talnorel.EagleTaxiDriver.utils.Loading;
import com.talnorel.EagleTaxiDriver.utils.Utils;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
    /**
     * Set in onCreate and read by showLoading, so it is still 0 if showLoading runs before
     * onCreate.
     */
    float screenDpi;
    /**
     * Holds only the latest dialog. Calling showLoading twice replaces the reference, so
     * hideLoading then dismisses only the newer one.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenDpi = Utils.getScreenDpi(this);
    }

    protected void startActivity(Class c) {
        startActivity(new Intent(this, c));
    }


    public void showLoading() {
        alertDialog = Loading.createDialog(this);
        alertDialog.show();
        if (alertDialog.getWindow() != null) {
            // The window size is in pixels. For example, a screenDpi of 1.5 gives a 300 by 300
            // window.
            alertDialog.getWindow().setLayout((int) (200 * screenDpi), (int) (200 * screenDpi));
        }
    }

    /**
     * Every exception is swallowed, including the NullPointerException raised when showLoading
     * never ran.
     */
    public void hideLoading() {
        try {
            alertDialog.dismiss();
        } catch (Exception e) {
        }
    }

}
