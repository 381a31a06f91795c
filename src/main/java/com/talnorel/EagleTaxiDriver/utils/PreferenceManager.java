/*
 * Lazily creates one process-wide holder for a SharedPreferences file named after the package and
 * opened in private mode.
 */
package com.talnorel.EagleTaxiDriver.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app's private SharedPreferences.
 */
public class PreferenceManager {
    private static PreferenceManager instance;
    private final SharedPreferences sharedPreferences;

    private PreferenceManager(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceManager getInstance(Context context) {
        // The application context keeps the static instance from holding an Activity; synchronized
        // stops two threads creating two instances.
        if (instance == null) instance = new PreferenceManager(context.getApplicationContext());
        return instance;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }
}
