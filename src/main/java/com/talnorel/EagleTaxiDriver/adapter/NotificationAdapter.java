/*
 * Gives RowAdapter two lines per notification, so the third line slot stays hidden.
 */
package com.talnorel.EagleTaxiDriver.adapter;

import com.talnorel.EagleTaxiDriver.model.Notification;

import java.util.List;

/**
 * Rows of notifications: title and date.
 */
public class NotificationAdapter extends RowAdapter<Notification> {

    /**
     * A row tap hands that row's Notification to listener.
     */
    public NotificationAdapter(List<Notification> list, OnItemClickListener<Notification> listener) {
        super(list, listener);
    }

    @Override
    String[] lines(Notification item) {
        return new String[]{item.getTitle(), item.getCreated_at()};
    }
}
