/*
 * Holds one past trip as the history list shows it. The record includes the date and pickup time,
 * pickup address, distance, amount paid, company, service, plate number, an array of drop-off
 * addresses and an optional discount. Most values arrive from the JSON as strings, so parsing or
 * formatting them is left to whoever displays them. The nested Response type wraps the array read
 * from the key "history". The class is Serializable, so a whole trip can be handed between
 * screens, provided DropOffAddress and Order.Discount can be serialized too.
 */
package com.talnorel.EagleTaxiDriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TripHistory implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("driver_id")
    private String driverId;
    /**
     * The date and the pickup time are kept as separate raw strings. No date parsing happens here,
     * so any format the server sends passes through unchanged.
     */
    @SerializedName("operation_date")
    private String operationDate;
    @SerializedName("operation_pickup_time")
    private String operationPickupTime;
    /**
     * duration is the only numeric field. It is matched by the key "duration", and the constructor
     * does not set it, so it stays 0 unless Gson or setDuration provides it.
     */
    private long duration;
    /**
     * distance is a String, not a number, so a caller doing arithmetic must parse it first.
     */
    @SerializedName("distance")
    private String distance;
    @SerializedName("pickup_address")
    private String pickupAddress;
    /**
     * The JSON key is "accept_money": the money the passenger paid.
     */
    @SerializedName("accept_money")
    private String paidMoney;
    @SerializedName("company_name")
    private String company;
    @SerializedName("service_name")
    private String service;
    @SerializedName("plate_no")
    private String driverPlate;
    /**
     * This holds one entry per drop-off. The constructor never sets it, so it is null until Gson
     * or setDropoffAddress fills it.
     */
    @SerializedName("dropoff")
    private DropOffAddress[] dropoffAddress;

    /**
     * discount has no annotation, so Gson reads it from the key "discount". It stays null for
     * trips that carry no discount.
     */
    public Order.Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Order.Discount discount) {
        this.discount = discount;
    }

    private Order.Discount discount;

    /**
     * The constructor sets the ten string fields only. duration stays 0, and dropoffAddress and
     * discount stay null.
     */
    public TripHistory(String id, String driverId, String operationDate, String operationPickupTime, String distance, String pickupAddress, String paidMoney, String company, String service, String driverPlate) {
        this.id = id;
        this.driverId = driverId;
        this.operationDate = operationDate;
        this.operationPickupTime = operationPickupTime;
        this.distance = distance;
        this.pickupAddress = pickupAddress;
        this.paidMoney = paidMoney;
        this.company = company;
        this.service = service;
        this.driverPlate = driverPlate;
    }




    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getOperationDate() {
        return operationDate;
    }

    public void setOperationDate(String operationDate) {
        this.operationDate = operationDate;
    }

    public String getOperationPickupTime() {
        return operationPickupTime;
    }

    public void setOperationPickupTime(String operationPickupTime) {
        this.operationPickupTime = operationPickupTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getPaidMoney() {
        return paidMoney;
    }

    public void setPaidMoney(String paidMoney) {
        this.paidMoney = paidMoney;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getDriverPlate() {
        return driverPlate;
    }

    public void setDriverPlate(String driverPlate) {
        this.driverPlate = driverPlate;
    }

    public DropOffAddress[] getDropoffAddress() {
        return dropoffAddress;
    }

    public void setDropoffAddress(DropOffAddress[] dropoffAddress) {
        this.dropoffAddress = dropoffAddress;
    }

    /**
     * This reads the "history" key. The array is null, not empty, when the key is absent, so
     * callers should check before looping.
     */
    public class Response extends BaseResponse{
        @SerializedName("history")
        TripHistory[] tripHistories;

        public TripHistory[] getTripHistories() {
            return tripHistories;
        }

        public void setTripHistories(TripHistory[] tripHistories) {
            this.tripHistories = tripHistories;
        }
    }

}
