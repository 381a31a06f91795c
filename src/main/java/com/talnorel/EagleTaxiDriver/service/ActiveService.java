/*
 * A bound-less background service that runs while the driver app is alive. Its job is to react
 * when the user swipes the app's task away. onStartCommand loads the current driver's id and
 * service id from Driver.getCurrentDriver. onTaskRemoved later uses that id to reach the driver's
 * node under the Firebase child named by Constants.firebase_driver_child. Only when the session
 * says the driver is "free" does removing the task stop FirebaseRealtimeService. On phones where
 * one of the listed startup managers resolves, it also writes "busy" to that driver's status.
 */
package com.talnorel.EagleTaxiDriver.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.talnorel.EagleTaxiDriver.model.AppSession;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.FirebaseDriver;
import com.talnorel.EagleTaxiDriver.utils.Constants;

import timber.log.Timber;

public class ActiveService extends Service {

    public static final int REQUEST_DEACTIVE = 113;
    public static final String REQUEST = "request";

    // Vendor startup managers whose presence identifies an Oppo/ColorOS phone
    private static final Intent[] POWERMANAGER_INTENTS = {
            new Intent().setComponent(new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity")),
            new Intent().setComponent(new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.startupapp.StartupAppListActivity")),
            new Intent().setComponent(new ComponentName("com.oppo.safe",
                    "com.oppo.safe.permission.startup.StartupAppListActivity"))
    };

    /**
     * Both ids stay 0 until onStartCommand runs, because onCreate does not assign them.
     */
    int driverID;
    int serviceID;

    FirebaseDatabase database;
    DatabaseReference myRef;
    FirebaseDriver driver;
    @Override
    public void onCreate() {
        super.onCreate();

        database = FirebaseDatabase.getInstance();
        // myRef points at the parent node of all drivers. Each driver's entry is reached by adding
        // its id as a child.
        myRef = database.getReference(Constants.firebase_driver_child);

        driver = new FirebaseDriver();
        driver.setId(String.valueOf(driverID));
        driver.setStatus("busy");
        driver.setService_id(String.valueOf(serviceID));


    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The id is read fresh on every start command, so a later start after the driver changes
        // updates the id that onTaskRemoved will write to.
        driverID = Driver.getCurrentDriver(getApplicationContext()).getId();
        serviceID = Driver.getCurrentDriver(getApplicationContext()).getService_id();
        Timber.d("onStartCommand: " + driverID);
        // This returns the platform default restart mode for a started Service and does not
        // process the intent.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {

        // Nothing happens unless the stored driver status is exactly "free". A busy driver's
        // realtime service keeps running after the task is removed.
        if (AppSession.getAppSession(this).getDriverStatus().equals("free")) {
            Intent serviceIntent = new Intent(this, FirebaseRealtimeService.class);
            stopService(serviceIntent);
            if (isOppoPhone()) {
                // The write goes to <driver node>/<driverID>/status. It replaces only that one
                // child and leaves the driver's other fields untouched.
                myRef.child(String.valueOf(driverID)).child("status").setValue("busy");
            }
        }

    }

    /**
     * Returns true as soon as any one of the listed startup-manager activities resolves on this
     * device, and false if none do.
     */
    private boolean isOppoPhone() {
        for (Intent intent : POWERMANAGER_INTENTS) {
            if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return true;
            }
        }
        return false;
    }
}
