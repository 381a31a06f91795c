// Stand-in only (no QuickBlox counterpart): the state of the in-process QuickBlox service the other
// com.quickblox stand-ins share: the user table, the REST session and the chat login.
// RemotePeer.reset() clears it between tests.
package com.quickblox.core;

import android.os.Handler;
import android.os.Looper;

import com.quickblox.auth.session.QBSession;
import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class LocalServer {
    /** Signed-up users by login. */
    public static final Map<String, QBUser> users = new HashMap<>();
    public static int nextUserId = 1;
    /** The REST session (QBAuth.createSession), or null. */
    public static QBSession session;
    /** The user logged in to chat, or null. */
    public static QBUser chatUser;
    public static final List<QBVideoChatSignalingManagerListener> signalingListeners = new ArrayList<>();

    private LocalServer() {
    }

    /** The stored user matching the login (or id) and password given, or null. */
    public static QBUser authenticate(QBUser given) {
        QBUser stored = given.getLogin() != null ? users.get(given.getLogin()) : null;
        for (QBUser u : users.values()) if (stored == null && u.getId().equals(given.getId())) stored = u;
        return stored != null && Objects.equals(stored.getPassword(), given.getPassword()) ? stored : null;
    }

    /** Every callback of the stand-in is run from the main looper. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void reset() {
        users.clear();
        nextUserId = 1;
        session = null;
        chatUser = null;
        signalingListeners.clear();
    }
}
