package com.talnorel.EagleTaxiDriver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

/**
 * The booking alarm: posts the booking alert and starts the alarm sound for "pending_id".
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int pendingId = intent.getIntExtra("pending_id", 0);
        context.startService(new Intent(context, AlarmNotificationService.class).putExtra("pending_id", pendingId));
        // AlarmSoundService calls startForeground.
        ContextCompat.startForegroundService(context, new Intent(context, AlarmSoundService.class).putExtra("pending_id", pendingId));
    }
}
