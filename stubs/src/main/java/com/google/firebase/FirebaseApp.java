// Stand-in for Firebase's FirebaseApp: keeps the application context the other Firebase stand-ins use.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /** Keeps the latest application's context (each Robolectric test has a new Application). */
    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static FirebaseApp getInstance() {
        if (instance == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
