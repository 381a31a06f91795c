/*
 * Shared RecyclerView adapter for the list screens: a subclass supplies only lines(item), and
 * onBindViewHolder writes those lines into item_row's three TextViews in order. The list and
 * listener are fixed at construction. The list is kept by reference, and getItemCount reads its
 * current size, so changes the caller makes to that list appear after the adapter is notified.
 */
package com.talnorel.EagleTaxiDriver.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows show up to three lines of an item (R.layout.item_row); a row click hands its
 * item to the listener, when there is one.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.ViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    private final List<T> list;
    private final OnItemClickListener<T> listener;

    RowAdapter() {
        this(new ArrayList<>(), null);
    }

    RowAdapter(List<T> list, OnItemClickListener<T> listener) {
        this.list = list;
        this.listener = listener;
    }

    /**
     * The row's lines, the first being its title.
     */
    abstract String[] lines(T item);

    /**
     * Appends " KHR" to whatever Utils.formatCurrency returns for the whole amount.
     */
    static String amount(int amount) {
        return Utils.formatCurrency(amount) + " KHR";
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T item = list.get(position);
        String[] lines = lines(item);
        for (int i = 0; i < holder.lines.length; i++) {
            // Every slot is rewritten because holders are recycled from other rows. For a two-line
            // item, slots 0 and 1 get text and are shown, while slot 2 is cleared and set to GONE.
            // Entries beyond three are not shown.
            holder.lines[i].setText(i < lines.length ? lines[i] : null);
            holder.lines[i].setVisibility(i < lines.length ? View.VISIBLE : View.GONE);
        }
        // A click handler is set on every bind, replacing one left by a recycled row, and it uses
        // the item captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(item);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView[] lines;

        ViewHolder(View view) {
            super(view);
            // The id order fixes the layout: index 0 is the title, and indexes 1 and 2 hold the
            // following lines.
            lines = new TextView[]{view.findViewById(R.id.item_title), view.findViewById(R.id.item_line2), view.findViewById(R.id.item_line3)};
        }
    }
}
