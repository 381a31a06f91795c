package com.talnorel.EagleTaxiDriver.model;

import java.io.Serializable;

/**
 * What the receipt screen shows of a trip the app measured itself: the total with its unit, the
 * duration and distance as shown, and the pickup.
 */
public class Receipt implements Serializable {
    private String total;
    private String duration;
    private String distance;
    private String pickupTime;
    private String pickupAddress;

    public Receipt(String total, String duration, String distance, String pickupTime, String pickupAddress) {
        this.total = total;
        this.duration = duration;
        this.distance = distance;
        this.pickupTime = pickupTime;
        this.pickupAddress = pickupAddress;
    }

    public String getTotal() {
        return total;
    }

    public String getDuration() {
        return duration;
    }

    public String getDistance() {
        return distance;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }
}
