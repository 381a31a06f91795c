/*
 * An order as the server sends it: passenger, one pickup, an array of drop-offs, the money paid,
 * duration, distance and discount. Only the pickup and drop-offs have setters, so those two can be
 * replaced after decoding while the rest stay read-only. Order and its static nested types are
 * Serializable, so a whole order can go into an Intent; Java serialization then also needs User
 * and Dropoff to be Serializable at run time or it throws NotSerializableException. Response wraps
 * one order with the server message.
 */
package com.talnorel.EagleTaxiDriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A passenger's order: who rides, where the pickup is, the drop-offs, and what the trip cost.
 * Duration is in seconds and distance in kilometres.
 */
public class Order implements Serializable {
    private int id;
    private User passenger;
    private Pickup pickup;
    /**
     * An array, so an order can carry several stops; null when the reply lacks the key.
     */
    private Dropoff[] dropoff;
    private int paid_money;
    private long duration;
    private float distance;
    private Discount discount;

    public int getId() {
        return id;
    }

    public User getPassenger() {
        return passenger;
    }

    public Pickup getPickup() {
        return pickup;
    }

    public void setPickup(Pickup pickup) {
        this.pickup = pickup;
    }

    public Dropoff[] getDropoff() {
        return dropoff;
    }

    public void setDropoff(Dropoff[] dropoff) {
        this.dropoff = dropoff;
    }

    public int getPaid_money() {
        return paid_money;
    }

    public long getDuration() {
        return duration;
    }

    public float getDistance() {
        return distance;
    }

    public Discount getDiscount() {
        return discount;
    }

    /**
     * Static nested, so it is built and serialized without an enclosing Order; the constructor
     * lets the app make a pickup from its own date, time and address strings.
     */
    public static class Pickup implements Serializable {
        @SerializedName("pickup_date")
        private String pickupDate;
        @SerializedName("pickup_time")
        private String pickupTime;
        @SerializedName("pickup_address")
        private String pickupAddress;

        public Pickup(String pickupDate, String pickupTime, String pickupAddress) {
            this.pickupDate = pickupDate;
            this.pickupTime = pickupTime;
            this.pickupAddress = pickupAddress;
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
    }

    public static class Discount implements Serializable {
        private int has_discount;
        private String event;

        public int getHas_discount() {
            return has_discount;
        }

        public String getEvent() {
            return event;
        }
    }

    /**
     * Unlike Pickup and Discount, Response is an inner class and is not Serializable.
     */
    public class Response extends BaseResponse {
        Order order;

        public Order getOrder() {
            return order;
        }
    }
}
