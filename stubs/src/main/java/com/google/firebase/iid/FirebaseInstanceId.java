// Stand-in for Firebase Instance ID's FirebaseInstanceId (the old API): a random token kept until
// deleteInstanceId(), which, as the real one, refuses to run on the main thread; each new token runs
// the app's INSTANCE_ID_EVENT service(s).
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        String t = token();
        return Tasks.forResult(() -> t);
    }

    public String getToken() {
        return token();
    }

    public void deleteInstanceId() throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) throw new IOException("MAIN_THREAD");
        reset();
    }

    /** Hook for tests: forgets the token. */
    public static synchronized void reset() {
        token = null;
    }

    private static String token() {
        synchronized (FirebaseInstanceId.class) {
            if (token != null) return token;
            token = UUID.randomUUID().toString().replace("-", "");
        }
        Context context = FirebaseApp.getInstance().getApplicationContext();
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName());
        for (ResolveInfo r : context.getPackageManager().queryIntentServices(event, 0))
            context.startService(new Intent(event).setClassName(r.serviceInfo.packageName, r.serviceInfo.name));
        return token;
    }
}
