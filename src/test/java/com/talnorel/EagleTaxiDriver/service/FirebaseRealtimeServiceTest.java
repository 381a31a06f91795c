/*
 * Tests the realtime service against the database client, with a signed-in driver and the service
 * created and started once before each test. The tests write session children through the client
 * and read nodes back through one-shot listeners. They assert what the service writes back:
 * session statuses, the held order_id, the driver's status and distance, and the published
 * location. Every write and read idles the main looper so the service's listeners have run before
 * an assertion. Timed steps advance the looper clock instead: 1 s for ringing, 5 s per location
 * fix.
 */
package com.talnorel.EagleTaxiDriver.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talnorel.EagleTaxiDriver.AppTest;
import com.talnorel.EagleTaxiDriver.MainActivity;
import com.talnorel.EagleTaxiDriver.model.AppSession;
import com.talnorel.EagleTaxiDriver.model.AppSingleton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FirebaseRealtimeServiceTest extends AppTest {
    /**
     * Package-visible so ServicesTest can read the same driver node.
     */
    static final String SESSION = "production/sessions/1";
    static final String DRIVER = "production/drivers/1";
    /**
     * Kept so a test can send a second start command to the same service instance.
     */
    private ServiceController<FirebaseRealtimeService> service;

    @Before
    public void startService() throws Exception {
        signIn("+85512345601");
        // The looper is idled so the service's first reads and writes have landed before any test
        // reads the session.
        service = Robolectric.buildService(FirebaseRealtimeService.class).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Attaches a value listener, idles the main looper so its first onDataChange fires, then
     * detaches it and returns the captured value. The result is null when no data callback came,
     * for example after onCancelled. The one-element array gives the anonymous listener a slot it
     * can write.
     */
    static Object value(String path) {
        Object[] value = new Object[1];
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference(path);
        ValueEventListener listener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(getMainLooper()).idle();
        // Detaching keeps later writes and idles from reaching a listener left over from an
        // earlier read.
        ref.removeEventListener(listener);
        return value[0];
    }

    /**
     * updateChildren merges only these keys, so the session's driver and other children stay. A
     * null orderId leaves the current order_id as it is.
     */
    private static void write(String status, String orderId) {
        Map<String, Object> update = new HashMap<>();
        update.put("status", status);
        if (orderId != null) update.put("order_id", orderId);
        FirebaseDatabase.getInstance().getReference(SESSION).updateChildren(update);
        shadowOf(getMainLooper()).idle();
    }

    private static Object status() {
        return value(SESSION + "/status");
    }

    /**
     * Runs the looper tasks posted with a delay of up to one second, such as the switch from
     * request to ringing.
     */
    private static void oneSecond() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test // publishes the driver and a fresh session; busy when the connection drops, free again on reconnect
    public void publishesDriverAndSession() {
        Map<?, ?> session = (Map<?, ?>) value(SESSION);
        assertEquals("finish", session.get("status"));
        Map<?, ?> driver = (Map<?, ?>) session.get("driver");
        assertEquals("Sok Dara", driver.get("name"));
        assertEquals("PP-2A-1234", driver.get("plate_number"));
        assertEquals("DR0001", driver.get("driver_id"));
        assertEquals(50L, driver.get("default_distance"));
        // Going offline should make the service publish the driver as busy; the connectivity
        // broadcast then brings back free.
        FirebaseDatabase.getInstance().goOffline();
        assertEquals("busy", value(DRIVER + "/status"));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("free", value(DRIVER + "/status"));
    }

    @Test // a request rings after 1 s; another request while holding it is overwritten with the held one
    public void requestRingsAndIsHeld() {
        write("request", "103");
        assertEquals("request", status());
        oneSecond();
        assertEquals("ringing", status());
        // A second request arrives while 103 is held, and the service writes the held one back, so
        // status and order_id are unchanged.
        write("request", "104");
        assertEquals("ringing", status());
        assertEquals("103", value(SESSION + "/order_id"));
    }

    @Test // reject and cancel become terminate, timeout stays; each releases the held order, as finish does
    public void endsReleaseTheOrder() {
        // A non-zero distance is set first, so the final check shows that an end reset it.
        FirebaseDatabase.getInstance().getReference(DRIVER + "/distance").setValue(1500.5);
        // Each pair is the end status written and the status expected after the service reacts.
        String[][] ends = {{"reject", "terminate"}, {"cancel", "terminate"}, {"timeout", "timeout"}, {"finish", "finish"}};
        for (String[] end : ends) {
            // The end's name doubles as the order id, so each round can check that this round's
            // order was the one held.
            write("request", end[0]);
            oneSecond();
            assertEquals(end[0], value(SESSION + "/order_id"));
            write(end[0], null);
            assertEquals(end[1], status());
        }
        assertEquals(0L, value(DRIVER + "/distance"));
    }

    @Test // started again, as each new home screen does, the service still hands each session change on once
    public void startedAgainHandsOnOnce() {
        // startId 2 stands for a later start of the same service; the count below shows its
        // listeners were not registered twice.
        service.startCommand(0, 2);
        shadowOf(getMainLooper()).idle();
        int[] changes = new int[1];
        FirebaseRealtimeService.bindSessionListener(session -> changes[0]++);
        // The count is reset after binding, so only the write below is counted.
        changes[0] = 0;
        write("ringing", null);
        assertEquals(1, changes[0]);
    }

    @Test // accepting a booking finishes the session; accepting a request keeps it
    public void bookingAcceptFinishes() {
        write("booking", "201");
        oneSecond();
        assertEquals("ringing", status());
        write("accept", null);
        assertEquals("finish", status());
        write("request", "103");
        oneSecond();
        write("accept", null);
        assertEquals("accept", status());
    }

    @Test // a location update is stored and published; in transit the distance adds up
    public void locationUpdatesAndDistance() {
        // The location permission is granted before the home screen is set up, so the simulated
        // fixes have a listener to reach.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(MainActivity.class).setup();
        fix(11.56, 104.92);
        assertEquals(11.56, AppSingleton.getInstance().getFirstLatLng(context).latitude, 1e-9);
        assertEquals(104.92, (double) value(DRIVER + "/lontitude"), 1e-9);
        AppSession session = AppSession.getAppSession(context);
        session.setInTransit(true);
        session.save(context);
        // 0.01° of latitude is about 1.1 km. The trip goes out and back, so two steps are
        // expected; the first fix came before in-transit and adds nothing.
        float[] step = new float[1];
        Location.distanceBetween(11.56, 104.92, 11.57, 104.92, step);
        fix(11.57, 104.92);
        fix(11.56, 104.92);
        assertEquals(2 * step[0], AppSession.getAppSession(context).getCurrentDistance(), 0.01);
        assertEquals(2 * step[0], (double) value(DRIVER + "/distance"), 0.01);
    }

    private void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The fix is stamped with the current elapsed realtime so it reads as fresh. The 5 s idle
        // then gives the service time to store and publish it.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
