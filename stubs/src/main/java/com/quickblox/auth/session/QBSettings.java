// Stand-in for QuickBlox's QBSettings: the in-process service needs no application credentials, so they
// are accepted and not kept.
package com.quickblox.auth.session;

import android.content.Context;

public class QBSettings {
    private static final QBSettings INSTANCE = new QBSettings();

    public static QBSettings getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String applicationId, String authKey, String authSecret) {
    }

    public void setAccountKey(String accountKey) {
    }
}
