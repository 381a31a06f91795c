package com.talnorel.EagleTaxiDriver.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.model.TripHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the trip history: date and time, pickup address, price.
 */
public class TripHistoryAdapter extends RecyclerView.Adapter<TripHistoryAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(TripHistory item);
    }

    private final List<TripHistory> list;
    private final OnItemClickListener listener;

    public TripHistoryAdapter() {
        this(new ArrayList<>(), null);
    }

    public TripHistoryAdapter(List<TripHistory> list, OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trip_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TripHistory item = list.get(position);
        holder.date.setText(item.getOperationDate() + " " + item.getOperationPickupTime());
        holder.address.setText(item.getPickupAddress());
        holder.amount.setText(item.getPainMoney() + " KHR");
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(item);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView address;
        final TextView amount;

        ViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.item_date);
            address = view.findViewById(R.id.item_address);
            amount = view.findViewById(R.id.item_amount);
        }
    }
}
