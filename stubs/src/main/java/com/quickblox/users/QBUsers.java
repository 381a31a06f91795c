// Stand-in for QuickBlox's QBUsers: sign-up into the in-process user table, which gives the ids; sign-out.
package com.quickblox.users;

import android.os.Bundle;

import com.quickblox.core.LocalServer;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

public class QBUsers {
    /** Succeeds with the new user (its id set) unless the login is missing or taken. */
    public static Performer<QBUser> signUp(QBUser user) {
        return callback -> {
            String login = user.getLogin();
            if (login == null || user.getPassword() == null || LocalServer.users.containsKey(login)) {
                LocalServer.post(() -> callback.onError(new QBResponseException("login is missing or has already been taken")));
                return;
            }
            QBUser created = new QBUser(login, user.getPassword());
            created.setId(LocalServer.nextUserId++);
            LocalServer.users.put(login, created);
            LocalServer.post(() -> callback.onSuccess(created, new Bundle()));
        };
    }

    /** Ends the REST session. */
    public static Performer<Void> signOut() {
        return callback -> {
            if (LocalServer.session == null) {
                LocalServer.post(() -> callback.onError(new QBResponseException("No session")));
                return;
            }
            LocalServer.session = null;
            LocalServer.post(() -> callback.onSuccess(null, new Bundle()));
        };
    }
}
