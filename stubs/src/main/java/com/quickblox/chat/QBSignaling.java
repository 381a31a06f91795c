// Stand-in for QuickBlox's QBSignaling: the chat channel call signals travel on; QBRTCClient.addSignaling
// takes it.
package com.quickblox.chat;

public class QBSignaling {
    QBSignaling() {
    }
}
