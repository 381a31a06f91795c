/*
 * Signs the current driver into QuickBlox chat and readies the service to receive incoming WebRTC
 * calls. A start intent carrying REQUEST_START_SERVICE starts the flow unless a QuickBlox session
 * already exists. Drivers with a stored QuickBlox id go straight to createSession; others go
 * through login, which signs up and then calls createSession. createSession opens a session, logs
 * into chat, sends a newly learned id to the server (saving it locally when the server answers
 * "success") and calls startSignallingManager, which hands remote call signaling to the RTC
 * client. Sign-up and session must derive the same login and password.
 */
package com.talnorel.EagleTaxiDriver.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;

import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.api.CustomCallback;
import com.talnorel.EagleTaxiDriver.model.BaseResponse;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.session.QBSession;
import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.auth.session.QBSettings;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBSignaling;
import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;

import org.jetbrains.annotations.NotNull;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * A started, never bound, service whose sign-in state is held by the QuickBlox SDK instances, so
 * checkSignIn sees a session made by an earlier start.
 */
public class CallService extends ActiveService {

    /**
     * onStartCommand begins sign-in only when the REQUEST extra holds this value; any other value,
     * or a missing extra read as 0, only logs.
     */
    public final static int REQUEST_START_SERVICE = 111;
    public final static String REQUEST = "request";
    /**
     * Used both as the broadcast action and as the key of the extra holding ACTION_RECEIVE_CALL,
     * so receivers filter on this string.
     */
    public final static String ACTION = "action";

    public final static int ACTION_RECEIVE_CALL = 112;

    static final String ACCOUNT_KEY = "YOUR_QUICKBLOX_ACCOUNT_KEY";
    static final String AUTH_KEY = "YOUR_QUICKBLOX_AUTH_KEY";
    static final String AUTH_SECRET = "YOUR_QUICKBLOX_AUTH_SECRET";
    static final String APP_ID = "YOUR_QUICKBLOX_APP_ID";

