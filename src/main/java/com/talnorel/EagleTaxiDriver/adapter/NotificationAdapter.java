package com.talnorel.EagleTaxiDriver.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.model.Notification;

import java.util.List;

/**
 * Rows of notifications: title and date.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Notification item);
    }

    private final List<Notification> list;
    private final OnItemClickListener listener;

    public NotificationAdapter(List<Notification> list, OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Notification item = list.get(position);
        holder.title.setText(item.getTitle());
        holder.date.setText(item.getCreated_at());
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

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_title);
            date = view.findViewById(R.id.item_date);
        }
    }
}
