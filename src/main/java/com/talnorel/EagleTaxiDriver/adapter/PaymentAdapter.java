/*
 * Maps each Payment to three row lines, formatting the amount through RowAdapter.amount so it ends
 * in KHR.
 */
package com.talnorel.EagleTaxiDriver.adapter;

import com.talnorel.EagleTaxiDriver.model.Payment;

import java.util.List;

/**
 * Rows of the payment history: description, date and amount.
 */
public class PaymentAdapter extends RowAdapter<Payment> {

    /**
     * Starts with an empty list and no listener.
     */
    public PaymentAdapter() {
    }

    /**
     * A row tap hands that row's Payment to listener.
     */
    public PaymentAdapter(List<Payment> list, OnItemClickListener<Payment> listener) {
        super(list, listener);
    }

    @Override
    String[] lines(Payment item) {
        return new String[]{item.getDescription(), item.getCreatedAt(), amount(item.getAmount())};
    }
}
