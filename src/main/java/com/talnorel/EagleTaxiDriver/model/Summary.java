/*
 * Holds a driver's summary totals: the trip count, the total duration, distance and amount. Gson
 * fills them from JSON. The nested Response type wraps one Summary read from the key "summary".
 */
package com.talnorel.EagleTaxiDriver.model;

import com.google.gson.annotations.SerializedName;

public class Summary {

    /**
     * duration, distance and total have no annotation and are matched by their own names. Only
     * numberTrip is renamed, from the key "number_trip".
     */
    private long duration;
    @SerializedName("number_trip")
    private int numberTrip;

    private float distance;
    private int total;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getNumberTrip() {
        return numberTrip;
    }

    public void setNumberTrip(int numberTrip) {
        this.numberTrip = numberTrip;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    /**
     * The Summary field is unannotated, so it comes from the key "summary". It stays null when
     * that key is absent.
     */
    public class Response extends BaseResponse {
        Summary summary;

        public Summary getSummary() {
            return summary;
        }

        public void setSummary(Summary summary) {
            this.summary = summary;
        }
    }
}