    /**
     * Holds an id-only user when a QuickBlox id is stored, or the login/password user once login
     * runs; createSession builds and uses its own local user instead.
     */
    public QBUser qbUser;
    /**
     * Assigned after a session is created, just before the chat login.
     */
    public QBChatService chatService;
    public String alphabet = "AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        int request = intent.getIntExtra(REQUEST, 0);
        if (request == REQUEST_START_SERVICE) {
            // Non-null session parameters mean a session already exists, so a repeated start does
            // not sign in a second time.
            if (!checkSignIn()) {
                // init quickblox
                QBSettings.getInstance().init(getApplicationContext(), APP_ID, AUTH_KEY, AUTH_SECRET);
                QBSettings.getInstance().setAccountKey(ACCOUNT_KEY);

                // login quickblox
                Driver driver = Driver.getCurrentDriver(getApplicationContext());
                Timber.d("onCreate service: " + driver.getQbid());
                // A stored id of 0 means no QuickBlox account is known for this driver yet, so
                // sign-up comes first.
                if (driver.getQbid() != 0) {
                    qbUser = new QBUser(driver.getQbid());
                    try {
                        createSession(driver);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Timber.d("Error create session: " + e.getLocalizedMessage());
                    }
                } else {
                    login(driver);
                }
            } else {
                Timber.d("onCreate service: already sign in");
            }
        } else {
            Timber.d("onCreate service: not request start");
        }
        // After killing the service, the system does not recreate it unless start intents are
        // pending, so onStartCommand is not re-run with a null intent from a restart.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    private boolean checkSignIn() {
        return QBSessionManager.getInstance().getSessionParameters() != null;
    }

    public void createSession(final Driver user) throws Exception {
        String login = user.getQbname();
        Timber.d("create session with name: " + login);
        // Names shorter than 8 characters are doubled once, e.g. "abc" becomes "abcabc", still
        // only 6 long; login applies the same rule so both derive the same name and password.
        if (login.length() < 8)
            login += login;

        final QBUser qbUser = new QBUser(login, password(user, login));
        // Runs asynchronously, and every later step continues inside these callbacks.
        QBAuth.createSession(qbUser).performAsync(new QBEntityCallback<QBSession>() {
            @Override
            public void onSuccess(final QBSession qbSession, Bundle bundle) {
                chatService = QBChatService.getInstance();
                chatService.login(qbUser, new QBEntityCallback() {
                    @Override
                    public void onSuccess(Object o, Bundle bundle) {
                        Driver driver = Driver.getCurrentDriver(getApplicationContext());
                        // The driver reloaded from storage, not the parameter, decides whether the
                        // id still has to be recorded.
                        if (driver.getQbid() != 0) {
                            try {
                                startSignallingManager();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Timber.d("error log in " + e.getLocalizedMessage());
                            }
                        } else {
                            // The session's user id becomes the driver's QuickBlox id.
                            driver.setQbid(qbSession.getUserId());
                            Api.getInstance().getService().saveQbid(driver.getId(), driver.getQbid()).enqueue(new CustomCallback<BaseResponse>() {
                                @Override
                                public void onResponse(@NotNull final Call<BaseResponse> call, @NotNull final Response<BaseResponse> response) {
                                    super.onResponse(call, response);
                                    try {
                                        Timber.d("onResponse: success save qbid");
                                        // The id is saved locally only on a "success" reply, but
                                        // signalling starts either way, so calls are received even
                                        // when the save did not happen.
                                        if (response.body() != null && response.body().getMessage().equals("success")) {
                                            driver.save(getApplicationContext());
                                        }
                                        startSignallingManager();
                                    } catch (Exception e) {
                                        Timber.d("error save qbid " + e.getLocalizedMessage());
                                    }
                                }

                                @Override
                                public void onFailure(@NotNull Call<BaseResponse> call, @NotNull Throwable t) {
                                    Timber.d("fail save qbid");
                                    // The chat login stands, so calls are still taken.
                                    try {
                                        startSignallingManager();
                                    } catch (Exception e) {
                                        Timber.d("error log in " + e.getLocalizedMessage());
                                    }
                                }

                                @Override
                                public AppCompatActivity getActivity() {
                                    return super.getActivity();
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(QBResponseException e) {
                        Timber.d("onError: login " + e.toString());
                    }
                });
            }

            @Override
            public void onError(QBResponseException e) {
                Timber.d("onError: create session " + e.toString());
                // A failed session is answered by trying sign-up, which on success calls
                // createSession again.
                CallService.this.login(user);
            }
        });
    }

    public void login(final Driver user) {
        // Exceptions from deriving the password or from starting sign-up are caught and dropped,
        // leaving the driver signed out.
        try {
            String login = user.getQbname();
            if (user.getQbname().length() < 8)
                login += login;

            qbUser = new QBUser(login, password(user, login));
            // On success the new id is sent to the server without waiting for the reply, and a
            // session is created straight away.
            QBUsers.signUp(qbUser).performAsync(new QBEntityCallback<QBUser>() {
                @Override
                public void onSuccess(QBUser qbUser, Bundle bundle) {
                    user.setQbid(qbUser.getId());
                    Api.getInstance().getService().saveQbid(user.getId(), user.getQbid()).enqueue(new CustomCallback<BaseResponse>() {
                        @Override
                        public void onResponse(@NotNull Call<BaseResponse> call, @NotNull Response<BaseResponse> response) {
                            super.onResponse(call, response);
                            try {
                                Timber.d("onResponse: success save qbid");
                                // Persisted locally only when the server replies "success"; a
                                // failed request is not acted on here.
                                if (response.body().getMessage().equals("success")) {
                                    user.save(getApplicationContext());
                                }
                            } catch (Exception e) {
                                Timber.d("error save qbid " + e.getLocalizedMessage());
                            }
                        }

                        @Override
                        public void onFailure(@NotNull Call<BaseResponse> call, @NotNull Throwable t) {

                        }

                        @Override
                        public AppCompatActivity getActivity() {
                            // No activity is supplied to this callback.
                            return null;
                        }
                    });

                    try {
                        createSession(user);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(QBResponseException e) {
                    Timber.d("onError: sign up " + e.toString());
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * The chat and call password of this login: an HMAC-SHA256 of it keyed by the driver's auth
     * token, so it can't be worked out from the name. Sign-up and each later session derive the
     * same one, on this install or after a fresh sign-in; it is not stored.
     */
    private static String password(Driver driver, String login) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        // The driver's key is the HMAC secret, so a different key yields a different password for
        // the same login.
        mac.init(new SecretKeySpec(driver.getDriverKey().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // HMAC-SHA256 gives 32 bytes; only the first 24 are encoded, which makes 32 URL-safe
        // Base64 characters with no padding, since 24 is a multiple of 3.
        return Base64.encodeToString(mac.doFinal(login.getBytes(StandardCharsets.UTF_8)), 0, 24, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public void startSignallingManager() throws Exception {
        QBVideoChatSignalingManagerListener managerListener;
        try {
            managerListener = new QBVideoChatSignalingManagerListener() {
                @Override
                public void signalingCreated(QBSignaling qbSignaling, boolean createdLocally) {
                    // Only signaling opened by the remote side is given to the RTC client, which
                    // is how incoming calls reach it; locally created signaling is just logged.
                    if (!createdLocally) {
                        Timber.d("Success signal");
                        QBRTCClient.getInstance(getApplicationContext()).addSignaling(qbSignaling);
                    } else {
                        Timber.d("fail signal");

                    }
                }
            };

            // Reached only after the chat login in createSession has succeeded.
            QBChatService.getInstance().getVideoChatWebRTCSignalingManager().addSignalingManagerListener(managerListener);
        } catch (Exception e) {
            Timber.d("fail " + e.getLocalizedMessage());
            // Rethrown after logging; each caller in createSession catches it and logs again.
            throw e;
        }
    }

    public void broadcastNewVoiceCall() {
        // Sent as a plain broadcast with the action "action"; receivers read the extra under the
        // same key to tell which event it is.
        Intent intent = new Intent(ACTION);
        intent.putExtra(ACTION, ACTION_RECEIVE_CALL);
        sendBroadcast(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

}
