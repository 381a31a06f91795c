/*
 * Maps each EarningAmount to three row lines for RowAdapter, with the amount passed through
 * RowAdapter.amount.
 */
package com.talnorel.EagleTaxiDriver.adapter;

import com.talnorel.EagleTaxiDriver.model.EarningAmount;

import java.util.List;

/**
 * Rows of the earnings: pickup address, date and amount.
 */
public class EarningAmountAdapter extends RowAdapter<EarningAmount> {

    /**
     * No listener is passed, so tapping a row does nothing.
     */
    public EarningAmountAdapter(List<EarningAmount> list) {
        super(list, null);
    }

    @Override
    String[] lines(EarningAmount item) {
        return new String[]{item.getPickupAddress(), item.getOperationDate(), amount(item.getAmount())};
    }
}
