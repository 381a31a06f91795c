/*
 * One earning row per trip as Gson decodes it, with snake_case keys mapped by SerializedName;
 * Response pairs the rows with a total string and the server message.
 */
package com.talnorel.EagleTaxiDriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * The driver's earning from one trip.
 */
public class EarningAmount {
    @SerializedName("operation_date")
    private String operationDate;
    @SerializedName("pickup_address")
    private String pickupAddress;
    private int amount;

    public String getOperationDate() {
        return operationDate;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public int getAmount() {
        return amount;
    }

    public class Response extends BaseResponse {
        /**
         * The reply's key is "earnings"; without this annotation the array would stay null.
         */
        @SerializedName("earnings")
        EarningAmount[] earningAmounts;
        String total;

        public EarningAmount[] getEarningAmounts() {
            return earningAmounts;
        }

        public String getTotal() {
            return total;
        }
    }
}
