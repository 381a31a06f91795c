package com.talnorel.EagleTaxiDriver.model;

/**
 * The driver's session node in the realtime database: the job's status and order, and where and
 * when it started. pickup_time is in milliseconds since the epoch.
 */
public class MySession {
    private String status;
    private String order_id;
    private String session_id;
    private long pickup_time;
    private String lat;
    private String lng;

    public MySession() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public long getPickup_time() {
        return pickup_time;
    }

    public void setPickup_time(long pickup_time) {
        this.pickup_time = pickup_time;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
