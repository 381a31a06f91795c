/*
 * Runs a one-to-one audio call screen over a QuickBlox WebRTC session. It either places a call to
 * the passenger of an order or answers an incoming session looked up by id. checkIntent builds the
 * session and registers this activity for its connection callbacks. onStateChanged then plays
 * tunes, routes audio to the earpiece and starts the elapsed-time display. Disconnects, failures,
 * timeouts and the closed state all end in closeCall. The tune, vibrator and their handler are
 * shared between the ringing, dialing and teardown paths, and each path may leave some of them
 * null.
 */
package com.talnorel.EagleTaxiDriver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.Order;
import com.talnorel.EagleTaxiDriver.utils.Constants;
import com.quickblox.videochat.webrtc.AppRTCAudioManager;
import com.quickblox.videochat.webrtc.BaseSession;
import com.quickblox.videochat.webrtc.QBMediaStreamManager;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.quickblox.videochat.webrtc.callbacks.QBRTCSessionConnectionCallbacks;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class CallActivity extends ClickSoundActivity implements QBRTCSessionConnectionCallbacks, SensorEventListener {

    /**
     * Intent extra keys: ORDER carries the serializable Order for an outgoing call, and SESSION_ID
     * names the existing session for an incoming one.
     */
    public static final String ORDER = "order";
    public static final String SESSION_ID = "session_id";

    /**
     * Values of the REQUEST extra. Any other value, including the default 0, sets up no session in
     * checkIntent.
     */
    public static final int REQUEST_CALL = 222;
    public static final int REQUEST_RECEIVE_CALL = 333;
    public static final String REQUEST = "request";

    /**
     * Static flag, true from onCreate until onDestroy clears it.
     */
    public static boolean isInCall = false;

    /**
     * QuickBlox ids of the other party; cleared and refilled with the single passenger id for each
     * outgoing call.
     */
    List<Integer> opponents = new ArrayList<>();

    QBRTCSession session;
    QBMediaStreamManager mediaStreamManager;
    /**
     * Outgoing sessions are created audio-only; video is also switched off once connected.
     */
    QBRTCTypes.QBConferenceType qbConferenceType = QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO;

    Order myOrder;
    ImageView imgCall, imgSpeaker;
    TextView txtCallTime;
    Handler handler;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    AppRTCAudioManager audioManager;

    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;

    CircleImageView imageProfile;
    TextView txtName;

    NumberFormat timeFormat;
    /**
     * True from the start for outgoing calls, and only after onAcceptClick for incoming ones; it
     * decides whether the call button answers or hangs up.
     */
    boolean callAccepted;

    MediaPlayer mMediaPlayer;
    Handler vibrateHandler;
    Vibrator vibrator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);

        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Registered before anything else. The error paths, closeCall and onDestroy all unregister
        // it.
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_FASTEST);

        setContentView(R.layout.activity_call);
        isInCall = true;

        imgCall = findViewById(R.id.img_call);
        imgSpeaker = findViewById(R.id.img_speaker);

        // Pads minutes and seconds to two digits, so 7 shows as "07".
        timeFormat = new DecimalFormat("00");
        imageProfile = findViewById(R.id.img_profile);
        txtName = findViewById(R.id.txt_name);
        txtCallTime = findViewById(R.id.txt_call_time);

        // Runtime permission prompts exist only from API 23; earlier versions grant them at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            checkPermission();

        // The device-change listener is empty, so routing changes only through the explicit
        // selectAudioDevice calls in this class.
        audioManager = AppRTCAudioManager.create(this);
        // set new audio device change listener
        audioManager.start(new AppRTCAudioManager.AudioManagerEvents() {
            @Override
            public void onAudioDeviceChanged(AppRTCAudioManager.AudioDevice audioDevice, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {

            }
        });

        // Runs last because checkIntent writes to the views and may call finish.
        checkIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that onStateChanged, which reads getIntent, sees the latest
        // request type.
        setIntent(intent);
        checkIntent(intent);
    }

    private void checkIntent(Intent intent) {

        // The old session's listener is removed before hangUp, so its closing callbacks do not
        // reach closeCall and finish the screen that is about to host the new call.
        if (session != null) {
            session.removeSessionCallbacksListener(this);
            session.hangUp(null);
        }

        if (intent.getIntExtra(REQUEST, 0) == REQUEST_CALL) {

            // The caller has already committed, so the call button acts as hang-up from the start.
            callAccepted = true;

            myOrder = (Order) intent.getSerializableExtra(ORDER);
            opponents.clear();
            opponents.add(Integer.valueOf(myOrder.getPassenger().getQbid()));

            try {

                session = QBRTCClient.getInstance(this).createNewSessionWithOpponents(opponents, qbConferenceType);
                session.addSessionCallbacksListener(this);

                // Sent with startCall; the answering side reads these same "name" and "photo" keys
                // from getUserInfo, as the incoming branch below does.
                Map<String, String> userInfo = new HashMap<>();
                userInfo.put("name", Driver.getCurrentDriver(this).getName());
                userInfo.put("photo", Driver.getCurrentDriver(this).getPhoto());

                txtName.setText(myOrder.getPassenger().getName());
                // The passenger photo is a path appended to Constants.base_url, while the incoming
                // branch loads the photo value as it arrives.
                Picasso.with(this).load(Constants.base_url + myOrder.getPassenger().getPhoto()).fit().centerCrop().into(imageProfile);

                // Returns before the call connects; progress arrives later through onStateChanged.
                session.startCall(userInfo);
            } catch (Exception e) {
                Toast.makeText(this, "Call Error", Toast.LENGTH_SHORT).show();
                try {
                    sensorManager.unregisterListener(this, proximitySensor);
                } catch (Exception ignored) {
                }
                finish();
            }
        } else if (intent.getIntExtra(REQUEST, 0) == REQUEST_RECEIVE_CALL) {
            try {
                // The ring starts before the session lookup, so the catch below must stop the
                // player, the vibrator and the repeat loop.
                startRingTune();

                imgCall.setImageResource(R.drawable.ic_accept_call);

                session = QBRTCClient.getInstance(this).getSession(intent.getStringExtra(SESSION_ID));
                session.addSessionCallbacksListener(this);

                txtName.setText(session.getUserInfo().get("name"));
                Picasso.with(this).load(session.getUserInfo().get("photo")).fit().centerCrop().into(imageProfile);

            } catch (Exception e) {
                // onDestroy does not stop the tune or the 5000 ms loop, so they are silenced here
                // before finishing.
                mMediaPlayer.stop();
                vibrator.cancel();
                vibrateHandler.removeCallbacksAndMessages(null);
                Toast.makeText(this, "Call Error", Toast.LENGTH_SHORT).show();
                try {
                    sensorManager.unregisterListener(this, proximitySensor);
                } catch (Exception ignored) {
                }
                finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sensor, the wake lock and the audio routing, which a call keeps while the
        // screen is only in the background, but the session itself is not hung up here.
        isInCall = false;
        try {
            sensorManager.unregisterListener(this, proximitySensor);
        } catch (Exception ignored) {
        }
        // Without this release a full or proximity wake lock taken by the sensor handlers would
        // stay held after the screen closes.
        if (mWakeLock != null && mWakeLock.isHeld()) mWakeLock.release();
        audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
        audioManager.stop();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPermission() {
        // Collects only the permissions not yet granted and asks for them in one prompt with
        // request code 11.
        int cameraPerm = (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA));
        int recordPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        List<String> permission = new ArrayList<>();

        if (cameraPerm != PackageManager.PERMISSION_GRANTED)
            permission.add(Manifest.permission.CAMERA);
        if (recordPerm != PackageManager.PERMISSION_GRANTED)
            permission.add(Manifest.permission.RECORD_AUDIO);

        if (permission.size() >= 1)
            requestPermissions(permission.toArray(new String[0]), 11);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // The result is not inspected, so the call proceeds whether or not permission was given.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStartConnectToUser(QBRTCSession qbrtcSession, Integer integer) {
        Timber.d("onStartConnectToUser: ");
    }

    @Override
    public void onConnectedToUser(QBRTCSession qbrtcSession, Integer integer) {
    }

    @Override
    public void onDisconnectedTimeoutFromUser(QBRTCSession qbrtcSession, Integer integer) {
        // Timeouts and failures end the call the same way as a normal close.
        closeCall();
    }

    @Override
    public void onConnectionFailedWithUser(QBRTCSession qbrtcSession, Integer integer) {
        closeCall();
    }

    @Override
    public void onStateChanged(QBRTCSession qbrtcSession, BaseSession.QBRTCSessionState qbrtcSessionState) {
        Timber.d("onStateChanged: " + qbrtcSessionState.name());
        if (qbrtcSessionState == BaseSession.QBRTCSessionState.QB_RTC_SESSION_CONNECTING) {

            // Only the caller plays the dial tune here; the callee's ring was already started in
            // checkIntent.
            if (getIntent().getIntExtra(REQUEST, 0) == REQUEST_CALL) {
                startCalltune();
            }

        } else if (qbrtcSessionState == BaseSession.QBRTCSessionState.QB_RTC_SESSION_CONNECTED) {


            try {
                // Stops whichever tune is playing; the try covers a player that was never created.
                mMediaPlayer.stop();
            } catch (Exception ignored) {
            }

            mediaStreamManager = session.getMediaStreamManager();

            mediaStreamManager.setVideoEnabled(false);
            // The earpiece is the default route in a call, which pairs with the proximity sensor
            // blanking the screen at the ear.
            audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE);

            // The handler is created only on connection, so closeCall wraps its use in a try for
            // calls that never connected.
            handler = new Handler();
            // CallTimeTask records its start time when constructed, so the clock counts from
            // connection. With a delay of 0 it shows 00:00 at once.
            handler.postDelayed(new CallTimeTask(), 0);

        } else if (qbrtcSessionState == BaseSession.QBRTCSessionState.QB_RTC_SESSION_CLOSED) {
            closeCall();
        }
    }

    @Override
    public void onDisconnectedFromUser(QBRTCSession qbrtcSession, Integer integer) {
        closeCall();
    }

    @Override
    public void onConnectionClosedForUser(QBRTCSession qbrtcSession, Integer integer) {
        Timber.d("onConnectionClosedForUser: ");
        closeCall();
    }

    /**
     * Several callbacks can each call this. Every step except hangUp and audioManager.stop sits in
     * its own try, so a handler, player or vibrator that was never created on this path is skipped
     * without stopping the rest of the teardown.
     */
    public void closeCall() {

        if (session != null)
            session.hangUp(null);

        try {
            // Stops CallTimeTask from rescheduling itself.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {
        }
        try {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        } catch (Exception ignored) {
        }
        try {
            vibrator.cancel();
        } catch (Exception ignored) {
        }
        try {
            vibrateHandler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {
        }
        try {
            sensorManager.unregisterListener(this, proximitySensor);
        } catch (Exception ignored) {
        }
        audioManager.stop();
        finish();
    }

    public void onAcceptClick(View view) {
        if (callAccepted) {
            // end the call
            closeCall();

        } else {
            // Before answering, the ring, the vibration and the 5000 ms loop are all stopped, so
            // the tune does not restart mid-call.
            mMediaPlayer.stop();
            vibrator.cancel();
            vibrateHandler.removeCallbacksAndMessages(null);

            // No user info is sent back on accept; the icon switches to hang-up, and callAccepted
            // makes the next tap close the call.
            session.acceptCall(null);
            imgCall.setImageResource(R.drawable.img_hangup);
            callAccepted = true;
        }
    }

    /**
     * Tune and vibration restart together every 5000 ms. Without a vibrator the ring tune plays
     * alone.
     */
    private void startRingTune() {
        // Releases any earlier player before replacing it, so only one MediaPlayer is held at a
        // time.
        if (mMediaPlayer != null) mMediaPlayer.release();
        mMediaPlayer = MediaPlayer.create(this, R.raw.ringtune);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Evaluated once and captured by the runnable; when false, only the tune repeats.
        boolean canVibrate = vibrator != null && vibrator.hasVibrator();
        vibrateHandler = new Handler();
        // The loop keeps reposting itself until vibrateHandler's callbacks are removed in
        // onAcceptClick, closeCall or the checkIntent error path.
        vibrateHandler.post(new Runnable() {
            @Override
            public void run() {
                mMediaPlayer.start();
                if (canVibrate) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        repeatVibrateOreo();
                    else repeatVibrate();
                }
                vibrateHandler.postDelayed(this, 5000);
            }
        });
        if (!canVibrate) {
            Toast.makeText(this, "Device does not support vibration", Toast.LENGTH_SHORT).show();
        }
    }

    private void startCalltune() {

        // The caller hears the dial tune through the earpiece rather than the speaker.
        audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE);
        if (mMediaPlayer != null) mMediaPlayer.release();
        mMediaPlayer = MediaPlayer.create(this, R.raw.calltune);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        vibrateHandler = new Handler();
        // Same self-reposting 5000 ms loop as the ring, without vibration; closeCall removes it
        // when the call ends.
        vibrateHandler.post(new Runnable() {
            @Override
            public void run() {
                mMediaPlayer.start();
                vibrateHandler.postDelayed(this, 5000);
            }
        });
    }

    private void repeatVibrate() {
        // Alternating off and on durations: wait 0, buzz 1000, pause 200, buzz 200, pause 200,
        // buzz 200, pause 1600, which is 3400 ms in all. The -1 means no repeat, because the 5000
        // ms loop restarts it.
        long[] mVibratePattern = new long[]{0, 1000, 200, 200, 200, 200, 1600};
        vibrator.vibrate(mVibratePattern, -1);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void repeatVibrateOreo() {
        long[] mVibratePattern = new long[]{0, 1000, 200, 200, 200, 200, 1600};

        // The same waveform through the VibrationEffect API required from API 26.
        VibrationEffect vibe = VibrationEffect.createWaveform(mVibratePattern, -1);
        vibrator.vibrate(vibe);
    }

    public void onSpeakerClick(View view) {
        // Any selected device other than the earpiece, a headset for example, falls to the else
        // branch and switches to the earpiece. The icon shows the route that the next tap will
        // choose.
        if (audioManager.getSelectedAudioDevice() == AppRTCAudioManager.AudioDevice.EARPIECE) {
            audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
            imgSpeaker.setImageResource(R.drawable.ic_earpiece);
        } else {
            audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE);
            imgSpeaker.setImageResource(R.drawable.ic_speaker);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // Only a reading of exactly 0 counts as near; any other distance turns the screen back
            // on.
            if (sensorEvent.values[0] == 0) turnOffScreen();
            else turnOnScreen();
        }
    }

    @SuppressLint({"InvalidWakeLockTag", "WakelockTimeout"})
    public void turnOnScreen() {
        // A new wake lock is created on every sensor change, in place of the one held before.
        if (mWakeLock != null && mWakeLock.isHeld()) mWakeLock.release();
        // A full wake lock with ACQUIRE_CAUSES_WAKEUP lights the screen and keeps it on while
        // nothing is near.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, "tag");
        mWakeLock.acquire();
    }

    @SuppressLint({"InvalidWakeLockTag", "WakelockTimeout"})
    @TargetApi(21)
    public void turnOffScreen() {
        if (mWakeLock != null && mWakeLock.isHeld()) mWakeLock.release();
        // Lets the system switch the screen off while the sensor reports an object near, so cheek
        // touches do not press buttons.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "tag");
        mWakeLock.acquire();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }


    /**
     * Formats elapsed call time as mm:ss. For elapse = 125000 ms, 125000 / 60000 = 2 and 125000 /
     * 1000 % 60 = 5, giving "02:05". Minutes are not wrapped, so 65 minutes shows as 65:00.
     */
    private class CallTimeTask implements Runnable {

        long start = System.currentTimeMillis();
        long elapse;

        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // Recomputed from the wall clock on each tick, so late ticks do not add up to drift.
            elapse = System.currentTimeMillis() - start;
            txtCallTime.setText(timeFormat.format((int) (elapse / 60000)) + ":" +
                    timeFormat.format((int) (elapse / 1000 % 60)));
            // Reposts on the activity's handler every second until closeCall clears it.
            handler.postDelayed(this, 1000);
        }
    }

}
