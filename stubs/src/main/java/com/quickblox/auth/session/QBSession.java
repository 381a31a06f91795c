// Stand-in for QuickBlox's QBSession: a REST session of one user.
package com.quickblox.auth.session;

public class QBSession {
    private final Integer userId;

    public QBSession(Integer userId) {
        this.userId = userId;
    }

    public Integer getUserId() {
        return userId;
    }
}
