/*
 * Runs once for each alarm intent on IntentService's worker thread and posts the "Booking Alert"
 * notification for a pending booking. The booking's pending_id comes from the intent extra. That
 * id is placed both in the tap intent, which opens MainActivity with type "alert_booking", and in
 * the dismiss intent, which goes to NotificationDismissReceiver. If AppSingleton has no first
 * LatLng stored yet, the notification is posted only after the last known location has been
 * fetched and cached. Otherwise it is posted at once. Every alert uses the same notification id,
 * so a new one replaces any alert still showing.
 */
package com.talnorel.EagleTaxiDriver.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talnorel.EagleTaxiDriver.MainActivity;
import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.model.AppSingleton;

public class AlarmNotificationService extends IntentService {
    /**
     * Because the id is fixed at 2, only one booking alert is visible at a time. It must stay
     * distinct from the foreground id used by AlarmSoundService.
     */
    public static final int NOTIFICATION_ID = 2;
    /**
     * This channel id must match the one registered below on Android O and later, or the builder's
     * notifications will not show there.
     */
    private final String ADMIN_CHANNEL_ID = "MY_ADMIN_CHANNEL_ID";
    private NotificationManager alarmNotificationManager;

    public AlarmNotificationService() {
        super("AlarmNotificationService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        String message = "It's 15 minutes before Booking Request";
        // A missing extra gives pending_id 0, and that 0 is then passed on to MainActivity and the
        // dismiss receiver.
        int pendingID = intent.getIntExtra("pending_id", 0);
        sendNotification(message, pendingID);
    }

    @SuppressLint("MissingPermission")
    private void sendNotification(String msg, int pendingID) {
        alarmNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O on. Registering the same id again on later alerts
        // just reuses the existing channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, "BookingAlert", NotificationManager.IMPORTANCE_HIGH);
            alarmNotificationManager.createNotificationChannel(adminChannel);
        }


        // Based on the notification message, create an intent
        // which will be used to open a new activity
        Intent resultIntent = new Intent(this, MainActivity.class);
        resultIntent.putExtra("type", "alert_booking");
        resultIntent.putExtra("pending_id", pendingID);
        // Request code 0 plus FLAG_UPDATE_CURRENT means every alert shares one PendingIntent. Its
        // extras are overwritten with the newest pending_id. For example, alerts for bookings 7
        // and then 9 both open with pending_id 9.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // This broadcast carries the booking id, so the receiver knows which pending booking's
        // alert was cleared.
        Intent dismissIntent = new Intent(this, NotificationDismissReceiver.class);
        dismissIntent.putExtra("pending_id", pendingID);
        // As with the content intent, FLAG_UPDATE_CURRENT gives the shared PendingIntent the newest
        // pending_id.
        PendingIntent onDismissPendingIntent = PendingIntent.getBroadcast(this, 1, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Create the notification builder
        final NotificationCompat.Builder alamNotificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                .setContentTitle("Booking Alert")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg)
                .setAutoCancel(true);

        // Set the pending intent
        alamNotificationBuilder.setContentIntent(resultPendingIntent);
        alamNotificationBuilder.setDeleteIntent(onDismissPendingIntent);

        // When no first LatLng is cached, the last location is fetched before notifying. The alert
        // is posted whether the location is found, null or not to be had.
        if (AppSingleton.getInstance().getFirstLatLng(this)==null) {
            // Cache the last known location before notifying
            FusedLocationProviderClient mLocationClient = LocationServices.getFusedLocationProviderClient(this);
            // getLastLocation is asynchronous. The callback runs after onHandleIntent has
            // returned, which is why the builder is final so the callback can use it.
            mLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(@NonNull Task<Location> task) {
                    // A failed task or a null location skips caching, but the alert is still
                    // posted just below. Finding a location is never required before notifying.
                    if (task.isSuccessful()) {
                        Location lastKnownLocation = task.getResult();

                        if (lastKnownLocation != null) {
                            // Caching here means later alerts take the else branch and notify at
                            // once without asking for a location again.
                            AppSingleton.getInstance().setFirstLatLng(new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()), AlarmNotificationService.this);
                        }
                    }

                    // Send the notification
                    alarmNotificationManager.notify(NOTIFICATION_ID, alamNotificationBuilder.build());
                }
            });
        }else
        {
            // Send the notification
            alarmNotificationManager.notify(NOTIFICATION_ID, alamNotificationBuilder.build());
        }
    }
}
