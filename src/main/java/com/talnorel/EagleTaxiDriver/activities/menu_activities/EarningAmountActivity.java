/*
 * Fetches the current driver's earning records through Api, using the id from
 * Driver.getCurrentDriver, and shows them in a RecyclerView with a formatted total. onCreate wires
 * earningAmountList to the adapter, starts the first load and writes today's date into txtDate.
 * Tapping the date icon or its row opens SelectCalendarActivity for a result. When that result is
 * OK, onActivityResult empties the same list through clearAdapter and refills it with the records
 * for the returned date string. Both loads drive one shimmer placeholder, one empty-state text and
 * one total label, and both append to the list the adapter was given.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnorel.EagleTaxiDriver.ClickSoundActivity;
import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.adapter.EarningAmountAdapter;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.api.CustomCallback;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.EarningAmount;
import com.talnorel.EagleTaxiDriver.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Lists the current driver's earnings with a total. It starts with the records the server gives
 * without a date, labelled with today's date, then shows one day picked in SelectCalendarActivity.
 */
public class EarningAmountActivity extends ClickSoundActivity implements View.OnClickListener {

    /**
     * Views assigned by ButterKnife.bind in onCreate; they are null before that call and after the
     * binding is cleared, so no code may touch them earlier.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view_earning_amount)
    RecyclerView recyclerView;
    @BindView(R.id.no_record)
    TextView txtNoRecord;
    @BindView(R.id.txt_earning_amount_value)
    TextView txtTotalPrice;
    @BindView(R.id.date_picker)
    ImageView datePicker;
    @BindView(R.id.pre_loading)
    ShimmerFrameLayout preLoading;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.lyt_date_picker)
    LinearLayout layoutDatePicker;
    /**
     * Built once in onCreate over earningAmountList; every change to that list is followed by
     * notifyDataSetChanged on this adapter.
     */
    private EarningAmountAdapter adapter;
    /**
     * Both callbacks append to this list and clearAdapter empties it, always in place, so the
     * adapter keeps seeing the same instance.
     */
    private List<EarningAmount> earningAmountList = new ArrayList<>();


