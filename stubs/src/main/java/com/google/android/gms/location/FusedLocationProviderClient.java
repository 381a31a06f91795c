// Stand-in for Google Play services' FusedLocationProviderClient: hands on to Android's LocationManager.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The last GPS fix, else the last network one; null if none or not permitted. */
    public Task<Location> getLastLocation() {
        Location location;
        try {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            location = null;
        }
        return Tasks.forResult(location);
    }

    /** Updates go to the PendingIntent (LocationResult.extractResult reads them); GPS for high accuracy. */
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent callbackIntent) {
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            manager.requestLocationUpdates(provider, request.getInterval(), 0, callbackIntent);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }
}
