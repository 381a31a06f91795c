package com.talnorel.EagleTaxiDriver.App;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;

import timber.log.Timber;

/**
 * The Application: keeps the app context for code with no context of its own, plants Timber and
 * initialises Firebase.
 */
public class TaxiAppDriver extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Timber.plant(new Timber.DebugTree());
        FirebaseApp.initializeApp(this);
    }
}
