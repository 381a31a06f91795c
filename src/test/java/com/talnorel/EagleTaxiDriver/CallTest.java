/*
 * Robolectric tests for the driver's voice calls: the call service signing in to LocalServer, an
 * outgoing call started from an order, and incoming calls that reach the call screen through
 * MainActivity. Before each test, setUp makes shadow media players accept any source, grants the
 * permissions and signs the driver in. startMain then builds MainActivity once, picks the
 * CallService intent out of the services it started, runs that service by hand and waits until
 * LocalServer has a chat user. RemotePeer acts as the far side of each session, and the main
 * looper is idled after each remote event so the activity's callbacks run before the assertions.
 * The tests share LocalServer's static session, chatUser and users fields, which are cleared
 * whenever a fresh sign-in has to be observed.
 */
package com.talnorel.EagleTaxiDriver;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.TextView;

import com.quickblox.core.LocalServer;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.BaseSession.QBRTCSessionState;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.RemotePeer;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.Order;
import com.talnorel.EagleTaxiDriver.service.CallService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * context, signIn, APPROVED_PHONE and waitUntil are inherited from AppTest.
 */
public class CallTest extends AppTest {
    /**
     * Both fields are cached for the length of one test, so a second startMain reuses the same
     * activity and the same service intent.
     */
    private MainActivity main;
    private Intent callService;

    @Before
    public void setUp() throws Exception {
        // Each source gets an empty MediaInfo, so the ringtone player can be prepared and started
        // without a real media file behind it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(context).grantPermissions(RECORD_AUDIO, CAMERA, ACCESS_FINE_LOCATION);
        signIn(APPROVED_PHONE);
    }

    private void startMain() {
        // The activity is built only once, so later calls start the service again but leave the
        // home screen alone.
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the activity's started-service queue until the CallService intent turns up. Once
        // it is found, the loop condition is false at once, so repeated calls reuse the saved
        // intent instead of reading an empty queue.
        for (Intent i; callService == null && (i = shadowOf(main).getNextStartedService()) != null; )
            if (i.getComponent().getClassName().equals(CallService.class.getName())) callService = i;
        // Robolectric does not run services that an activity starts, so the service is created and
        // given one start command here, with flags 0 and start id 1.
        Robolectric.buildService(CallService.class, callService).create().startCommand(0, 1);
        // The service signs in asynchronously, and a non-null chat user marks that sign-in as
        // done.
        waitUntil(() -> LocalServer.chatUser != null);
    }

    private static String text(CallActivity call, int id) {
        return ((TextView) call.findViewById(id)).getText().toString();
    }

