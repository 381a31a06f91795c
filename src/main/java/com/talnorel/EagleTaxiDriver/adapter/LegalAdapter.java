/*
 * Gives RowAdapter a single line per document, so both lower line slots stay hidden.
 */
package com.talnorel.EagleTaxiDriver.adapter;

import com.talnorel.EagleTaxiDriver.model.Legal;

import java.util.List;

/**
 * Rows of legal documents: title.
 */
public class LegalAdapter extends RowAdapter<Legal> {

    public LegalAdapter() {
    }

    /**
     * A row tap hands that row's Legal item to listener.
     */
    public LegalAdapter(List<Legal> list, OnItemClickListener<Legal> listener) {
        super(list, listener);
    }

    @Override
    String[] lines(Legal item) {
        return new String[]{item.getLegalTitle()};
    }
}
