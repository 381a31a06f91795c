/*
 * Backs a Spinner with two parallel arrays, where position i shows flags[i] beside codes[i]. The
 * drop-down and the selected view come from the same getView.
 */
package com.talnorel.EagleTaxiDriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.EagleTaxiDriver.R;

/**
 * Country-code spinner: each entry shows a flag and its dialling code; the drop-down uses the same
 * view.
 */
public class SpinnerAdapter extends BaseAdapter {
    private final Context context;
    private final int[] flags;
    private final String[] codes;

    public SpinnerAdapter(Context context, int[] flags, String[] codes) {
        this.context = context;
        this.flags = flags;
        this.codes = codes;
    }

    @Override
    public int getCount() {
        // The count comes from codes alone, so a shorter flags array makes getView throw
        // ArrayIndexOutOfBoundsException.
        return codes.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the dialling-code string, for example "+855".
        return codes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused convertView may show another position, so both the flag and the code are set
        // again below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
        ((ImageView) view.findViewById(R.id.item_flag)).setImageResource(flags[position]);
        ((TextView) view.findViewById(R.id.item_code)).setText(codes[position]);
        return view;
    }
}
