/*
 * Declares onMarkerBitmapReady, a no-argument callback telling implementers a marker bitmap is
 * ready.
 */
package com.talnorel.EagleTaxiDriver.utils;

public interface MarkerBitmapReadyListener {
    void onMarkerBitmapReady();
}
