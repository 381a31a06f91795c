// Stand-in for QuickBlox's QBVideoChatWebRTCSignalingManager: hands each listener a call signaling (made by
// the service, so createdLocally is false) once the chat is logged in.
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener;
import com.quickblox.core.LocalServer;

public class QBVideoChatWebRTCSignalingManager {
    QBVideoChatWebRTCSignalingManager() {
    }

    public void addSignalingManagerListener(QBVideoChatSignalingManagerListener listener) {
        LocalServer.signalingListeners.add(listener);
        if (LocalServer.chatUser != null) LocalServer.post(() -> listener.signalingCreated(new QBSignaling(), false));
    }
}
