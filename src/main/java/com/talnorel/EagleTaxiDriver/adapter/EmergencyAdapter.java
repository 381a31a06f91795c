/*
 * Gives RowAdapter two lines per contact, so the third line slot of each row stays hidden.
 */
package com.talnorel.EagleTaxiDriver.adapter;

import com.talnorel.EagleTaxiDriver.model.Emergency;

import java.util.List;

/**
 * Rows of emergency contacts: title and phone.
 */
public class EmergencyAdapter extends RowAdapter<Emergency> {

    /**
     * Starts with an empty list and no listener.
     */
    public EmergencyAdapter() {
    }

    /**
     * A row tap hands that row's Emergency to listener.
     */
    public EmergencyAdapter(List<Emergency> list, OnItemClickListener<Emergency> listener) {
        super(list, listener);
    }

    @Override
    String[] lines(Emergency item) {
        return new String[]{item.getTitleEmergency(), item.getPhoneEmergency()};
    }
}
