// Stand-in only (no QuickBlox counterpart). Hooks for tests and runs: plays the other side of the driver's
// calls (the passenger) against QBRTCClient, and resets the whole QuickBlox stand-in.
package com.quickblox.videochat.webrtc;

import com.quickblox.core.LocalServer;

import java.util.Map;

public final class RemotePeer {
    private RemotePeer() {
    }

    /**
     * User fromUserId calls the driver: a new ringing session reaches onReceiveNewSession. Only a reachable
     * driver can be called: logged in to chat, a signaling added, prepareToProcessCalls() run.
     */
    public static QBRTCSession call(int fromUserId, Map<String, String> userInfo) {
        QBRTCClient client = QBRTCClient.instance;
        if (client == null || client.signaling == null || !client.prepared || LocalServer.chatUser == null)
            throw new IllegalStateException("The driver can't take calls now");
        QBRTCSession session = client.add(new QBRTCSession(client, fromUserId, true, userInfo));
        client.tell(l -> l.onReceiveNewSession(session));
        return session;
    }

    /** The opponent answers the driver's ringing outgoing session. */
    public static void answer(QBRTCSession session) {
        if (session.incoming || session.state != BaseSession.QBRTCSessionState.QB_RTC_SESSION_PENDING)
            throw new IllegalStateException("Not a ringing outgoing call");
        QBRTCClient.instance.tell(l -> l.onCallAcceptByUser(session, session.peer, null));
        session.connect();
    }

    /** The other side hangs up (ringing or connected); the session closes. */
    public static void hangUp(QBRTCSession session) {
        if (session.state == BaseSession.QBRTCSessionState.QB_RTC_SESSION_CLOSED) return;
        QBRTCClient.instance.tell(l -> l.onReceiveHangUpFromUser(session, session.peer, null));
        session.close();
    }

    /** Hook for tests: clears users, the session, the chat login, the client with its sessions and listeners. */
    public static void reset() {
        LocalServer.reset();
        QBRTCClient.instance = null;
    }
}
