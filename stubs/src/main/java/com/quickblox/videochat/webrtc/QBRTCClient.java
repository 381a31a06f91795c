// Stand-in for QuickBlox's QBRTCClient: the driver's call client. Keeps sessions by id, creates outgoing
// ones, and takes incoming ones (RemotePeer.call) once it has a signaling and prepareToProcessCalls() ran.
// Its callbacks come through the main looper.
package com.quickblox.videochat.webrtc;

import android.content.Context;

import com.quickblox.chat.QBSignaling;
import com.quickblox.core.LocalServer;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class QBRTCClient {
    static QBRTCClient instance;
    final Map<String, QBRTCSession> sessions = new HashMap<>();
    private final List<QBRTCClientSessionCallbacks> callbacks = new CopyOnWriteArrayList<>();
    QBSignaling signaling;
    boolean prepared;

    public static synchronized QBRTCClient getInstance(Context context) {
        if (instance == null) instance = new QBRTCClient();
        return instance;
    }

    public void addSessionCallbacksListener(QBRTCClientSessionCallbacks listener) {
        callbacks.add(listener);
    }

    public void removeSessionsCallbacksListener(QBRTCClientSessionCallbacks listener) {
        callbacks.remove(listener);
    }

    public void prepareToProcessCalls() {
        prepared = true;
    }

    public void addSignaling(QBSignaling signaling) {
        this.signaling = signaling;
    }

    /** An outgoing session from the chat user to the (first) opponent; needs the chat login. */
    public QBRTCSession createNewSessionWithOpponents(List<Integer> opponents, QBRTCTypes.QBConferenceType type) {
        if (LocalServer.chatUser == null) throw new IllegalStateException("Chat is not logged in");
        return add(new QBRTCSession(this, opponents.get(0), false, null));
    }

    /** A session not yet closed, or null. */
    public QBRTCSession getSession(String sessionId) {
        return sessions.get(sessionId);
    }

    QBRTCSession add(QBRTCSession session) {
        sessions.put(session.getSessionID(), session);
        return session;
    }

    void tell(Consumer<QBRTCClientSessionCallbacks> event) {
        tell(callbacks, event);
    }

    /** Posts the event to each listener, skipping those removed before it runs. */
    static <L> void tell(List<L> listeners, Consumer<L> event) {
        for (L l : listeners) LocalServer.post(() -> {
            if (listeners.contains(l)) event.accept(l);
        });
    }
}
