// Stand-in for QuickBlox's QBSessionManager: reports the current REST session.
package com.quickblox.auth.session;

import com.quickblox.core.LocalServer;

public class QBSessionManager {
    private static final QBSessionManager INSTANCE = new QBSessionManager();

    public static QBSessionManager getInstance() {
        return INSTANCE;
    }

    /** The current session, or null before QBAuth.createSession succeeds (and after sign-out). */
    public QBSession getSessionParameters() {
        return LocalServer.session;
    }
}
