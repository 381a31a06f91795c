/*
 * Shows a live fare meter in the foreground notification while a trip is in transit. Each start
 * begins a loop that runs once a second on a Handler. Each tick reads the pickup time and the
 * accumulated distance from AppSession, prices them with getTransitFare, and shows the fare, a
 * display distance and the elapsed seconds. onDestroy stops the loop and resets the distance and
 * the in-transit flag.
 */
package com.talnorel.EagleTaxiDriver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.talnorel.EagleTaxiDriver.MainActivity;
import com.talnorel.EagleTaxiDriver.model.AppSession;
import com.talnorel.EagleTaxiDriver.utils.Utils;

public class InTransitService extends Service {


    Handler handler;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("IN_TRANSIT_CHANNEL",
                    "Transit Service", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notification = new NotificationCompat.Builder(this, "IN_TRANSIT_CHANNEL")
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_LOW)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppSession appSession = AppSession.getAppSession(this);

        // A repeated start replaces the tick loop instead of adding one.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = new Handler();

        // The wing's default distance in metres, read once per start for the display distance;
        // getTransitFare reads it again on every tick.
        final int COHESION = appSession.getWing().getDefault_distance();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppSession appSession = AppSession.getAppSession(InTransitService.this);
                long pickUpTime = appSession.getPickupTime();

                long time = System.currentTimeMillis();
                // Whole seconds since pickup; integer division drops the fraction.
                long elapsedTime = (time - pickUpTime) / 1000;


                float currentDistance = appSession.getCurrentDistance();

                float absorb_distance = 0;

                // The first COHESION metres are scaled onto 0 to 1000, and the rest is added metre
                // for metre. With COHESION 2000, 500 m shows as 250 and 2500 m shows as 1500.
                if (currentDistance <= COHESION) {
                    absorb_distance = 1000 * currentDistance / COHESION;
                } else {
                    absorb_distance = 1000 + currentDistance - COHESION;
                }

                int transitFare = getTransitFare(appSession, currentDistance, elapsedTime);

                String tripCost = String.valueOf(transitFare) + "KHR/"
                        + Utils.formatCurrency(absorb_distance) + "m/"
                        + elapsedTime + "s";

                Utils.showLiveNotificationTripCost(InTransitService.this,
                        "In Transit",
                        tripCost
                );
                // The runnable reposts itself, so ticks continue until onDestroy or the next start
                // removes the callbacks.
                handler.postDelayed(this, 1000);
            }
        }, 1000);
        return START_STICKY;


    }

    /**
     * The trip's fare in KHR after currentDistance metres and elapsedTime seconds, by the
     * session's service, wing, trip type, preset price and set-trip percent.
     */
    public static int getTransitFare(AppSession appSession, float currentDistance, long elapsedTime) {
        // DriverPassenger trips use the base per-km and per-minute rates, and every other trip
        // type uses the "More" rates.
        MainActivity.TripType tripType = appSession.getTripType();

        // pick proper fare according to type of trip
        int fare1Km = tripType == MainActivity.TripType.DriverPassenger ? appSession.getService().getFarePerKm() : appSession.getService().getFarePerKmMore();
        int fare1Mn = tripType == MainActivity.TripType.DriverPassenger ? appSession.getService().getFarePerMinute() : appSession.getService().getFarePerMinuteMore();
        int minimumFare;
        int price = appSession.getPrice();
        int setTripPercent = appSession.getSetTripPercent();

        // The time charge below is computed in whole-number arithmetic before it becomes a float,
        // so part minutes drop: at 100 per minute, 90 s gives 150 and 59 s gives 98.
        final int COHESION = appSession.getWing().getDefault_distance();

        //distance beyond the default distance
        float truncatedDistance = 0;

        //charge of minute
        float elapsedTimeFare = fare1Mn * elapsedTime / 60;

        //final charge transit fare
        int transitFare = 0;

        // The higher minimum applies only beyond COHESION plus one kilometre: with COHESION 2000,
        // 3000 m still uses the base minimum.
        if (currentDistance <= COHESION + 1000) {
            minimumFare = appSession.getService().getMinimumFare();
        } else {
            minimumFare = appSession.getService().getMinimumFareMore();
        }

        if (currentDistance <= COHESION) {
            // Within the default distance, a positive preset price replaces the metered fare.
            transitFare = price > 0 ? price : (int) (minimumFare + elapsedTimeFare);
        } else if (tripType == MainActivity.TripType.DriverOnly) {
            // DriverOnly trips ignore any preset price and add the set-trip percent to the charge
            // for distance beyond COHESION. With COHESION 2000, 3500 m, 2000 per km, 10 percent, a
            // minimum of 5000 and a time charge of 200: 1500 × 2000 × 1.1 / 1000 = 3300, so the
            // fare is 8500.
            truncatedDistance = currentDistance - COHESION;

            float withSetTripPercent = (100 + setTripPercent) / 100f;
            float transitDistanceFare = (truncatedDistance * fare1Km * withSetTripPercent) / 1000;


            transitFare = (int) (minimumFare + transitDistanceFare + elapsedTimeFare);
        } else {

            // Other trip types charge the excess distance without a surcharge, unless a positive
            // preset price overrides the result.
            truncatedDistance = currentDistance - COHESION;
            float transitDistanceFare = (truncatedDistance * fare1Km) / 1000;
            transitFare = price > 0 ? price : (int) (minimumFare + transitDistanceFare + elapsedTimeFare);
        }
        return transitFare;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the distance and the in-transit flag makes the location handling stop adding
        // metres, and the next trip starts from zero.
        handler.removeCallbacksAndMessages(null);
        AppSession appSession = AppSession.getAppSession(this);
        appSession.setCurrentDistance(0);
        appSession.setInTransit(false);
        appSession.save(this);

    }
}
