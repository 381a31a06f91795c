/*
 * Builds three lines per trip: date and pickup time joined by a space, then the address, then the
 * price.
 */
package com.talnorel.EagleTaxiDriver.adapter;

import com.talnorel.EagleTaxiDriver.model.TripHistory;

import java.util.List;

/**
 * Rows of the trip history: date and time, pickup address, price.
 */
public class TripHistoryAdapter extends RowAdapter<TripHistory> {

    public TripHistoryAdapter() {
    }

    public TripHistoryAdapter(List<TripHistory> list, OnItemClickListener<TripHistory> listener) {
        super(list, listener);
    }

    @Override
    String[] lines(TripHistory item) {
        // The price skips RowAdapter.amount and is concatenated as is, so a value of 15000 shows
        // as "15000 KHR".
        return new String[]{item.getOperationDate() + " " + item.getOperationPickupTime(), item.getPickupAddress(), item.getPaidMoney() + " KHR"};
    }
}
