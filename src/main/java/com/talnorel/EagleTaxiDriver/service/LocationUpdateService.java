/*
 * Background worker that accepts only intents whose action is "action_update", extracts a
 * LocationResult from them and reads its location list without storing or forwarding it. Null
 * intents, other actions and intents without a result do nothing.
 */
package com.talnorel.EagleTaxiDriver.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.android.gms.location.LocationResult;

public class LocationUpdateService extends IntentService {

    private static final String ACTION_PROCESS_UPDATES =
            "action_update";

    public LocationUpdateService() {
        super("LocationUpdateService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PROCESS_UPDATES.equals(action)) {
                LocationResult result = LocationResult.extractResult(intent);
                if (result != null) {
                    result.getLocations();
                }
            }
        }

    }
}
