package com.talnorel.EagleTaxiDriver.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.model.Emergency;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of emergency contacts: title and phone.
 */
public class EmergencyAdapter extends RecyclerView.Adapter<EmergencyAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Emergency item);
    }

    private final List<Emergency> list;
    private final OnItemClickListener listener;

    public EmergencyAdapter() {
        this(new ArrayList<>(), null);
    }

    public EmergencyAdapter(List<Emergency> list, OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emergency, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Emergency item = list.get(position);
        holder.title.setText(item.getTitleEmergency());
        holder.phone.setText(item.getPhoneEmergency());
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
        final TextView phone;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_title);
            phone = view.findViewById(R.id.item_phone);
        }
    }
}
