/*
 * Models one balance entry as Gson fills it from a server reply, with Response pairing the entries
 * and a total string with the message inherited from BaseResponse.
 */
package com.talnorel.EagleTaxiDriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the driver's balance: a refill or a deduction.
 */
public class Balance {
    private String description;
    private int amount;
    /**
     * Gson reads this field from the JSON key "created_at"; the other fields match their keys by
     * name.
     */
    @SerializedName("created_at")
    private String createdAt;

    public String getDescription() {
        return description;
    }

    public int getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public class Response extends BaseResponse {
        Balance[] balances;
        String total;

        public Balance[] getBalances() {
            return balances;
        }

        public String getTotal() {
            return total;
        }
    }
}
