/*
 * Pairs a dropoff address with its time as two strings, mapped to the JSON keys "dropoff_address"
 * and "dropoff_time". It is Serializable and has an empty constructor plus one that sets both
 * values.
 */
package com.talnorel.EagleTaxiDriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DropOffAddress  implements Serializable {

    @SerializedName("dropoff_address")
    private String dropOffAddress;
    @SerializedName("dropoff_time")
    private String dropOffTime;

    public DropOffAddress() {
    }

    public DropOffAddress(String dropOffAddress, String dropOffTime) {
        this.dropOffAddress = dropOffAddress;
        this.dropOffTime = dropOffTime;
    }

    public String getDropOffAddress() {
        return dropOffAddress;
    }

    public void setDropOffAddress(String dropOffAddress) {
        this.dropOffAddress = dropOffAddress;
    }

    public String getDropOffTime() {
        return dropOffTime;
    }

    public void setDropOffTime(String dropOffTime) {
        this.dropOffTime = dropOffTime;
    }
}
