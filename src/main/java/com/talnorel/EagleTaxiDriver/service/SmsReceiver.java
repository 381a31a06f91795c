/*
 * Scans the message parts of an incoming SMS broadcast. It passes the body of the first message
 * that passes a sender or body check to the static SmsListener set through bindListener, then
 * stops scanning.
 */
package com.talnorel.EagleTaxiDriver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.talnorel.EagleTaxiDriver.intf.SmsListener;

import timber.log.Timber;

public class SmsReceiver extends BroadcastReceiver {

    private static SmsListener smsListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        // "pdus" is the standard SMS broadcast extra and holds one raw PDU per message part.
        Object[] pdus = (Object[]) data.get("pdus");

        for (int i = 0; i < pdus.length; i++) {
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);

            String originatingAddress = smsMessage.getDisplayOriginatingAddress();
            String body = smsMessage.getMessageBody();
            Timber.d("onReceive: " + originatingAddress);
            boolean isFromVadaphone = originatingAddress.equals("Phone Code");
            // A message qualifies if its sender equals "Phone Code" or its body contains
            // "verification code"; either one is enough.
            isFromVadaphone = isFromVadaphone || body.contains("verification code");
            if (isFromVadaphone) {
                try {
                    smsListener.onMessageReceived(body);
                } catch (Exception e) {
                    //ignore
                }
                // Only the first qualifying message is delivered, even if the listener call threw.
                break;
            }
        }
    }

    public static void bindListener(SmsListener listener) {
        smsListener = listener;
    }
}
