/*
 * Lists traffic laws loaded once from the server and opens a detail screen for the one tapped.
 * onCreate sets up the list and an adapter over trafficLawList, then loadData fetches the laws,
 * appends them to that list and notifies the adapter. An empty result, a non-200 answer or a
 * failed call leaves a no-data message in place of the list.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.adapter.TrafficLawAdapter;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.detail.TrafficDetailActivity;
import com.talnorel.EagleTaxiDriver.model.TrafficLaw;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrafficActivity extends AppCompatActivity {
    @BindView(R.id.traffic_recycler_view)
    RecyclerView trafficRecyclerView;
    @BindView(R.id.txt_no_data)
    TextView textViewNoData;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pre_loading)
    ShimmerFrameLayout preLoading;

    /**
     * Shared with the adapter as its data, so it is filled in place rather than replaced.
     */
    private List<TrafficLaw> trafficLawList = new ArrayList<>();
    private TrafficLawAdapter trafficLawAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic);
        ButterKnife.bind(this);

        // Set up Action Bar
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        trafficRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        trafficRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The click callback passes the tapped TrafficLaw as the "traffic_package" extra, so
        // TrafficLaw has to be a type that Intent.putExtra accepts, such as Serializable or
        // Parcelable.
        trafficLawAdapter = new TrafficLawAdapter(this, trafficLawList, trafficLaw -> {
            Intent intent = new Intent(TrafficActivity.this,TrafficDetailActivity.class);
            intent.putExtra("traffic_package",trafficLaw);
            startActivity(intent);
        });


        trafficRecyclerView.setAdapter(trafficLawAdapter);
       loadData();
    }

    /**
     * Requests all traffic laws once; either callback hides the placeholder.
     */
    private void loadData(){
        Api.getInstance()
                .getTrafficLaws()
                .getTrafficLaws()
                .enqueue(new Callback<TrafficLaw.Response>() {
                    @Override
                    public void onResponse(@NotNull Call<TrafficLaw.Response> call, @NotNull Response<TrafficLaw.Response> response) {
                        preLoading.setVisibility(View.GONE);
                        trafficRecyclerView.setVisibility(View.VISIBLE);
                        // Only HTTP 200 with a body counts; any other code, such as 404 or 500,
                        // adds nothing and falls through to the empty check below.
                        if (response.code() == 200 && response.body() != null) {
                            // The body holds an array, so Arrays.asList wraps it for addAll;
                            // entries go after any already in the list.
                            trafficLawList.addAll(Arrays.asList(response.body().getTrafficLaws()));
                            trafficLawAdapter.notifyDataSetChanged();
                        }
                        // If no data.
                        if (trafficLawList.isEmpty()) {
                            trafficRecyclerView.setVisibility(View.GONE);
                            textViewNoData.setVisibility(View.VISIBLE);
                        }
                    }

                    @SuppressLint("LogNotTimber")
                    @Override
                    public void onFailure(@NotNull Call<TrafficLaw.Response> call, @NotNull Throwable t) {
                        // Logs with Log rather than Timber; the annotation above silences the lint
                        // check for that.
                        Log.d("error", "onFailure: " + t.getMessage());
                        // The list is not made visible here, so only the no-data text and a toast
                        // with the error show.
                        preLoading.setVisibility(View.GONE);
                        textViewNoData.setVisibility(View.VISIBLE);
                        Toast.makeText(TrafficActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
