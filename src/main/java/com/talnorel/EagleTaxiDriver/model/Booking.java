/*
 * Holds one advance booking as Gson decodes it from the server's snake_case JSON, each field
 * mapped to its key by SerializedName. Being Serializable, a Booking can be put into an Intent or
 * Bundle as a Serializable extra. The nested Response wraps the booking array with the server
 * message.
 */
package com.talnorel.EagleTaxiDriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A trip booked ahead for a pickup date and time.
 */
public class Booking implements Serializable {
    private int id;
    @SerializedName("pickup_date")
    private String pickupDate;
    @SerializedName("pickup_time")
    private String pickupTime;
    @SerializedName("pickup_address")
    private String pickupAddress;
    @SerializedName("dropoff_address")
    private String dropOffAddress;
    @SerializedName("passenger_name")
    private String passengerName;
    @SerializedName("passenger_photo")
    private String passengerPhoto;
    @SerializedName("driver_id")
    private String driverId;

    public int getId() {
        return id;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public String getDropOffAddress() {
        return dropOffAddress;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getPassengerPhoto() {
        return passengerPhoto;
    }

    public String getDriverId() {
        return driverId;
    }

    /**
     * Response is an inner class whose getBookings returns the decoded array itself, null when the
     * reply has no "bookings" key.
     */
    public class Response extends BaseResponse {
        Booking[] bookings;

        public Booking[] getBookings() {
            return bookings;
        }
    }
}
