/*
 * Shows the current driver's past trips in a list that grows one page at a time as the user
 * scrolls to the bottom. onCreate binds the views, sets up the list and its row-click handler,
 * listens for the outer scroll view reaching its end, and asks for the first page. loadData and
 * its callback share the page counter and the canload flag, so only one request runs at a time and
 * a failed page is asked for again. Each response appends its trips, hides the shimmer placeholder
 * and shows either the list or a no-record label. Tapping a row opens TripHistoryDetail with that
 * trip as an extra.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnorel.EagleTaxiDriver.ClickSoundActivity;
import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.adapter.TripHistoryAdapter;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.api.CustomCallback;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.TripHistory;
import com.talnorel.EagleTaxiDriver.utils.CheckInternet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class TripHistoryActivity extends ClickSoundActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_trip_history)
    RecyclerView recyclerView;
    @BindView(R.id.no_record)
    TextView txtNoRecord;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.pre_loading)
    ShimmerFrameLayout preLoading;

    private TripHistoryAdapter adapter;
    /**
     * Every trip loaded so far, across all pages; it is given to the adapter, and successful pages
     * append to it while nothing here removes entries.
     */
    private List<TripHistory> tripHistoryList = new ArrayList<>();

    CheckInternet checkInternet=new CheckInternet();

    /**
     * Number of the last page asked for; it starts at 0, so the first loadData call requests page
     * 1.
     */
    int page;

    /**
     * Allows only one page request at a time. loadData() clears it when a request starts and
     * onResponse or onFailure sets it again.
     */
    boolean canload=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_histroy);
        ButterKnife.bind(this);
        toolbar.setTitle(" ");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        adapter= new TripHistoryAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the list scrolls together with the outer NestedScrollView,
        // which is why the end of the list is detected on the scroll view.
        recyclerView.setNestedScrollingEnabled(false);

        // Direction 1 means downward, so the next page is requested once the scroll view cannot
        // move down any further.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scroll events arrive in bursts, but loadData() ignores calls while a request is
                // pending.
                if (!v.canScrollVertically(1)) {
                    loadData();
                }
            }
        });

        // The tapped trip is put into the intent under "trip_history", which is the key
        // TripHistoryDetail reads.
        adapter= new TripHistoryAdapter(tripHistoryList,tripHistoryObject-> {
            Intent intent = new Intent(TripHistoryActivity.this, TripHistoryDetail.class);
            intent.putExtra("trip_history",tripHistoryObject);
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
        // The placeholder runs until the first response or failure stops and hides it.
        preLoading.startShimmer();
        loadData();
        Timber.d("onCreate: driver id "+ Driver.getCurrentDriver(this).getId());
    }

    /**
     * Example: the first call moves page from 0 to 1. If that request fails, onFailure sets page
     * back to 0, so the next call asks for page 1 again.
     */
    public  void loadData(){
        if (!canload) return;
        canload=false;
        page ++;
        int driverId=Driver.getCurrentDriver(this).getId();
        Api.getInstance().getTripHistory().getTripHistory(driverId,page).enqueue(new CustomCallback<TripHistory.Response>() {
            @Override
            public void onResponse(@NotNull Call<TripHistory.Response> call, @NotNull Response<TripHistory.Response> response) {
                super.onResponse(call, response);
                try {
                    // The flag is reset before any view work, so an exception later in this block
                    // still leaves paging enabled.
                    canload=true;
                    if (response.body()!=null){
                        // A null body adds nothing but still counts as a loaded page, because page
                        // is not stepped back here.
                        tripHistoryList.addAll(Arrays.asList(response.body().getTripHistories()));
                    }
                    preLoading.stopShimmer();
                    preLoading.setVisibility(View.GONE);
                    // The list is only made visible once it holds at least one trip, and the
                    // adapter is only notified in that case.
                    if (tripHistoryList.isEmpty()){
                        txtNoRecord.setVisibility(View.VISIBLE);
                    }else {
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }

                    if(!checkInternet.checkConnection(getApplicationContext())){
                        Toast.makeText(TripHistoryActivity.this,"Internet is not connecting!..",Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    // Exceptions from the steps above are only logged, and because canload was
                    // already reset, later pages can still load.
                    Timber.d("onResponse: "+e.getMessage());
                }
            }

            @Override
            public void onFailure(@NotNull Call<TripHistory.Response> call, @NotNull Throwable t) {
                Timber.d("onFailure: "+t.getMessage());
                // The failed page is asked for again when the bottom is next reached.
                page--;
                canload=true;
                preLoading.stopShimmer();
                preLoading.setVisibility(View.GONE);
                // Trips already on screen stay shown, and the empty label appears only when
                // nothing has loaded yet.
                if (tripHistoryList.isEmpty()){
                    txtNoRecord.setVisibility(View.VISIBLE);
                }
                Toast.makeText(TripHistoryActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public AppCompatActivity getActivity() {
                return TripHistoryActivity.this;
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
