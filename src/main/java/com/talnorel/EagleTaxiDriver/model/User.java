/*
 * Holds a user profile read elsewhere, likely from JSON or a serialized object. It has an id, a
 * name, a gender, contact details, a location string and a numeric qbid. It exposes getters only.
 */
package com.talnorel.EagleTaxiDriver.model;

import java.io.Serializable;

public class User implements Serializable{

    private int id;
    private String name;
    private String gender;
    /**
     * photo, phonenumber and email start as empty strings, so they read "" instead of null when no
     * value replaces them. name, gender and latlng start as null.
     */
    private String photo = "";
    private String phonenumber = "";
    private String email = "";
    private String latlng;
    private int qbid;


    public int getId() {
        return id;
    }


    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getEmail() {
        return email;
    }

    public String getLatlng() {
        return latlng;
    }

    public int getQbid() {
        return qbid;
    }
}
