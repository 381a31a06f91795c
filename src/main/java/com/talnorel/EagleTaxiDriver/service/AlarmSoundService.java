/*
 * A short-lived foreground service that plays the notification sound as a repeating alarm and then
 * stops itself. onCreate does all the work. It registers the "MY_ALARM_CHANNEL_ID" channel where
 * needed, calls startForeground with an ongoing notification and plays the sound once. It then
 * posts a Handler runnable that replays the sound every five seconds until about twenty seconds
 * have passed, and then calls stopSelf. onDestroy releases the MediaPlayer and clears any pending
 * runnables, so stopping the service early also stops the sound.
 */
package com.talnorel.EagleTaxiDriver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.talnorel.EagleTaxiDriver.App.TaxiAppDriver;
import com.talnorel.EagleTaxiDriver.R;

public class AlarmSoundService extends Service{

    private MediaPlayer mediaPlayer;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();

        // The system service comes from the application Context returned by
        // TaxiAppDriver.getContext(), not from the service itself.
        NotificationManager notificationManager = (NotificationManager) TaxiAppDriver.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel serviceNotificationChannel = new NotificationChannel("MY_ALARM_CHANNEL_ID",
                    "Sound Service", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(serviceNotificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(TaxiAppDriver.getContext(),
                "MY_ALARM_CHANNEL_ID").setOngoing(true).setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE);
        Notification notification = builder.build();
        // Id 1 differs from AlarmNotificationService.NOTIFICATION_ID, so this does not replace the
        // booking alert, and stopping the service does not remove it.
        startForeground(1, notification);

        // The player is created once per service instance. A second start while the service is
        // running does not run onCreate again, so the twenty-second cycle is not restarted.
        mediaPlayer = MediaPlayer.create(this, R.raw.notification);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.start();
        // start is captured before the first replay is scheduled, so the twenty-second limit
        // counts from the first playback.
        final long start = System.currentTimeMillis();
        handler = new Handler();
        // Replay the sound every 5 seconds for about 20 seconds, then stop the service
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checks run at about 5, 10, 15 and 20 seconds. The sound restarts at 5, 10 and
                // 15. At the 20-second check it replays only if the elapsed time is still within
                // 20000 ms, and otherwise the service stops. start() on a clip still playing lets
                // it continue rather than restarting it.
                if (System.currentTimeMillis() - start <= 20000) {
                    mediaPlayer.start();
                    handler.postDelayed(this, 5000);
                } else {
                    // This drops any runnable still queued before stopping, so no replay fires
                    // after stopSelf.
                    handler.removeCallbacksAndMessages(null);
                    stopSelf();
                }
            }
        }, 5000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player is stopped, reset and released, so its resources are freed whether the twenty
        // seconds ran out or the service was stopped from outside.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        try{
            // handler is null if onCreate failed before creating it. The catch absorbs that case
            // so onDestroy can still finish.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception ignored){

        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
