// Stand-in for QuickBlox's BaseSession: a call session's state.
package com.quickblox.videochat.webrtc;

public abstract class BaseSession {
    public enum QBRTCSessionState {
        QB_RTC_SESSION_NEW,
        QB_RTC_SESSION_PENDING,
        QB_RTC_SESSION_CONNECTING,
        QB_RTC_SESSION_CONNECTED,
        QB_RTC_SESSION_CLOSED
    }

    QBRTCSessionState state;

    public QBRTCSessionState getState() {
        return state;
    }
}
