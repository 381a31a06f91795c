/*
 * Shows the current driver's notifications in a list and opens a detail screen for the one tapped.
 * The list is requested again on every onResume, so a notification deleted on the detail screen no
 * longer appears when the user comes back. Each successful response builds a fresh
 * NotificationAdapter and attaches it with a new layout manager, replacing whatever list was shown
 * before. No list state is kept between loads.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.adapter.NotificationAdapter;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.api.CustomCallback;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.Notification;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(view ->
                finish()
        );
    }

    @Override
    protected void onResume() {
        super.onResume();

        getNotification();
    }

    private void getNotification() {
        Api.getInstance().getService().getNotification(Driver.getCurrentDriver(this).getId()).enqueue(new CustomCallback<Notification.Response>() {
            @Override
            public void onResponse(@NotNull Call<Notification.Response> call, @NotNull Response<Notification.Response> response) {
                // Only an HTTP 200 with a non-null body and a non-null notification list replaces
                // the list; any other code, a null body or a null list leaves the list already on
                // screen in place.
                if (response.code() == 200) {
                    List<Notification> data = null;
                    if (response.body()!=null){
                        data = response.body().getNotifications();
                    }
                    if (data != null) {
                        // The tapped notification goes to NotificationDetailActivity as the
                        // "notification" extra, which that screen reads back.
                        NotificationAdapter adapter = new NotificationAdapter(data, notification -> {
                            Intent intent = new Intent(NotificationActivity.this, NotificationDetailActivity.class);
                            intent.putExtra("notification", notification);
                            startActivity(intent);
                        });
                        recyclerView.setLayoutManager(new LinearLayoutManager(NotificationActivity.this));
                        recyclerView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<Notification.Response> call, @NotNull Throwable t) {

            }

            // Supplies this activity to CustomCallback through its getActivity hook.
            @Override
            public AppCompatActivity getActivity() {
                return NotificationActivity.this;
            }
        });
    }
}
