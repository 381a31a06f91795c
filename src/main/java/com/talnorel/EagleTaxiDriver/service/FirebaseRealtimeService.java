/*
 * Keeps the driver's records in the Firebase Realtime Database in step with the app, running as a
 * foreground service. Each start reads the current driver and arms a server-side "busy" write for
 * when the connection drops. It listens on the driver's status and forwards it to the bound
 * DriverStatusListener. It also listens on the driver's session node and runs a small state
 * machine over its status, using oldSession and currentSessionId. Callbacks bound on MainActivity
 * and LocationUpdateReceiver write screen actions and location fixes back, and a network receiver
 * restores the status after reconnecting.
 */
package com.talnorel.EagleTaxiDriver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.talnorel.EagleTaxiDriver.BaseMainActivity;
import com.talnorel.EagleTaxiDriver.MainActivity;
import com.talnorel.EagleTaxiDriver.model.AppSession;
import com.talnorel.EagleTaxiDriver.model.AppSingleton;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.MySession;
import com.talnorel.EagleTaxiDriver.utils.Constants;
import com.talnorel.EagleTaxiDriver.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class FirebaseRealtimeService extends Service implements NetworkChangeReceiver.OnNetworkChangeListener {

    /**
     * Static so screens can bind through the static bind methods without holding the service; each
     * is read inside Firebase callbacks, and null means nothing is bound, in which case that
     * notification is skipped.
     */
    static SessionListener sessionListener;
    static LocationUpdateListener locationUpdateListener;

    /**
     * Last session read from, or created for, the session node; static so bindSessionListener can
     * hand it to a screen that binds after it arrived.
     */
    static MySession session;

    FirebaseDatabase database;
    DatabaseReference myRef;
    int driverID;
    DatabaseReference mySession;
    ValueEventListener valueEventListener;

    static DriverStatusListener driverStatusChangeListener;

    /**
     * Copy of the session node's children, taken the first time a request, booking or set trip is
     * seen, with its status replaced; it is written back over the node while currentSessionId is
     * set and emptied when a session ends.
     */
    Map<String, Object> oldSession = new HashMap<>();
    /**
     * Order id of the session being handled; the empty string means none, which is the test the
     * request and set-trip branches use to tell a first arrival from a repeat.
     */
    String currentSessionId = "";
    /**
     * True when the last request-type status was "booking"; an "accept" only ends the session
     * while this is set.
     */
    boolean isBooking;
    String status;
    ValueEventListener driverStatusListener;

    NetworkChangeReceiver networkChangeReceiver;

    @Override
    public void onNetworkChange(boolean isConnected) {

        if (isConnected) {
            // An onDisconnect write runs once, when the server sees the connection drop, so it is
            // armed again on every reconnect. By then the server has already written "busy", so a
            // driver whose locally saved status is "free" is put back to "free".
            myRef.child(String.valueOf(driverID)).child("status").onDisconnect().setValue("busy");
            if(AppSession.getAppSession(FirebaseRealtimeService.this).getDriverStatus().equals("free")){
                myRef.child(String.valueOf(driverID)).child("status").setValue("free");
            }
        }

    }

    public interface LocationUpdateListener {
        public void onLocationChange(Location location);
    }

    public interface SessionListener {
        public void onSessionChange(MySession session);
    }

    public interface DriverStatusListener {
        public void onDriverStatusChange(String status);
    }

    /**
     * Stores the listener and at once delivers the last known session, if any, so a screen that
     * binds late still gets the current state.
     */
    public static void bindSessionListener(SessionListener listener) {
        sessionListener = listener;
        if (sessionListener != null && session != null) {
            sessionListener.onSessionChange(session);
        }
    }

    public static void bindLocationUpdateListener(LocationUpdateListener listener) {
        locationUpdateListener = listener;
    }

    public static void bindDriverStatusListener(DriverStatusListener listener) {
        driverStatusChangeListener = listener;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification must name an existing channel, so the channel is created
        // before the foreground notification is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("FIREBASE_REALTIME_CHANNEL",
                    "Communication Service", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }


        Notification notification = new NotificationCompat.Builder(this, "FIREBASE_REALTIME_CHANNEL")
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_LOW)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        // Running in the foreground keeps the service alive while the app is in the background;
        // this must happen soon after the service is started.
        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference(Constants.firebase_driver_child);
        mySession = database.getReference(Constants.firebase_driver_session);

        Driver driver = Driver.getCurrentDriver(this);
        driverID = driver.getId();
        // Armed on every start, so the server marks the driver "busy" on a lost connection even
        // when the app can no longer write.
        myRef.child(String.valueOf(driverID)).child("status").onDisconnect().setValue("busy");

        // A repeated start (or a sticky restart) replaces the listeners and the receiver of the
        // earlier one instead of adding to them.
        if (driverStatusListener != null) myRef.child(String.valueOf(driverID)).child("status").removeEventListener(driverStatusListener);
        driverStatusListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing or null status is ignored; any other value is forwarded as its string
                // form.
                if (snapshot.exists() && snapshot.getValue() != null) {
                    String status = snapshot.getValue().toString();
                    if (driverStatusChangeListener != null) {
                        driverStatusChangeListener.onDriverStatusChange(status);

                    }

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        };
        myRef.child(String.valueOf(driverID)).child("status").addValueEventListener(driverStatusListener);

        // These driver details are written under the session's "driver" child only when the
        // service has to create the session node itself.
        Map<String, Object> driverMap = new HashMap<>();
        driverMap.put("color", driver.getTaxiColor());
        driverMap.put("driver_id", driver.getDriverId());
        driverMap.put("id", String.valueOf(driver.getId()));
        driverMap.put("name", driver.getName());
        driverMap.put("phone", driver.getPhoneNumber());
        driverMap.put("plate_number", driver.getPlatNo());
        driverMap.put("profile_url", Utils.correctImagePath(driver.getPhoto()));
        driverMap.put("qbid", String.valueOf(driver.getQbid()));
        driverMap.put("default_distance", AppSession.getAppSession(this).getWing().getDefault_distance());
        // The token arrives asynchronously and is written only on success; a failure leaves the
        // stored fcmToken as it was.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (task.isSuccessful()) {
                            mySession.child(String.valueOf(driverID)).child("fcmToken").setValue(task.getResult().getToken());
                        }
                    }
                });

        if (valueEventListener != null) mySession.child(String.valueOf(driverID)).removeEventListener(valueEventListener);
        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // An existing node is mapped onto MySession. An absent node means there is no
                // session, so a "finish" session at the first saved position is built, or at
                // "0","0" when that position can't be read.
                if (snapshot.getValue() != null) {
                    session = snapshot.getValue(MySession.class);
                } else {
                    Timber.d("listenToRealtimeDatabase: ");
                    session = new MySession();
                    session.setStatus("finish");
                    try {
                        session.setLat(String.valueOf(
                                AppSingleton
                                        .getInstance()
                                        .getFirstLatLng(FirebaseRealtimeService.this)
                                        .latitude));
                        session.setLng(String.valueOf(
                                AppSingleton
                                        .getInstance()
                                        .getFirstLatLng(FirebaseRealtimeService.this)
                                        .longitude));
                    } catch (Exception e) {
                        session.setLat("0");
                        session.setLng("0");
                    }


                    // setValue replaces the whole node before the driver subtree is added;
                    // Firebase raises local writes on this same listener, so the new "finish"
                    // session comes back through here.
                    mySession.child(String.valueOf(driverID)).setValue(session);
                    mySession.child(String.valueOf(driverID)).child("driver").updateChildren(driverMap);
                }

                status = session.getStatus();

                // A session without a status stops here, before any listener is told and before
                // the state machine runs.
                if (status == null) {
                    return;
                }

                if (sessionListener != null) {
                    try {
                        sessionListener.onSessionChange(session);
                    } catch (Exception e) {
                        Timber.d("onSessionChange: " + e.toString());
                    }
                } else {
                    // With no screen bound, every session change that has a status opens
                    // MainActivity in a new task with type "new_job", finish and reject statuses
                    // included.
                    Intent intent = new Intent(FirebaseRealtimeService.this, MainActivity.class);
                    intent.putExtra("type", "new_job");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                if (status.equals("request") || status.equals("booking")) {
                    isBooking = status.equals("booking");
                    // First request while idle: remember its order id, keep a copy marked
                    // "ringing", and one second later write "ringing" to the node. Firebase
                    // delivers callbacks on the main thread, so this Handler posts there.
                    if (currentSessionId.equals("")) {
                        currentSessionId = session.getOrder_id();

                        for (DataSnapshot child : snapshot.getChildren()) {
                            // Raw snapshot values are kept, so nested children are stored as maps
                            // and written back with the same shape.
                            oldSession.put(child.getKey(), child.getValue());
                        }
                        oldSession.remove("status");
                        oldSession.put("status", "ringing");
                        new Handler().postDelayed(() -> {
                            try {
                                mySession.child(String.valueOf(driverID)).child("status").setValue("ringing");
                            } catch (Exception e) {

                            }
                        }, 1000);
                    }
                    else {
                        // Another request while a session is held: if the held one is a set trip,
                        // "reject" is written first. Then the held copy is written back, so its
                        // status and fields replace those of the incoming request, while fields it
                        // lacks stay as they are.
                        String oldstatus = (String) oldSession.get("status");
                        if(oldstatus.equals("set trip")){
                            mySession.child(String.valueOf(driverID)).child("status").setValue("reject");
                        }

                        mySession.child(String.valueOf(driverID)).updateChildren(oldSession);

                    }
                } else if (status.equals("set trip")) {
                    // Same capture as a request, but the copy keeps "set trip" and that status is
                    // written at once; while a session is held, a set trip only writes the held
                    // copy back.
                    if (currentSessionId.equals("")) {
                        currentSessionId = session.getOrder_id();
                        for (DataSnapshot child : snapshot.getChildren()) {
                            oldSession.put(child.getKey(), child.getValue());
                        }
                        oldSession.remove("status");
                        oldSession.put("status", "set trip");
                        mySession.child(String.valueOf(driverID)).child("status").setValue("set trip");

                    } else {
                        mySession.child(String.valueOf(driverID)).updateChildren(oldSession);
                    }
                }else if(status.equals("ringing")){
                    // nothing to do while ringing
                }else if (status.equals("finish")) {
                    // A finished trip forgets the held session, resets the driver's published
                    // distance and clears the saved app session.
                    oldSession.clear();
                    currentSessionId = "";
                    myRef.child(String.valueOf(driverID)).child("distance").setValue(0.0);
                    AppSession.clearAppSession(FirebaseRealtimeService.this);
                } else if (status.equals("reject") || status.equals("timeout") || status.equals("cancel") || status.equals("canceldriver") || status.equals("canceldriver")) {
                    oldSession.clear();
                    currentSessionId = "";
                    // Only reject, cancel and canceldriver are answered with "terminate", a status
                    // that comes back through this listener and matches no branch; a timeout only
                    // clears state.
                    if(status.equals("reject") || status.equals("cancel") || status.equals("canceldriver")) {
                        mySession.child(String.valueOf(driverID)).child("status").setValue("terminate");
                    }
                    AppSession.clearAppSession(FirebaseRealtimeService.this);

                } else if (status.equals("accept")) {
                    // An accept ends only a booking: state is reset and "finish" is written, which
                    // returns through the finish branch. An accepted request leaves the held
                    // session in place.
                    if (isBooking) {
                        isBooking = false;
                        oldSession.clear();
                        currentSessionId = "";
                        if(status.equals("reject") || status.equals("cancel") || status.equals("canceldriver")) {
                            mySession.child(String.valueOf(driverID)).child("status").setValue("terminate");
                        }

                        AppSession.clearAppSession(FirebaseRealtimeService.this);
                        mySession.child(String.valueOf(driverID)).child("status").setValue("finish");
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Timber.d("onCancelled: " + error.toString());
            }
        };

        // Firebase delivers the node's current value once right away and then on every change.
        mySession.child(String.valueOf(driverID)).addValueEventListener(valueEventListener);

        MainActivity.bindDriverStatusListener(new BaseMainActivity.DriverStatusListener() {
            @Override
            public void onDriverStatusChange(String status) {
                // The status is also saved locally, so the reconnect handling and the location
                // writes publish the same value.
                myRef.child(String.valueOf(driverID)).child("status").setValue(status);

                AppSession session = AppSession.getAppSession(FirebaseRealtimeService.this);
                session.setDriverStatus(status);
                session.save(FirebaseRealtimeService.this);
            }
        });

        MainActivity.bindArrivalTimeListener(new BaseMainActivity.ArrivalTimeListener() {
            @Override
            public void onArrivalTimeChange(float time) {
                Map<String, Object> map = new HashMap<>();
                map.put("arrival_time", time);
                // The arrival estimate is stamped with the current time as the accept time.
                map.put("accept_time", System.currentTimeMillis());
                mySession.child(String.valueOf(driverID)).updateChildren(map);
            }
        });

        MainActivity.bindRadiusChangeListener(new BaseMainActivity.RadiusChangeListener() {
            @Override
            public void onRadiusChange(float radius) {
                myRef.child(String.valueOf(driverID)).child("radius").setValue(radius);
            }
        });

        MainActivity.bindSessionStatusChangeListener(new BaseMainActivity.SessionStatusChangeListener() {
            @Override
            public void onSessionStatusChange(String status) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                // "accept" adds accept_time; "in transit" and "set trip" add pickup_time; any
                // other status writes only the status.
                if (status.equals("accept")) {
                    map.put("accept_time", System.currentTimeMillis());
                } else if (status.equals("in transit") || status.equals("set trip")) {
                    map.put("pickup_time", System.currentTimeMillis());
                }
                mySession.child(String.valueOf(driverID)).updateChildren(map);

            }
        });

        MainActivity.bindSessionChangeListener(new BaseMainActivity.SessionChangeListener() {
            @Override
            public void onSessionChange(MySession session) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", session.getStatus());
                map.put("order_id", session.getOrder_id());

                map.put("session_id", session.getSession_id());
                map.put("pickup_time", session.getPickup_time());

                map.put("lat", session.getLat());
                map.put("lng", session.getLng());

                // updateChildren touches only these keys, so the rest of the session node, such as
                // driver and fcmToken, is left intact.
                mySession.child(String.valueOf(driverID)).updateChildren(map);


            }
        });

        MainActivity.bindTerminateSessionListener(new BaseMainActivity.TerminateSessionListener() {
            @Override
            public void onTerminateSession(String status, String reason) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("reason", reason);
                // Status and reason go in one update, so listeners never see one without the
                // other.
                mySession.child(String.valueOf(driverID)).updateChildren(map);
            }
        });

        LocationUpdateReceiver.bindLocationUpdateListener(new LocationUpdateReceiver.LocationUpdateListener() {
            @Override
            public void onLocationUpdate(Location location) {
                // The location write waits for the token, but the distance work below runs at
                // once, so a distance write can reach the database before the matching location
                // write.
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                if (task.isSuccessful()) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("latitude", location.getLatitude());
                                    map.put("lontitude", location.getLongitude());
                                    map.put("id", String.valueOf(driverID));
                                    map.put("service_id", String.valueOf(driver.getService_id()));
                                    // The radius is published in kilometres, for example 1500
                                    // becomes 1.5. driver was read when the service started, so
                                    // the radius and service id are the values from then.
                                    map.put("radius", (float) driver.getRadius() / 1000);
                                    map.put("status", AppSession.getAppSession(FirebaseRealtimeService.this).getDriverStatus());
                                    map.put("fcmToken", task.getResult().getToken());
                                    if (location.hasBearing()) {
                                        map.put("bearing", location.getBearing());
                                    } else {
                                        // A fix without a bearing is published as 0.
                                        map.put("bearing", 0);
                                    }
                                    myRef.child(String.valueOf(driverID)).updateChildren(map);

                                    if (locationUpdateListener != null) {
                                        try {
                                            locationUpdateListener.onLocationChange(location);
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            }
                        });

                AppSession appSession = AppSession.getAppSession(FirebaseRealtimeService.this);



                boolean isInterTransit = appSession.isInTransit();
                float totaldistance = 0;
                // While in transit, the straight-line metres since the last saved fix are added,
                // for example 1200 + 35 = 1235, then stored and published. A saved position of 0
                // counts as none, so nothing is added. Outside transit, 0 is published and the
                // saved distance is left unchanged.
                if (isInterTransit) {
                    if (appSession.getCurrentLat() != 0 && appSession.getCurrentLng() != 0) {

                        float currnetDistance = AppSession.getAppSession(FirebaseRealtimeService.this).getCurrentDistance();

                        float results[] = new float[1];
                        Location.distanceBetween(appSession.getCurrentLat(), appSession.getCurrentLng(), location.getLatitude(), location.getLongitude(), results);

                        totaldistance = currnetDistance + results[0];
                        appSession.setCurrentDistance(totaldistance);

                        myRef.child(String.valueOf(driverID)).child("distance").setValue(totaldistance);
                    }
                } else {
                    myRef.child(String.valueOf(driverID)).child("distance").setValue(0);
                }

                // The fix is saved as the previous position whether in transit or not, so the
                // first in-transit step measures from the last fix before pickup.
                appSession.setCurrentLat(location.getLatitude());
                appSession.setCurrentLng(location.getLongitude());
                appSession.save(FirebaseRealtimeService.this);


            }
        });

        //detect network change
        if (networkChangeReceiver != null) unregisterReceiver(networkChangeReceiver);
        // A repeated start unregisters the earlier receiver first, so registerReceiver is never
        // called twice for the same instance.
        networkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(networkChangeReceiver, intentFilter);
        NetworkChangeReceiver.setOnNetworkChangeListener(this);
        // START_STICKY has the system recreate the service and call this again after it is killed;
        // the intent is not read, so a null intent on restart does no harm.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
        int driverId = Driver.getCurrentDriver(this).getId();
        // The driver id is read again here to remove both Firebase listeners from the same nodes
        // they were added to.
        mySession.child(String.valueOf(driverId)).removeEventListener(valueEventListener);
        myRef.child(String.valueOf(driverId)).child("status").removeEventListener(driverStatusListener);

    }
}
