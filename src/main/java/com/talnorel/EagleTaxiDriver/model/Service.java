/*
 * Describes one ride service type: its fares per kilometre and per minute, its minimum fare,
 * passenger capacity, commission and images. Each fare exists as a base value and a matching
 * "_more" value. Gson fills the fields from snake_case keys where they are annotated and from the
 * field name itself where they are not. The nested Response type wraps a single service under the
 * key "service". Because the class is Serializable, an instance can travel in Intent extras or
 * Bundles as long as every field type can be serialized.
 */
package com.talnorel.EagleTaxiDriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Service implements Serializable{

    /**
     * The field has no annotation, so Gson matches the JSON key spelled exactly "commision".
     * Renaming the field would silently stop it from being filled.
     */
    private float commision;
    @SerializedName("fare_in_1km")
    private int farePerKm;
    /**
     * Each "_more" field mirrors the base field above it and comes from the same key with the
     * suffix "_more". This applies to the per-km fare, the per-minute fare and the minimum fare.
     */
    @SerializedName("fare_in_1km_more")
    private int farePerKmMore;
    @SerializedName("fare_in_1minute")
    private int farePerMinute;
    @SerializedName("fare_in_1minute_more")
    private int farePerMinuteMore;
    /**
     * icon, id and photo are matched by their own names, so they rely on the JSON keys being
     * exactly "icon", "id" and "photo".
     */
    private String icon;
    private int id;
    @SerializedName("minimum_fare")
    private int minimumFare;
    @SerializedName("minimum_fare_more")
    private int minimumFareMore;
    @SerializedName("passenger_amount")
    private int passengerAmount;
    private String photo;
    @SerializedName("service_name")
    private String serviceName;

    public int getFarePerKmMore() {
        return farePerKmMore;
    }

    public void setFarePerKmMore(int farePerKmMore) {
        this.farePerKmMore = farePerKmMore;
    }

    public int getFarePerMinuteMore() {
        return farePerMinuteMore;
    }

    public void setFarePerMinuteMore(int farePerMinuteMore) {
        this.farePerMinuteMore = farePerMinuteMore;
    }

    public int getFarePerMinute() {
        return farePerMinute;
    }

    public void setFarePerMinute(int farePerMinute) {
        this.farePerMinute = farePerMinute;
    }

    public float getCommision() {
        return commision;
    }

    public void setCommision(float commision) {
        this.commision = commision;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPassengerAmount() {
        return passengerAmount;
    }

    public void setPassengerAmount(int passengerAmount) {
        this.passengerAmount = passengerAmount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getMinimumFare() {
        return minimumFare;
    }

    public void setMinimumFare(int minimumFare) {
        this.minimumFare = minimumFare;
    }

    public int getFarePerKm() {
        return farePerKm;
    }

    public void setFarePerKm(int farePerKm) {
        this.farePerKm = farePerKm;
    }

    public int getMinimumFareMore() {
        return minimumFareMore;
    }

    public void setMinimumFareMore(int minimumFareMore) {
        this.minimumFareMore = minimumFareMore;
    }


    /**
     * The field has no annotation, so Gson reads it from the key "service". It stays null if that
     * key is missing.
     */
    public class Response extends BaseResponse{
        Service service;

        public Service getService() {
            return service;
        }

        public void setService(Service service) {
            this.service = service;
        }
    }
}
