package com.talnorel.EagleTaxiDriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * One payment the driver made to the company: an entry of the same shape as a balance entry.
 */
public class Payment extends Balance {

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
