package com.talnorel.EagleTaxiDriver;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quickblox.videochat.webrtc.RemotePeer;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.model.AppSession;
import com.talnorel.EagleTaxiDriver.model.AppSingleton;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.service.FirebaseRealtimeService;
import com.talnorel.EagleTaxiDriver.service.LocationUpdateReceiver;
import com.talnorel.EagleTaxiDriver.utils.Constants;
import com.talnorel.EagleTaxiDriver.utils.PreferenceManager;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.ui.AlbumActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts from the seed data on the stand-in backend, empty stand-ins and no stored
 * driver, as a fresh install would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    /** Seed drivers: approved, waiting for approval, disabled. */
    static final String APPROVED_PHONE = "+85512345601";
    static final String PENDING_PHONE = "+85512345602";
    static final String DISABLED_PHONE = "+85512345603";

    protected Application context;

    @Before
    public void resetApp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Constants.base_api_url = Backend.start();
        Constants.base_url = Backend.baseUrl();
        setStatic(Api.class, "instance", null);
        Backend.reset();
        FirebaseDatabase.reset();
        FirebaseInstanceId.reset();
        FirebaseRemoteConfig.reset();
        RemotePeer.reset();
        setStatic(AppSingleton.class, "instance", null);
        setStatic(PreferenceManager.class, "instance", null);
        setStatic(ReceiveCallActivity.class, "sessionCallbacks", null);
        CallActivity.isInCall = false;
        setStatic(FirebaseRealtimeService.class, "session", null);
        FirebaseRealtimeService.bindSessionListener(null);
        FirebaseRealtimeService.bindDriverStatusListener(null);
        FirebaseRealtimeService.bindLocationUpdateListener(null);
        LocationUpdateReceiver.bindLocationUpdateListener(null);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Signs a seed driver in through the app's own sign-in calls and keeps it as the
     * verification screen does.
     */
    protected Driver signIn(String phone) throws IOException {
        Api.ServiceApi api = Api.getInstance().getService();
        api.sendVerificationCode(phone).execute();
        Driver.Response response = api.verifyCode(phone, Backend.lastCode(phone)).execute().body();
        response.getDriver().save(context);
        AppSession appSession = AppSession.getAppSession(context);
        appSession.setSetTripPercent(response.getPercent());
        appSession.setWing(response.getWing());
        appSession.save(context);
        return response.getDriver();
    }

    /** Takes the backend down, as with no network: the app's calls fail until the next test starts it again. */
    protected static void goOffline() {
        Backend.stop();
    }

    /** Answers the Album picker the screen opened last with this one file. */
    protected static void pickInAlbum(File picked) {
        AlbumFile albumFile = new AlbumFile();
        albumFile.setPath(picked.getPath());
        AlbumActivity.sResult.onAction(0, new ArrayList<>(Collections.singletonList(albumFile)));
    }

    /** The message of the dialog shown last; "" while that one has none, as the loading dialog. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Runs the main looper until the condition holds; server answers arrive on it. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
