/*
 * Cancels a booking alarm when its notification is dismissed. The receiver reads the alarm id from
 * the "pending_id" extra, and stopAlarmManager then cancels the alarm, drops the booking from
 * AppSingleton, saves the list and stops AlarmSoundService.
 */
package com.talnorel.EagleTaxiDriver.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnorel.EagleTaxiDriver.App.TaxiAppDriver;
import com.talnorel.EagleTaxiDriver.model.AppSingleton;

public class NotificationDismissReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // If the extra is missing, the id is 0, and 0 is cancelled like any other id.
        int id = intent.getIntExtra(
                "pending_id", 0
        );
        NotificationDismissReceiver.stopAlarmManager(id);

    }

    public static void stopAlarmManager(int id) {
        Intent alarmIntent = new Intent(TaxiAppDriver.getContext(), AlarmReceiver.class);
        alarmIntent.putExtra("pending_id", id);
        // AlarmManager.cancel removes alarms whose PendingIntent matches this one by target
        // AlarmReceiver and request code id. Extras are not compared when matching.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                TaxiAppDriver.getContext(),
                id,
                alarmIntent,
                0
        );
        AlarmManager alarmManager = (AlarmManager) TaxiAppDriver.getContext()
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        // Calls remove(id) on whatever getBookingList returns, then saves right away so the
        // removal is persisted.
        AppSingleton.getInstance().getBookingList(TaxiAppDriver.getContext())
                .remove(id);

        AppSingleton.getInstance().saveBookingList(TaxiAppDriver.getContext());
        TaxiAppDriver.getContext().stopService(new Intent(TaxiAppDriver.getContext(), AlarmSoundService.class));
    }
}
