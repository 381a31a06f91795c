// Stand-in for Google Play services' LocationResult: the fix LocationManager put in a PendingIntent's intent.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;
import java.util.List;

public class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    /** Null when the intent carries no location. */
    public static LocationResult extractResult(Intent intent) {
        Location location = intent == null ? null : intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
        return location == null ? null : new LocationResult(Collections.singletonList(location));
    }

    public Location getLastLocation() {
        return locations.get(locations.size() - 1);
    }

    public List<Location> getLocations() {
        return locations;
    }
}
