/*
 * A named traffic law decoded from the server; being Serializable it can go into an Intent extra,
 * and Response maps the reply's "traffic_laws" array onto trafficLaws.
 */
package com.talnorel.EagleTaxiDriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A traffic law; the description is HTML.
 */
public class TrafficLaw implements Serializable {
    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public class Response extends BaseResponse {
        @SerializedName("traffic_laws")
        TrafficLaw[] trafficLaws;

        public TrafficLaw[] getTrafficLaws() {
            return trafficLaws;
        }
    }
}
