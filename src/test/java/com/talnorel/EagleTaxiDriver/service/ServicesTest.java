/*
 * Tests the app's other services for a signed-in driver: the in-transit fare notification, the
 * booking alarm chain, task removal, token refresh and the update prompt. Services are mostly
 * built from the intents the code under test started. Those intents are taken in start order from
 * the shadow's started-service queue, so each read pops the next one. Backend effects are checked
 * over HTTP with OkHttp, and realtime nodes with FirebaseRealtimeServiceTest.value.
 */
package com.talnorel.EagleTaxiDriver.service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.talnorel.EagleTaxiDriver.AppTest;
import com.talnorel.EagleTaxiDriver.MainActivity;
import com.talnorel.EagleTaxiDriver.model.AppSession;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.FirebaseToken;
import com.talnorel.EagleTaxiDriver.utils.Constants;
import com.talnorel.EagleTaxiDriver.utils.MyFirebaseInstanceIDService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static android.os.Looper.getMainLooper;
import static com.talnorel.EagleTaxiDriver.service.FirebaseRealtimeServiceTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        signIn("+85512345601");
    }

    /**
     * Pops the oldest started-service intent not yet read, or gives null when there is none.
     */
    private Intent nextStartedService() {
        return shadowOf(context).getNextStartedService();
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test // in transit the fare notification shows fare, shown distance and seconds, once a second
    public void inTransitFareNotification() {
        AppSession session = AppSession.getAppSession(context);
        session.setService(Driver.getCurrentDriver(context).getService());
        session.setTripType(MainActivity.TripType.DriverPassenger);
        session.setInTransit(true);
        // Pickup a minute ago, so the elapsed seconds land in 60 to 64 after the 1 s idle and the
        // test's own running time.
        session.setPickupTime(System.currentTimeMillis() - 60000);
        session.setCurrentDistance(1000);
        session.save(context);
        Robolectric.buildService(InTransitService.class).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The text has the form fare KHR/ distance m/ seconds s. For example, "7000KHR/1,950m/60s"
        // splits into "7000", "1,950" and "60"; the trailing empty piece is dropped by split.
        String[] text = notification(1).extras.getString(Notification.EXTRA_TEXT).split("KHR/|m/|s");
        long seconds = Long.parseLong(text[2]);
        assertTrue(seconds >= 60 && seconds < 65);
        assertEquals("1,950", text[1]);
        // Integer arithmetic, so 100 * seconds / 60 truncates. At 60 s: 5000 + 1900 + 100 = 7000;
        // at 61 s the last term is still 101.
        assertEquals(5000 + 950 * 2000 / 1000 + 100 * seconds / 60, Long.parseLong(text[0]));
    }

    @Test // the booking alarm posts the booking alert and rings, the alert staying; dismissing the alert cancels its alarm and the sound
    public void bookingAlarm() throws Exception {
        // Every data source gets an empty MediaInfo, so ShadowMediaPlayer accepts it; the create
        // listener captures the player the sound service makes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarm = new Intent(context, AlarmReceiver.class).putExtra("pending_id", 201);
        // The request code 201 equals the pending_id extra.
        PendingIntent operation = PendingIntent.getBroadcast(context, 201, alarm, 0);
        // The alarm is scheduled for a minute ahead and then fired at once by hand. It therefore
        // stays scheduled, and its cancellation can be checked later.
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, operation);
        operation.send();
        shadowOf(getMainLooper()).idle();
        Intent alert = nextStartedService();
        // onHandleIntent is called directly, so the alert is handled synchronously before the
        // notification is read.
        Robolectric.buildService(AlarmNotificationService.class, alert).create().get().onHandleIntent(alert);
        Notification notification = notification(AlarmNotificationService.NOTIFICATION_ID);
        assertEquals("Booking Alert", notification.extras.getString(Notification.EXTRA_TITLE));
        // The next started intent is the sound service's; creating the service is enough for the
        // captured player to be playing.
        Robolectric.buildService(AlarmSoundService.class, nextStartedService()).create();
        assertTrue(player[0].isPlaying());
        assertEquals(notification, notification(AlarmNotificationService.NOTIFICATION_ID));
        // The delete intent is what the system sends when the user dismisses the notification.
        notification.deleteIntent.send();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(AlarmSoundService.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());
        // Second round: the alert intent is built by hand, with no sound service started, to show
        // dismissal still cancels alarm 202.
        alarm = new Intent(context, AlarmReceiver.class).putExtra("pending_id", 202);
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, PendingIntent.getBroadcast(context, 202, alarm, 0));
        alert = new Intent(context, AlarmNotificationService.class).putExtra("pending_id", 202);
        Robolectric.buildService(AlarmNotificationService.class, alert).create().get().onHandleIntent(alert);
        notification(AlarmNotificationService.NOTIFICATION_ID).deleteIntent.send();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test // removing the task while free stops the realtime service (and marks busy where a startup manager is); busy keeps it
    public void taskRemovedWhileFree() {
        // An activity from this package is registered, so the service finds a startup manager
        // present.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.oppo.safe",
                "com.oppo.safe.permission.startup.StartupAppListActivity"));
        ActiveService service = Robolectric.buildService(ActiveService.class).create().startCommand(0, 1).get();
        // The session's saved driver status is not set to busy yet, so this removal counts as
        // free.
        service.onTaskRemoved(null);
        assertEquals(FirebaseRealtimeService.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());
        assertEquals("busy", value(FirebaseRealtimeServiceTest.DRIVER + "/status"));
        AppSession session = AppSession.getAppSession(context);
        session.setDriverStatus("busy");
        session.save(context);
        service.onTaskRemoved(null);
        // With busy saved, the second removal stops no service.
        assertNull(shadowOf(context).getNextStoppedService());
    }

    @Test // a new Instance ID token is kept and sent to the backend
    public void newTokenIsSent() throws Exception {
        FirebaseInstanceId.reset();
        // This token is the one the refresh service must store locally and upload.
        String token = FirebaseInstanceId.getInstance().getToken();
        Robolectric.buildService(MyFirebaseInstanceIDService.class, nextStartedService()).create().startCommand(0, 1);
        assertEquals(token, FirebaseToken.get(context).getFirebaseToken());
        // The upload is not awaited here, so the profile is polled until it holds the token.
        waitUntil(() -> profile().contains(token));
    }

    private static String profile() {
        // Authorization carries the driver's auth token; the IOException is wrapped so the call
        // can run inside waitUntil's lambda.
        Request request = new Request.Builder().url(Constants.base_api_url + "driver/profile").header("Authorization", "token-dara-1").build();
        try {
            return new OkHttpClient().newCall(request).execute().body().string();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Test // the home screen offers the store only when the published build number is above the app's versionCode
    public void updateCheck() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A build number of 1 is not above the app's versionCode, so no dialog is expected.
        FirebaseRemoteConfig.publish("android_driver_build_number", "1");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        FirebaseRemoteConfig.publish("android_driver_build_number", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(store.getAction())) store = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
    }
}
