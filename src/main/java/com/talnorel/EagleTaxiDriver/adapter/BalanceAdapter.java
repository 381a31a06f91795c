package com.talnorel.EagleTaxiDriver.adapter;

import com.talnorel.EagleTaxiDriver.model.Balance;

import java.util.List;

/**
 * Rows of the balance history: description, date and amount.
 */
public class BalanceAdapter extends RowAdapter<Balance> {

    public BalanceAdapter(List<Balance> list) {
        super(list, null);
    }

    @Override
    String[] lines(Balance item) {
        return new String[]{item.getDescription(), item.getCreatedAt(), amount(item.getAmount())};
    }
}
