package com.talnorel.EagleTaxiDriver.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;

/**
 * The loading dialog: a spinning ProgressBar that cannot be cancelled.
 */
public class Loading {

    public static AlertDialog createDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setView(new ProgressBar(context))
                .setCancelable(false)
                .create();
    }
}
