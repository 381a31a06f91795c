// Stand-in for QuickBlox's QBAuth: signs a user in (login and password) to the in-process service.
package com.quickblox.auth;

import android.os.Bundle;

import com.quickblox.auth.session.QBSession;
import com.quickblox.core.LocalServer;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

public class QBAuth {
    public static Performer<QBSession> createSession(QBUser user) {
        return callback -> {
            // Checks credentials synchronously on the calling thread, unlike QuickBlox's
            // performAsync, which runs the request in the background.
            QBUser stored = LocalServer.authenticate(user);
            if (stored == null) {
                LocalServer.post(() -> callback.onError(new QBResponseException("Unauthorized")));
                return;
            }
            QBSession session = new QBSession(stored.getId());
            LocalServer.session = session;
            LocalServer.post(() -> callback.onSuccess(session, new Bundle()));
        };
    }
}
