/*
 * Gives access to the stored Firebase token through AppSingleton, using a Context that the static
 * get() keeps. Call get() before either token method, because both pass that Context to
 * AppSingleton.
 */
package com.talnorel.EagleTaxiDriver.model;

import android.content.Context;

public class FirebaseToken {

    private String firebaseToken;

    public String getFirebaseToken() {
        return AppSingleton.getInstance().getFirebaseToken(mContext);
    }

    public void saveFirebaseToken(String firebaseToken) {
        AppSingleton.getInstance().saveFirebaseToken(mContext, firebaseToken);
    }

    private static Context mContext;

    public static FirebaseToken get(Context context) {

        // The Context is static, so each call to get() replaces the one every instance will use
        // afterwards.
        mContext = context;
        return AppSingleton.getInstance().getFirebase();
    }

    public class Response extends BaseResponse {
    }
}
