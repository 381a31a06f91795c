/*
 * Lists emergency contacts fetched from Api and lets the driver dial one. onCreate binds the
 * views, blanks the toolbar title, builds the adapter over emergencyList with a row-click handler,
 * and calls loadData. The asynchronous callback appends each returned entry to that list and
 * refreshes the adapter. A tapped row opens the phone dialer prefilled with that entry's number,
 * and the driver still confirms the call there.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnorel.EagleTaxiDriver.ClickSoundActivity;
import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.adapter.EmergencyAdapter;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.api.CustomCallback;
import com.talnorel.EagleTaxiDriver.model.Emergency;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

public class EmergencyActivity extends ClickSoundActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.emergency_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.pre_loading)
    ShimmerFrameLayout preLoading;
    /**
     * Created in onCreate; the instance assigned together with the click handler is the one
     * attached to the RecyclerView.
     */
    private EmergencyAdapter adapter;
    /**
     * Given to the adapter and filled in place by the callback, so the adapter sees new entries
     * after notifyDataSetChanged.
     */
    private List<Emergency> emergencyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);
        ButterKnife.bind(this);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
        adapter = new EmergencyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The listener receives the tapped Emergency and reads its phone number.
        adapter = new EmergencyAdapter(emergencyList, emergency -> {
            String phoneEmergency = emergency.getPhoneEmergency();
            // Uri.fromParts builds a tel URI and encodes the number as one part; ACTION_DIAL only
            // opens the dialer and needs no call permission.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneEmergency, null)));
        });
        recyclerView.setAdapter(adapter);
        loadData();
    }

    /**
     * Requests the full emergency list with no driver id; the shimmer runs until a callback fires.
     */
    public void loadData() {
        preLoading.startShimmer();
        Api.getInstance().getEmergency().getEmergency().enqueue(new CustomCallback<Emergency.Response>() {

            @Override
            public void onResponse(@NotNull Call<Emergency.Response> call, @NotNull Response<Emergency.Response> response) {
                super.onResponse(call, response);
                try {
                    // The shimmer is hidden on any answer; a null body leaves the recycler hidden.
                    preLoading.stopShimmer();
                    preLoading.setVisibility(View.GONE);
                    if (response.body() != null) {
                        // Entries are appended in server order after anything the list already
                        // holds.
                        for (Emergency emergency : response.body().getEmergencies()) {

                            emergencyList.add(emergency);
                        }
                        // If the loop throws, the catch below swallows it and skips both this
                        // visibility change and the adapter refresh.
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public AppCompatActivity getActivity() {
                return EmergencyActivity.this;
            }

            // A failure hides the shimmer and toasts the error message; no empty-state view exists
            // on this screen.
            @Override
            public void onFailure(@NotNull Call<Emergency.Response> call, @NotNull Throwable t) {
                preLoading.stopShimmer();
                preLoading.setVisibility(View.GONE);
                Toast.makeText(EmergencyActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
