package com.talnorel.EagleTaxiDriver.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One commission credited to the driver's second wallet.
 */
public class SecondWallet {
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
        List<SecondWallet> commission;
        int total;

        public List<SecondWallet> getCommission() {
            return commission;
        }

        public int getTotal() {
            return total;
        }
    }
}
