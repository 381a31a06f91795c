/*
 * Maps each TrafficLaw to a single line for RowAdapter, so both lower line slots of each row stay
 * hidden.
 */
package com.talnorel.EagleTaxiDriver.adapter;

import android.content.Context;

import com.talnorel.EagleTaxiDriver.model.TrafficLaw;

import java.util.List;

/**
 * Rows of traffic laws: name.
 */
public class TrafficLawAdapter extends RowAdapter<TrafficLaw> {

    /**
     * A row tap hands that row's TrafficLaw to listener.
     */
    public TrafficLawAdapter(Context context, List<TrafficLaw> list, OnItemClickListener<TrafficLaw> listener) {
        super(list, listener);
    }

    @Override
    String[] lines(TrafficLaw item) {
        return new String[]{item.getName()};
    }
}
