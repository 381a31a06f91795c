// Stand-in for QuickBlox's QBChatService: chat login (needs a REST session and the user's credentials),
// which lets call signaling reach the signaling manager's listeners; logout.
package com.quickblox.chat;

import android.os.Bundle;

import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener;
import com.quickblox.core.LocalServer;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

public class QBChatService {
    private static final QBChatService INSTANCE = new QBChatService();
    private final QBVideoChatWebRTCSignalingManager signalingManager = new QBVideoChatWebRTCSignalingManager();

    public static QBChatService getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void login(QBUser user, QBEntityCallback callback) {
        // Login is checked synchronously on the calling thread, unlike QuickBlox, whose chat login
        // connects in the background.
        QBUser stored = LocalServer.authenticate(user);
        if (LocalServer.session == null || stored == null) {
            LocalServer.post(() -> callback.onError(new QBResponseException("Chat login failed: no session or wrong credentials")));
            return;
        }
        LocalServer.chatUser = stored;
        LocalServer.post(() -> callback.onSuccess(null, new Bundle()));
        for (QBVideoChatSignalingManagerListener l : LocalServer.signalingListeners)
            LocalServer.post(() -> l.signalingCreated(new QBSignaling(), false));
    }

    public void logout(QBEntityCallback<Void> callback) {
        LocalServer.chatUser = null;
        LocalServer.post(() -> callback.onSuccess(null, new Bundle()));
    }

    public QBVideoChatWebRTCSignalingManager getVideoChatWebRTCSignalingManager() {
        return signalingManager;
    }
}
