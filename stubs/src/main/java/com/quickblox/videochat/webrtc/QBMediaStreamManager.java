// Stand-in for QuickBlox's QBMediaStreamManager: the session's local media switches (no media flows in-process).
package com.quickblox.videochat.webrtc;

public class QBMediaStreamManager {
    private boolean videoEnabled = true;

    QBMediaStreamManager() {
    }

    public void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
    }
}