    private static int image(CallActivity call, int id) {
        // getCreatedFromResId gives the drawable resource the image was loaded from, so icons can
        // be compared with R.drawable ids.
        return shadowOf(((ImageView) call.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test // first start signs up (the qbname is not the password) and saves the qbid; a later start, and one after a fresh sign-in, sign in by qbname as that user
    public void callServiceSignsUpThenSignsIn() throws Exception {
        startMain();
        int[] saved = new int[1]; // the server's copy; the cached driver gets the qbid before the save answers
        // Polls the profile until the server holds a non-zero qbid. IOException is wrapped because
        // the lambda cannot throw checked exceptions.
        waitUntil(() -> {
            try {
                return (saved[0] = Api.getInstance().getService().getProfile().execute().body().getDriver().getQbid()) != 0;
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
        int qbid = Driver.getCurrentDriver(context).getQbid();
        // The cached driver and the server's copy must carry the same qbid.
        assertEquals(saved[0], qbid);
        // Only one user exists at this point, and its login key is the qbname.
        String login = LocalServer.users.keySet().iterator().next();
        // The check expects null when the login is also used as the password.
        assertNull(LocalServer.authenticate(new QBUser(login, login)));
        // Clearing the session and chat user makes the next startMain wait for a real second
        // sign-in instead of returning at once.
        LocalServer.session = null;
        LocalServer.chatUser = null;
        startMain();
        // The second start ends in a session for the same qbid, and the users map still has one
        // entry, so no second sign-up took place.
        assertEquals(qbid, (int) LocalServer.session.getUserId());
        assertEquals(1, LocalServer.users.size());
        LocalServer.session = null;
        LocalServer.chatUser = null;
        // A fresh app sign-in followed by a new start must still resolve to the same call user.
        signIn(APPROVED_PHONE);
        startMain();
        assertEquals(qbid, (int) LocalServer.session.getUserId());
    }

    @Test // outgoing: a newer order calls only its passenger, shown; timer counts once answered, speaker toggles;
    // audio and sensor stay through a visit to another app, one wake lock at a time; remote hang-up closes
    public void outgoingCall() throws Exception {
        startMain();
        // A shadow proximity sensor is added so the call screen can find one and register for it.
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensors).addSensor(proximity);
        Order earlier = Api.getInstance().getService().getOrder("102").execute().body().getOrder();
        Order order = Api.getInstance().getService().getOrder("103").execute().body().getOrder();
        Intent intent = new Intent(main, CallActivity.class).putExtra(CallActivity.REQUEST, CallActivity.REQUEST_CALL)
                .putExtra(CallActivity.ORDER, order);
        // The screen is set up with the earlier order and then handed the newer one through
        // newIntent. The opponents list must end up holding only the newer order's passenger.
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class,
                new Intent(intent).putExtra(CallActivity.ORDER, earlier)).setup().newIntent(intent);
        CallActivity call = controller.get();
        assertEquals(Collections.singletonList(5013), call.opponents);
        assertEquals("Keo Malis", text(call, R.id.txt_name));
        // The remote side answers, and idling the looper delivers that answer to the activity.
        RemotePeer.answer(call.session);
        shadowOf(getMainLooper()).idle();
        // A real one-second sleep and a one-second looper advance are both used, so the timer has
        // moved whichever clock it follows. The pattern accepts 00:01 through 00:05.
        Thread.sleep(1100);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(call, R.id.txt_call_time).matches("00:0[1-5]"));
        AudioManager audio = (AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
        // The first click turns the speaker on and shows the earpiece icon; the second click
        // reverses both.
        call.onSpeakerClick(null);
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(R.drawable.ic_earpiece, image(call, R.id.img_speaker));
        call.onSpeakerClick(null);
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(R.drawable.ic_speaker, image(call, R.id.img_speaker));
        // Leaving the app and coming back runs pause, stop, restart and resume. The sensor
        // listener and the in-communication audio mode must survive that trip.
        controller.pause().stop().restart().resume();
        assertTrue(shadowOf(sensors).hasListener(call, proximity));
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        // A reading of 0 counts as near the ear and makes a wake lock be acquired; that lock is
        // captured so its release can be checked.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0}).build());
        PowerManager.WakeLock atEar = ShadowPowerManager.getLatestWakeLock();
        // A reading of 5 counts as away, and the lock taken for the near reading must be released.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{5}).build());
        assertFalse(atEar.isHeld());
        RemotePeer.hangUp(call.session);
        shadowOf(getMainLooper()).idle();
        assertTrue(call.isFinishing());
        controller.pause().stop().destroy();
        // After the screen is destroyed, the latest wake lock is not held either.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test // incoming: the home screen shown last opens the call screen; accept, a second caller is hung up,
    // hang up closes; without a vibrator it still rings and accepts
    public void incomingCall() throws Exception {
        // A first home screen is built and destroyed, so the one startMain builds afterwards is
        // the latest. The static sessionCallbacks must point at that latest one, not at the
        // destroyed instance.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        startMain();
        // sessionCallbacks is a private static field, so it is read through reflection with a null
        // target.
        Field listener = ReceiveCallActivity.class.getDeclaredField("sessionCallbacks");
        listener.setAccessible(true);
        assertSame(main, listener.get(null));
        Map<String, String> info = Collections.singletonMap("name", "Keo Malis");
        QBRTCSession[] ringing = new QBRTCSession[1];
        // RemotePeer.call throws IllegalStateException until the driver can be reached, so the
        // call is retried inside waitUntil.
        waitUntil(() -> {
            try {
                ringing[0] = RemotePeer.call(5013, info);
                return true;
            } catch (IllegalStateException notYet) {
                return false;
            }
        });
        shadowOf(getMainLooper()).idle();
        // The home screen reacts to the ringing session by starting CallActivity with the receive
        // request and the session's id.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CallActivity.REQUEST_RECEIVE_CALL, intent.getIntExtra(CallActivity.REQUEST, 0));
        assertEquals(ringing[0].getSessionID(), intent.getStringExtra(CallActivity.SESSION_ID));
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class, intent).setup();
        CallActivity call = controller.get();
        assertEquals("Keo Malis", text(call, R.id.txt_name));
        // While the call rings, the accept button answers it; afterwards the same button shows the
        // hang-up image.
        call.onAcceptClick(null);
        shadowOf(getMainLooper()).idle();
        assertEquals(QBRTCSessionState.QB_RTC_SESSION_CONNECTED, ringing[0].getState());
        assertEquals(R.drawable.img_hangup, image(call, R.id.img_call));
        // A second caller during a connected call has its session closed, and no further call
        // screen is started.
        QBRTCSession second = RemotePeer.call(5012, info);
        shadowOf(getMainLooper()).idle();
        assertEquals(QBRTCSessionState.QB_RTC_SESSION_CLOSED, second.getState());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Pressing the button again now hangs up, which closes the first session and finishes the
        // screen.
        call.onAcceptClick(null);
        shadowOf(getMainLooper()).idle();
        assertEquals(QBRTCSessionState.QB_RTC_SESSION_CLOSED, ringing[0].getState());
        assertTrue(call.isFinishing());
        controller.pause().stop().destroy();
        // With the vibrator reported missing, the next incoming call must still play its ringtone
        // and still be accepted.
        shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(false);
        QBRTCSession third = RemotePeer.call(5012, info);
        shadowOf(getMainLooper()).idle();
        CallActivity quiet = Robolectric.buildActivity(CallActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(quiet.mMediaPlayer.isPlaying());
        quiet.onAcceptClick(null);
        shadowOf(getMainLooper()).idle();
        assertEquals(QBRTCSessionState.QB_RTC_SESSION_CONNECTED, third.getState());
    }
}
