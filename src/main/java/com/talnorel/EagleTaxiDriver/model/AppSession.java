/*
 * Holds the driver's current trip state as one plain object: location, distance, dropoff position,
 * service, trip type, price, pickup details and status. Gson turns it into JSON for storage. The
 * static getAppSession and clearAppSession and the instance method save all go through
 * AppSingleton, which keeps one cached session in memory and writes it to shared preferences under
 * "appsession". Changes made through the setters reach storage only after save is called.
 */
package com.talnorel.EagleTaxiDriver.model;

import android.content.Context;

import com.talnorel.EagleTaxiDriver.MainActivity;

public class AppSession{
    private int arrivalTime;
    private long pickupTime;
    private double currentLat,currentLng;
    private float currentDistance;
    /**
     * Starts at 0. A session read back from stored JSON takes the stored value instead.
     */
    private int currentDropoffIndex = 0;
    private Direction direction;
    private Service service;
    private MainActivity.TripType tripType;
    private boolean isInTransit;
    private String setTripPickupAddress;
    private String setTripPickupTime;
    private Driver.Wing wing;
    private int setTripPercent;
    private int dropoffIndex;

    private int price;
    /**
     * A new session starts with status "free". clearAppSession builds a fresh AppSession, so it
     * also resets this back to "free".
     */
    private String driverStatus="free";
    private String requestType;

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public Driver.Wing getWing() {
        return wing;
    }

    public void setWing(Driver.Wing wing) {
        this.wing = wing;
    }

    public int getSetTripPercent() {
        return setTripPercent;
    }

    public void setSetTripPercent(int setTripPercent) {
        this.setTripPercent = setTripPercent;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDriverStatus() {
        return driverStatus;
    }

    public void setDriverStatus(String driverStatus) {
        this.driverStatus = driverStatus;
    }

    public int getDropoffIndex() {
        return dropoffIndex;
    }

    public void setDropoffIndex(int dropoffIndex) {
        this.dropoffIndex = dropoffIndex;
    }

    public int getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(int arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public long getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(long pickupTime) {
        this.pickupTime = pickupTime;
    }



    public double getCurrentLat() {
        return currentLat;
    }

    public void setCurrentLat(double currentLat) {
        this.currentLat = currentLat;
    }

    public double getCurrentLng() {
        return currentLng;
    }

    public void setCurrentLng(double currentLng) {
        this.currentLng = currentLng;
    }

    public float getCurrentDistance() {
        return currentDistance;
    }

    public void setCurrentDistance(float currentDistance) {
        this.currentDistance = currentDistance;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public int getCurrentDropoffIndex() {
        return currentDropoffIndex;
    }

    public void setCurrentDropoffIndex(int currentDropoffIndex) {
        this.currentDropoffIndex = currentDropoffIndex;
    }

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public MainActivity.TripType getTripType() {
        return tripType;
    }

    public void setTripType(MainActivity.TripType tripType) {
        this.tripType = tripType;
    }

    public boolean isInTransit() {
        return isInTransit;
    }

    public void setInTransit(boolean inTransit) {
        isInTransit = inTransit;
    }

    public String getSetTripPickupAddress() {
        return setTripPickupAddress;
    }

    public void setSetTripPickupAddress(String setTripPickupAddress) {
        this.setTripPickupAddress = setTripPickupAddress;
    }

    public String getSetTripPickupTime() {
        return setTripPickupTime;
    }

    public void setSetTripPickupTime(String setTripPickupTime) {
        this.setTripPickupTime = setTripPickupTime;
    }

    /**
     * Gson uses this no-argument constructor when reading stored JSON, so the initial values above
     * apply first (driverStatus "free", currentDropoffIndex 0). Keys present in the JSON then
     * overwrite them.
     */
    public AppSession() {
    }

    /**
     * Returns the cached session, loading it from preferences or creating an empty one on first
     * use. All callers therefore share and change one object.
     */
    public static AppSession getAppSession(Context context){
        return AppSingleton.getInstance().getAppSession(context);
    }

    /**
     * Replaces the session with a new one and saves it. The new session keeps only the service,
     * current location, set-trip percent and wing.
     */
    public static void clearAppSession(Context context){
        AppSingleton.getInstance().clearAppSession(context);
    }

    /**
     * Writes this object to preferences and makes it the cached session, replacing whatever
     * instance was cached before.
     */
    public void save(Context context){
        AppSingleton.getInstance().saveAppSession(context,this);
    }

}
