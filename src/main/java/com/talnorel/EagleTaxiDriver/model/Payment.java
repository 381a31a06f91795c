package com.talnorel.EagleTaxiDriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * One payment the driver made to the company.
 */
public class Payment {
    private String description;
    private int amount;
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
        @SerializedName("payments")
        Payment[] payment;
        String total;

        public Payment[] getPayment() {
            return payment;
        }

        public String getTotal() {
            return total;
        }
    }
}
