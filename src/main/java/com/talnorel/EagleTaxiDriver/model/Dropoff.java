/*
 * Describes one dropoff stop: an int id plus a name, date, time, address and position, all held as
 * strings. @SerializedName fixes snake_case JSON keys for the five string fields. The class does
 * no parsing or checking, so the position stays one string, and the date and time stay separate,
 * exactly as received.
 */
package com.talnorel.EagleTaxiDriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Dropoff implements Serializable {
    /**
     * Has no JSON annotation, so its key is "id".
     */
    private int id;

    @SerializedName("dropoff_name")
    private String dropoffName;
    @SerializedName("dropoff_date")
    private String dropoffDate;
    @SerializedName("dropoff_time")
    private String dropoffTime;

    @SerializedName("dropoff_address")
    private String dropOffAddress;
    @SerializedName("dropoff_latlng")
    private String dropoffLatlng;

    public Dropoff() {
    }

    /**
     * Sets the five string fields in parameter order. id stays 0 until setId is called.
     */
    public Dropoff(String dropoffName, String dropoffDate, String dropoffTime, String dropOffAddress, String dropoffLatlng) {
        this.dropoffName = dropoffName;
        this.dropoffDate = dropoffDate;
        this.dropoffTime = dropoffTime;
        this.dropOffAddress = dropOffAddress;
        this.dropoffLatlng = dropoffLatlng;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDropoffName() {
        return dropoffName;
    }

    public void setDropoffName(String dropoffName) {
        this.dropoffName = dropoffName;
    }

    public String getDropoffDate() {
        return dropoffDate;
    }

    public void setDropoffDate(String dropoffDate) {
        this.dropoffDate = dropoffDate;
    }

    public String getDropoffTime() {
        return dropoffTime;
    }

    public void setDropoffTime(String dropoffTime) {
        this.dropoffTime = dropoffTime;
    }

    public String getDropOffAddress() {
        return dropOffAddress;
    }

    public void setDropOffAddress(String dropOffAddress) {
        this.dropOffAddress = dropOffAddress;
    }

    public String getDropoffLatlng() {
        return dropoffLatlng;
    }

    public void setDropoffLatlng(String dropoffLatlng) {
        this.dropoffLatlng = dropoffLatlng;
    }
}
