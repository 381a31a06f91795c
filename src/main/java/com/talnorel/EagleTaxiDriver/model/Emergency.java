/*
 * Holds one emergency contact, a call-centre name and a phone number, which Gson fills from the
 * JSON keys "call_center_name" and "phone". The nested Response type wraps an array of these
 * contacts, read from the key "Emergency".
 */
package com.talnorel.EagleTaxiDriver.model;

import com.google.gson.annotations.SerializedName;

public class Emergency {

    @SerializedName("call_center_name")
    private String titleEmergency;

    @SerializedName("phone")
    private String phoneEmergency;

    public Emergency(String titleEmergency, String phoneEmergency) {
        this.titleEmergency = titleEmergency;
        this.phoneEmergency = phoneEmergency;
    }

    public String getTitleEmergency() {
        return titleEmergency;
    }

    public void setTitleEmergency(String titleEmergency) {
        this.titleEmergency = titleEmergency;
    }

    public String getPhoneEmergency() {
        return phoneEmergency;
    }

    public void setPhoneEmergency(String phoneEmergency) {
        this.phoneEmergency = phoneEmergency;
    }

    /**
     * An inner class that adds the contact array to whatever BaseResponse carries. If the JSON
     * lacks the "Emergency" key, Gson leaves the array null rather than empty, so callers must
     * check before looping.
     */
    public class Response extends BaseResponse{
        @SerializedName("Emergency")
        Emergency[] emergencies;

        public Emergency[] getEmergencies() {
            return emergencies;
        }

        public void setEmergencies(Emergency[] emergencies) {
            this.emergencies = emergencies;
        }
    }
}
