// Stand-in for QuickBlox's QBRTCSession: a call between the driver and one other user, in this process.
// NEW -> (startCall, or an incoming call) PENDING -> (accepted) CONNECTING -> CONNECTED; either side's
// hang-up -> CLOSED. Connection callbacks come through the main looper.
package com.quickblox.videochat.webrtc;

import com.quickblox.videochat.webrtc.callbacks.QBRTCSessionConnectionCallbacks;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBRTCSession extends BaseSession {
    private final String id = UUID.randomUUID().toString();
    private final QBRTCClient client;
    final Integer peer; // the other side's user id
    final boolean incoming;
    private Map<String, String> userInfo;
    private final List<QBRTCSessionConnectionCallbacks> callbacks = new CopyOnWriteArrayList<>();
    private final QBMediaStreamManager mediaStreamManager = new QBMediaStreamManager();

    QBRTCSession(QBRTCClient client, Integer peer, boolean incoming, Map<String, String> userInfo) {
        this.client = client;
        this.peer = peer;
        this.incoming = incoming;
        this.userInfo = userInfo;
        state = incoming ? QBRTCSessionState.QB_RTC_SESSION_PENDING : QBRTCSessionState.QB_RTC_SESSION_NEW;
    }

    public String getSessionID() {
        return id;
    }

    /** The caller's info for an incoming call; what startCall sent for an outgoing one. */
    public Map<String, String> getUserInfo() {
        return userInfo;
    }

    public QBMediaStreamManager getMediaStreamManager() {
        return mediaStreamManager;
    }

    public void addSessionCallbacksListener(QBRTCSessionConnectionCallbacks listener) {
        callbacks.add(listener);
    }

    public void removeSessionCallbacksListener(QBRTCSessionConnectionCallbacks listener) {
        callbacks.remove(listener);
    }

    /** Rings the opponent (an outgoing session) until it answers or hangs up (RemotePeer). */
    public void startCall(Map<String, String> userInfo) {
        if (incoming || state != QBRTCSessionState.QB_RTC_SESSION_NEW) return;
        this.userInfo = userInfo;
        setState(QBRTCSessionState.QB_RTC_SESSION_PENDING);
    }

    /** Answers a ringing incoming session. */
    public void acceptCall(Map<String, String> userInfo) {
        if (incoming && state == QBRTCSessionState.QB_RTC_SESSION_PENDING) connect();
    }

    public void hangUp(Map<String, String> userInfo) {
        close();
    }

    void connect() {
        QBRTCClient.tell(callbacks, l -> l.onStartConnectToUser(this, peer));
        setState(QBRTCSessionState.QB_RTC_SESSION_CONNECTING);
        QBRTCClient.tell(callbacks, l -> l.onConnectedToUser(this, peer));
        setState(QBRTCSessionState.QB_RTC_SESSION_CONNECTED);
    }

    void close() {
        if (state == QBRTCSessionState.QB_RTC_SESSION_CLOSED) return;
        boolean connected = state == QBRTCSessionState.QB_RTC_SESSION_CONNECTED;
        client.tell(l -> l.onSessionStartClose(this));
        if (connected) QBRTCClient.tell(callbacks, l -> l.onConnectionClosedForUser(this, peer));
        setState(QBRTCSessionState.QB_RTC_SESSION_CLOSED);
        client.tell(l -> l.onSessionClosed(this));
        client.sessions.remove(id);
    }

    private void setState(QBRTCSessionState next) {
        state = next;
        QBRTCClient.tell(callbacks, l -> l.onStateChanged(this, next));
    }
}
