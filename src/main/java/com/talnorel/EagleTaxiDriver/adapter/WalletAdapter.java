/*
 * Maps each SecondWallet entry to three row lines, formatting the amount through
 * RowAdapter.amount.
 */
package com.talnorel.EagleTaxiDriver.adapter;

import com.talnorel.EagleTaxiDriver.model.SecondWallet;

import java.util.List;

/**
 * Rows of the second wallet: description, date and amount.
 */
public class WalletAdapter extends RowAdapter<SecondWallet> {

    /**
     * No listener is passed, so tapping a row does nothing.
     */
    public WalletAdapter(List<SecondWallet> list) {
        super(list, null);
    }

    @Override
    String[] lines(SecondWallet item) {
        return new String[]{item.getDescription(), item.getCreatedAt(), amount(item.getAmount())};
    }
}
