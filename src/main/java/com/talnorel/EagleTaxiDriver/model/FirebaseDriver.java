/*
 * Plain bean with a public no-argument constructor and a getter and setter for each field, the
 * shape an object mapper needs to build it from a database node and write it back.
 */
package com.talnorel.EagleTaxiDriver.model;

/**
 * The driver's node in the realtime database.
 */
public class FirebaseDriver {
    private String id;
    private String status;
    private String service_id;

    public FirebaseDriver() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
}
