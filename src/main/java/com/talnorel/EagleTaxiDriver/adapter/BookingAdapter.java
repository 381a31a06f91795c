package com.talnorel.EagleTaxiDriver.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.model.Booking;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the driver's bookings: passenger, pickup date and time, pickup address.
 */
public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Booking item);
    }

    private final List<Booking> list;
    private final OnItemClickListener listener;

    public BookingAdapter() {
        this(new ArrayList<>(), null);
    }

    public BookingAdapter(List<Booking> list, OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Booking item = list.get(position);
        holder.title.setText(item.getPassengerName());
        holder.date.setText(item.getPickupDate() + " " + item.getPickupTime());
        holder.address.setText(item.getPickupAddress());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(item);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final TextView address;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_title);
            date = view.findViewById(R.id.item_date);
            address = view.findViewById(R.id.item_address);
        }
    }
}
