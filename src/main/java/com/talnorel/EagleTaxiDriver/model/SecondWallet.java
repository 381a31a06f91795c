package com.talnorel.EagleTaxiDriver.model;

import java.util.List;

/**
 * One commission credited to the driver's second wallet: an entry of the same shape as a balance entry.
 */
public class SecondWallet extends Balance {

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
