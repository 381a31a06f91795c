/*
 * Base activity that sends incoming video-call sessions from the QuickBlox WebRTC client to
 * CallActivity. On resume, the first instance registers itself as the client's session listener
 * through the shared static field and asks the client to prepare for calls. On destroy, only the
 * instance that registered removes itself, which leaves the slot free for the next one to resume.
 * A new session is hung up when CallActivity reports a call in progress; otherwise CallActivity is
 * opened with the session id. Subclasses can also start CallService.
 */
package com.talnorel.EagleTaxiDriver;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talnorel.EagleTaxiDriver.service.CallService;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import java.util.Map;

import timber.log.Timber;

@SuppressLint("Registered")
public class ReceiveCallActivity extends ClickSoundActivity implements QBRTCClientSessionCallbacks {

    /**
     * Static, so the listener is added to the QBRTCClient only once, not on every resume: the
     * first instance to resume takes the calls until it is destroyed, then the next one to resume.
     */
    private static QBRTCClientSessionCallbacks sessionCallbacks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sessionCallbacks == null) {
            QBRTCClient.getInstance(this).addSessionCallbacksListener(ReceiveCallActivity.this);
            sessionCallbacks = ReceiveCallActivity.this;
        }
        // Runs on every resume, even when another instance already holds the listener slot.
        QBRTCClient.getInstance(this).prepareToProcessCalls();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying an instance that never registered leaves the current listener in place; only
        // the holder removes itself and frees the slot.
        if (sessionCallbacks == this) {
            QBRTCClient.getInstance(this).removeSessionsCallbacksListener(this);
            sessionCallbacks = null;
        }
    }

    @Override
    public void onReceiveNewSession(QBRTCSession session) {
        // reject new calls while another call is in progress
        if (CallActivity.isInCall) {
            session.hangUp(null);
        } else {
            Timber.d("onReceiveNewSession: ");
            Intent intent = new Intent(this, CallActivity.class);
            // Any activities above an existing CallActivity in the task are closed, so incoming
            // calls do not pile up copies of the call screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(CallActivity.REQUEST, CallActivity.REQUEST_RECEIVE_CALL);
            // The intent carries only the session id, not the session object itself.
            intent.putExtra(CallActivity.SESSION_ID, session.getSessionID());
            startActivity(intent);
        }
    }

    /**
     * The other session callbacks do nothing in this class; new sessions are the only events it
     * handles.
     */
    @Override
    public void onUserNotAnswer(QBRTCSession session, Integer userID) {

    }

    @Override
    public void onCallRejectByUser(QBRTCSession session, Integer userID, Map<String, String> userInfo) {

    }

    @Override
    public void onCallAcceptByUser(QBRTCSession session, Integer userID, Map<String, String> userInfo) {

    }

    @Override
    public void onReceiveHangUpFromUser(QBRTCSession session, Integer userID, Map<String, String> userInfo) {

    }

    @Override
    public void onSessionStartClose(QBRTCSession session) {

    }

    @Override
    public void onUserNoActions(QBRTCSession session, Integer userID) {

    }

    @Override
    public void onSessionClosed(QBRTCSession session) {

    }

    /**
     * Starts CallService with REQUEST_START_SERVICE in the extras.
     */
    protected void startOnlineCallService() {
        Intent intent = new Intent(this, CallService.class);
        // CallService reads the REQUEST extra to decide what to do; this value asks it to start.
        intent.putExtra(CallService.REQUEST, CallService.REQUEST_START_SERVICE);
        startService(intent);
    }
}
