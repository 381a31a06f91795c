/*
 * Turns each broadcast it receives into a connected or disconnected flag from CheckInternet and
 * hands it to one static listener set through setOnNetworkChangeListener.
 */
package com.talnorel.EagleTaxiDriver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnorel.EagleTaxiDriver.utils.CheckInternet;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private static OnNetworkChangeListener onNetworkChangeListener;

    public static void setOnNetworkChangeListener(OnNetworkChangeListener listener) {
        onNetworkChangeListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            boolean connected = new CheckInternet().checkConnection(context);
            if (onNetworkChangeListener != null) {
                onNetworkChangeListener.onNetworkChange(connected);
            }
        } catch (Exception e) {
            // Any exception during the check is reported to the listener as disconnected instead
            // of being rethrown, so a listener is notified on every broadcast.
            if (onNetworkChangeListener != null) {
                onNetworkChangeListener.onNetworkChange(false);
            }
        }
    }

    public interface OnNetworkChangeListener {
        void onNetworkChange(boolean connected);
    }
}
