package com.talnorel.EagleTaxiDriver.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.model.Payment;
import com.talnorel.EagleTaxiDriver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the payment history: description, date and amount.
 */
public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Payment item);
    }

    private final List<Payment> list;
    private final OnItemClickListener listener;

    public PaymentAdapter() {
        this(new ArrayList<>(), null);
    }

    public PaymentAdapter(List<Payment> list, OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balance, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Payment item = list.get(position);
        holder.title.setText(item.getDescription());
        holder.date.setText(item.getCreatedAt());
        holder.amount.setText(Utils.formatCurrency(item.getAmount()) + " KHR");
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
        final TextView amount;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_title);
            date = view.findViewById(R.id.item_date);
            amount = view.findViewById(R.id.item_amount);
        }
    }
}
