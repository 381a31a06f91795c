/*
 * Lists the current driver's bookings from the booking API and opens a detail screen for the one
 * tapped. onCreate wires the toolbar and a RecyclerView whose adapter shares bookingList with this
 * activity, so any later change to that list only needs notifyDataSetChanged. Each onResume
 * empties the list and calls loadData. loadData shows a shimmer placeholder until the asynchronous
 * response either fills the list or shows the no-record text. When the detail screen returns
 * RESULT_OK, that result is passed on to whoever started this activity, and this activity closes.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import com.talnorel.EagleTaxiDriver.adapter.BookingAdapter;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.api.CustomCallback;
import com.talnorel.EagleTaxiDriver.model.Booking;
import com.talnorel.EagleTaxiDriver.model.Driver;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class MyBookingActivity extends ClickSoundActivity implements Serializable {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view_booking)
    RecyclerView recyclerView;

    @BindView(R.id.txt_no_record)
    TextView txtNoRecord;

    @BindView(R.id.pre_loading)
    ShimmerFrameLayout preLoading;

    /**
     * Backing list shared by reference with the adapter; it is only changed in place, never
     * replaced, so the adapter keeps seeing its contents.
     */
    List<Booking> bookingList = new ArrayList<>();
    BookingAdapter adapter;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_booking);

        ButterKnife.bind(this);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(view -> finish());

        adapter = new BookingAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tapping a row passes that booking as the "booking" extra and waits for a result under
        // request code 123, which onActivityResult checks.
        adapter = new BookingAdapter(bookingList, booking -> {


            Intent intent = new Intent(MyBookingActivity.this, BookingDetailActivity.class);
            intent.putExtra("booking", booking);
            startActivityForResult(intent, 123);


        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first stops bookings from piling up each time the screen comes back into view,
        // for example after returning from the detail screen.
        bookingList.clear();
        adapter.notifyDataSetChanged();

        loadData();

        Timber.d(MyBookingActivity.getDay("05", "08", "2015"));
        Timber.d(MyBookingActivity.getDay("29", "10", "2017"));

    }

    private void loadData() {

        preLoading.startShimmer();

        // Bookings are requested for whichever driver Driver.getCurrentDriver reports for this
        // context.
        int id = Driver.getCurrentDriver(this).getId();
        Api.getInstance().getBooking().getBooking(id).enqueue(new CustomCallback<Booking.Response>() {
            @Override
            public void onResponse(@NotNull Call<Booking.Response> call, @NotNull Response<Booking.Response> response) {

                try {
                    if (response.body() != null) {

                        // The first booking added swaps the shimmer for the list; later iterations
                        // repeat the same visibility calls with no further effect.
                        for (Booking b : response.body().getBookings()) {
                            bookingList.add(b);


                            preLoading.stopShimmer();
                            preLoading.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    // A null body or an empty booking array both end here, with the loader hidden
                    // and the no-record text shown.
                    if (bookingList.isEmpty()){
                        preLoading.setVisibility(View.GONE);
                        txtNoRecord.setVisibility(View.VISIBLE);
                    } else {
                        txtNoRecord.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    // Any exception while filling the list is only printed to standard output; the
                    // views stay as they were at that point.
                    System.out.println(e.getMessage());
                }




            }

            @Override
            public void onFailure(@NotNull Call<Booking.Response> call, @NotNull Throwable t) {

                // A failed request stops the shimmer, shows the no-record text over the cleared
                // list and is told.
                Timber.d("onFailure: " + t.getMessage());
                preLoading.stopShimmer();
                preLoading.setVisibility(View.GONE);
                txtNoRecord.setVisibility(View.VISIBLE);
                Toast.makeText(MyBookingActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

            }

            // Hands this activity to CustomCallback through its getActivity hook.
            @Override
            public AppCompatActivity getActivity() {
                return MyBookingActivity.this;
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the request started for a tapped booking is forwarded; any
        // other result leaves this screen open.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Builds a LocalDate from the three numeric strings and returns the name of its day-of-week
     * constant, so "01", "01", "2000" gives SATURDAY; below API 26 the day argument comes back
     * unchanged. A non-numeric part throws NumberFormatException, and an impossible date such as
     * day 31 of month 2 throws DateTimeException.
     */
    public static String getDay(String day, String month, String year) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return LocalDate.of(Integer.parseInt(year),
                    Integer.parseInt(month),
                    Integer.parseInt(day))
                    .getDayOfWeek()
                    .toString();
        }
        else return day;
    }
}
