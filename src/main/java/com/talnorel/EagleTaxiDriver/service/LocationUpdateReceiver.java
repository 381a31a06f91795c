/*
 * Receives fused-location broadcasts, keeps the newest fix in AppSingleton, copies it to the
 * Firebase drivers node when the current driver's id is non-zero, and then passes it to one static
 * listener. Every instance of this receiver shares that listener slot. bindLocationUpdateListener
 * replaces whatever listener was there before; it does not add a second one.
 */
package com.talnorel.EagleTaxiDriver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.talnorel.EagleTaxiDriver.model.AppSingleton;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.utils.Constants;

import java.util.HashMap;

public class LocationUpdateReceiver extends BroadcastReceiver {

    /**
     * Static, so a receiver the system creates for a broadcast can still reach a listener bound
     * elsewhere; null means nothing is forwarded.
     */
    public static LocationUpdateListener locationUpdateListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        LocationResult result = LocationResult.extractResult(intent);
        // extractResult returns null for intents that carry no location result, so those
        // broadcasts are ignored entirely.
        if (result != null) {
            Location location = result.getLastLocation();

            AppSingleton.getInstance().setFirstLatLng(
                    new LatLng(location.getLatitude(), location.getLongitude()),
                    context
            );
            // While the id is 0 nothing is written to Firebase. updateChildren changes only these
            // two keys, so other fields under the driver's node stay as they are.
            if (Driver.getCurrentDriver(context).getId() != 0) {
                DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                        .getReference(Constants.firebase_driver_child);
                HashMap<String, Object> update = new HashMap<>();
                update.put("latitude", location.getLatitude());
                // The key is spelled "lontitude" here, and anything reading this node must use the
                // same spelling.
                update.put("lontitude", location.getLongitude());
                databaseReference.child(
                        String.valueOf(Driver.getCurrentDriver(context).getId())
                ).updateChildren(update);
            }
            if (locationUpdateListener != null) {
                // Exceptions from the listener are swallowed, so a failing listener cannot stop or
                // undo the Firebase update already sent.
                try {
                    locationUpdateListener.onLocationUpdate(location);
                } catch (Exception e) {
                    //ignore
                }
            }

        }
    }

    public static void bindLocationUpdateListener(
            LocationUpdateListener listener
    ) {
        locationUpdateListener = listener;
    }

    public interface LocationUpdateListener {
        void onLocationUpdate(Location location);
    }
}
