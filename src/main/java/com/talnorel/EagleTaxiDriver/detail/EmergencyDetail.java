/*
 * Shows an emergency detail screen: onCreate inflates the layout, then ButterKnife fills the title
 * and description text fields from it.
 */
package com.talnorel.EagleTaxiDriver.detail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnorel.EagleTaxiDriver.R;

public class EmergencyDetail extends AppCompatActivity {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_description)
    TextView txtDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_detail);
        // Must follow setContentView, because binding looks the views up in the layout just
        // inflated; until then both fields are null.
        ButterKnife.bind(this);
    }
}
