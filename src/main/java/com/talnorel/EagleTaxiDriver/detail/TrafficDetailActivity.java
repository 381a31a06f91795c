/*
 * Displays one traffic law passed in the launching intent. onCreate inflates the layout, binds the
 * views with ButterKnife and makes the toolbar the action bar, with a navigation click that
 * finishes the activity. displayTrafficDetail then puts the law's name in the title view and its
 * HTML description in the web view.
 */
package com.talnorel.EagleTaxiDriver.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.model.TrafficLaw;

public class TrafficDetailActivity extends AppCompatActivity {

    @BindView(R.id.textView_title)
    TextView textViewTrafficTitle;

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_detail);
        ButterKnife.bind(this);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        displayTrafficDetail();
    }

    @SuppressLint("LogNotTimber")
    private void displayTrafficDetail(){
        try {
            // Reads the extra stored under "traffic_package". If it is absent the cast yields null
            // and the next call throws; the catch only logs the message, so the title and web view
            // stay empty.
            TrafficLaw trafficLaw = (TrafficLaw)getIntent().getSerializableExtra("traffic_package");
            textViewTrafficTitle.setText(trafficLaw.getName());
            webView.loadData(trafficLaw.getDescription(),
                    "text/html; charset=utf-8",
                    "utf-8");

        }catch (Exception ex){
            Log.d("error","displayTrafficDetail: "+ex.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
