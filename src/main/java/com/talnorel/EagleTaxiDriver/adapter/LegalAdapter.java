package com.talnorel.EagleTaxiDriver.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.model.Legal;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of legal documents: title.
 */
public class LegalAdapter extends RecyclerView.Adapter<LegalAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Legal item);
    }

    private final List<Legal> list;
    private final OnItemClickListener listener;

    public LegalAdapter() {
        this(new ArrayList<>(), null);
    }

    public LegalAdapter(List<Legal> list, OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_legal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Legal item = list.get(position);
        holder.title.setText(item.getLegalTitle());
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

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_title);
        }
    }
}
