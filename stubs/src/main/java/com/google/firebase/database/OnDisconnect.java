// Stand-in for Firebase Realtime Database's OnDisconnect: a write kept until the connection drops
// (FirebaseDatabase.goOffline()).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class OnDisconnect {
    private final String path;

    OnDisconnect(String path) {
        this.path = path;
    }

    public Task<Void> setValue(Object value) {
        FirebaseDatabase.addOnDisconnect(path, DatabaseReference.toTree(value));
        return Tasks.forResult(null);
    }
}
