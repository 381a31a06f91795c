// Stand-in for QuickBlox's Performer: a request run with performAsync; the callback comes on the main looper.
package com.quickblox.core.server;

import com.quickblox.core.QBEntityCallback;

public interface Performer<T> {
    void performAsync(QBEntityCallback<T> callback);
}
