package com.talnorel.EagleTaxiDriver.adapter;

import com.talnorel.EagleTaxiDriver.model.Booking;

import java.util.List;

/**
 * Rows of the driver's bookings: passenger, pickup date and time, pickup address.
 */
public class BookingAdapter extends RowAdapter<Booking> {

    public BookingAdapter() {
    }

    public BookingAdapter(List<Booking> list, OnItemClickListener<Booking> listener) {
        super(list, listener);
    }

    @Override
    String[] lines(Booking item) {
        return new String[]{item.getPassengerName(), item.getPickupDate() + " " + item.getPickupTime(), item.getPickupAddress()};
    }
}
