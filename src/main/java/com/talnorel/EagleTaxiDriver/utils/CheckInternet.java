/*
 * Reports true when the device's active network is Wi-Fi or mobile, and false for any other type.
 */
package com.talnorel.EagleTaxiDriver.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternet {
    public boolean checkConnection(Context myContext) {
        try {
            ConnectivityManager cm = (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // With no active network, getActiveNetworkInfo returns null and getType throws. The
            // catch then returns false, so having no connection and hitting an error both give
            // false.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                System.out.println(activeNetwork.getTypeName());
                return true;
            }
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                System.out.println(activeNetwork.getTypeName());
                return true;
            }
            return false;
        } catch (Exception e) {

            System.out.println("Exception at network connection....." + e);
            return false;

        }

    }
}