    /**
     * Ties the launch in onClick to the branch in onActivityResult; any other request code is
     * ignored there.
     */
    static final int REQUEST_CODE_SELECT_CALENDAR = 2;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning_amount);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
        datePicker.setOnClickListener(this);
        layoutDatePicker.setOnClickListener(this);
        // The adapter is attached while the list is still empty; the asynchronous callbacks fill
        // it later.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new EarningAmountAdapter(earningAmountList);
        recyclerView.setAdapter(adapter);
        // loadData only enqueues the request and returns at once, so the date label below is set
        // before any records arrive.
        loadData();
        // Formats as four-digit year, two-digit month and two-digit day joined by hyphens;
        // Locale.US keeps the digits ASCII on any device locale.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        System.out.println(df.format(date));
        txtDate.setText(df.format(date));
    }

    /**
     * Loads the undated earnings for the current driver; the shimmer runs until one of the two
     * callbacks fires.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void loadData() {
        preLoading.startShimmer();
        Driver driver = Driver.getCurrentDriver(this);
        int id = driver.getId();
        Api.getInstance().getEarningAmount().getEarningAmount(id).enqueue(new CustomCallback<EarningAmount.Response>() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NotNull Call<EarningAmount.Response> call, @NotNull Response<EarningAmount.Response> response) {
                super.onResponse(call, response);
                preLoading.stopShimmer();
                preLoading.setVisibility(View.GONE);
                try {
                    // Retrofit leaves body() null for a non-2xx status, in which case the list and
                    // total are left alone but the recycler is still made visible.
                    if (response.body() != null) {
                        // Collections.addAll appends the returned array in order to whatever the
                        // list already holds; it does not clear first.
                        Collections.addAll(earningAmountList, response.body().getEarningAmounts());
                        // Any exception thrown from here on is swallowed by the catch below, which
                        // skips the remaining steps such as notifyDataSetChanged and showing the
                        // recycler.
                        txtTotalPrice.setText(Utils.formatCurrency(Float.valueOf(response.body().getTotal())) + " KHR");
                        adapter.notifyDataSetChanged();
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    // Shows the empty-state text when nothing was added, whether the body was null
                    // or held no records.
                    if (earningAmountList.isEmpty()) {
                        txtNoRecord.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {

                }
            }

            // On a network or conversion failure, the shimmer is hidden, the empty text is shown
            // and the error message is toasted; the total keeps its layout value.
            @Override
            public void onFailure(@NotNull Call<EarningAmount.Response> call, @NotNull Throwable t) {
                preLoading.stopShimmer();
                preLoading.setVisibility(View.GONE);
                txtNoRecord.setVisibility(View.VISIBLE);
                Toast.makeText(EarningAmountActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public AppCompatActivity getActivity() {
                return EarningAmountActivity.this;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The icon and its surrounding row share this handler, and either one opens the calendar under
     * REQUEST_CODE_SELECT_CALENDAR.
     */
    @Override
    public void onClick(View view) {

        if (layoutDatePicker == view || view == datePicker) {
            Intent intent = new Intent(this, SelectCalendarActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT_CALENDAR);
        }
    }

    /**
     * Reloads only for an OK result from the calendar request; a cancelled pick leaves the current
     * list and date label unchanged.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_SELECT_CALENDAR && resultCode == RESULT_OK) {
            // The shimmer is shown and the empty text hidden before the list is cleared, so old
            // records and the old message vanish while the new request is in flight.
            preLoading.startShimmer();
            preLoading.setVisibility(View.VISIBLE);
            txtNoRecord.setVisibility(View.GONE);
            clearAdapter();
            // The picked date arrives as the String extra "date" and is passed to the server
            // unchanged.
            String date = intent.getStringExtra("date");
            Driver driver = Driver.getCurrentDriver(this);
            int id = driver.getId();
            Api.getInstance().getEarningAmount().getEarningAmountByDate(id, date).enqueue(new CustomCallback<EarningAmount.Response>() {
                @Override
                public AppCompatActivity getActivity() {
                    return super.getActivity();
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(@NotNull Call<EarningAmount.Response> call, @NotNull Response<EarningAmount.Response> response) {
                    try {
                        if (response.body() != null) {
                            Collections.addAll(earningAmountList, response.body().getEarningAmounts());
                            // With no records the shimmer is hidden early and the empty text
                            // shown, but the total and date below are still updated.
                            if (earningAmountList.size() == 0) {
                                preLoading.setVisibility(View.GONE);
                                txtNoRecord.setVisibility(View.VISIBLE);
                            }
                            txtTotalPrice.setText(Utils.formatCurrency(Float.valueOf(response.body().getTotal())) + " KHR");
                            // The label switches to the picked date only when a body arrives;
                            // after a failure it keeps the previous date.
                            txtDate.setText(date);
                            adapter.notifyDataSetChanged();
                        }
                        // Runs for a null body too, so the shimmer always stops on a response
                        // unless an exception cut the block short; such an exception is only
                        // printed.
                        preLoading.stopShimmer();
                        preLoading.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } catch(Exception er) {
                        System.out.println(er.getMessage());
                    }
                }

                @Override
                public void onFailure(@NotNull Call<EarningAmount.Response> call, @NotNull Throwable t) {
                    // Same handling as the first load's failure, with an added Timber debug log of
                    // the message.
                    Timber.d("onFailure: %s", t.getMessage());
                    preLoading.stopShimmer();
                    preLoading.setVisibility(View.GONE);
                    txtNoRecord.setVisibility(View.VISIBLE);
                    Toast.makeText(EarningAmountActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Empties the list and refreshes the adapter, skipping both when the list is already empty.
     */
    public void clearAdapter() {
        if (earningAmountList.size() > 0) {
            earningAmountList.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
