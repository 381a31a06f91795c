/*
 * Shows the current driver's payment history with a total in KHR. onCreate binds the views,
 * attaches a PaymentAdapter over paymentList and starts a single load; unlike the bookings screen,
 * it does not reload on resume. loadData shows a shimmer placeholder while the payment API call is
 * in flight, then either fills the shared list and the total or shows the no-record text. After a
 * response, and also after an exception while handling one, device connectivity is checked and a
 * toast warns if the device is offline.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.talnorel.EagleTaxiDriver.adapter.PaymentAdapter;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.api.CustomCallback;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.Payment;
import com.talnorel.EagleTaxiDriver.utils.CheckInternet;
import com.talnorel.EagleTaxiDriver.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class PaymentHistory extends ClickSoundActivity {

    /**
     * Shared by reference with the adapter; payments are appended in place, so
     * notifyDataSetChanged is enough to show them.
     */
    private List<Payment> paymentList = new ArrayList<>();
    private PaymentAdapter adapter;
    @BindView(R.id.no_record)
    TextView txtNoRecord;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_payment)
    RecyclerView recyclerView;

    @BindView(R.id.txt_total_price)
    TextView txtTotalPrice;

    @BindView(R.id.pre_loading)
    ShimmerFrameLayout preLoading;

    /**
     * Used only to decide whether to warn about a missing connection after a response.
     */
    CheckInternet checkInternet = new CheckInternet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        ButterKnife.bind(this);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(view -> finish());

        adapter = new PaymentAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new PaymentAdapter(paymentList, payment -> {
        });

        recyclerView.setAdapter(adapter);

        loadData();
    }

    public void loadData() {

        preLoading.startShimmer();

        int id = Driver.getCurrentDriver(this).getId();
        Api.getInstance().getPayment().getPayment(id).enqueue(new CustomCallback<Payment.Response>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NotNull Call<Payment.Response> call, @NotNull Response<Payment.Response> response) {
                // Runs CustomCallback's own onResponse before this activity handles the body.
                super.onResponse(call, response);

                try {
                    if (response.body() != null) {

                        // Appends every payment from the body in the order returned, then redraws
                        // the list.
                        Collections.addAll(paymentList, response.body().getPayment());
                        adapter.notifyDataSetChanged();
                        // The total is converted to a Double, formatted by Utils.formatCurrency
                        // and suffixed with " KHR"; anything that throws here skips the rest of
                        // the block and goes to the catch.
                        txtTotalPrice.setText(Utils.formatCurrency(Double.valueOf(response.body().getTotal())) + " KHR");


                    }

                    // Reached with or without a body: the loader always gives way to the list, and
                    // an empty list, from a null body or zero payments, also shows the no-record
                    // text.
                    preLoading.stopShimmer();
                    preLoading.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (paymentList.isEmpty()) {
                        preLoading.setVisibility(View.GONE);
                        txtNoRecord.setVisibility(View.VISIBLE);
                    }
                    if (!checkInternet.checkConnection(getApplicationContext()))
                        Toast.makeText(PaymentHistory.this, "Internet is not connecting!..", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    // An exception while handling the response stops and hides the loader and
                    // shows the no-record text.
                    preLoading.stopShimmer();
                    preLoading.setVisibility(View.GONE);
                    txtNoRecord.setVisibility(View.VISIBLE);
                    if (!checkInternet.checkConnection(getApplicationContext()))
                        Toast.makeText(PaymentHistory.this, "Internet is not connecting!..", Toast.LENGTH_SHORT).show();

                }



            }

            @Override
            public void onFailure(@NotNull Call<Payment.Response> call, @NotNull Throwable t) {
                // A failed request hides the loader, shows the no-record text and tells the driver.
                Timber.d("onFailure: " + t.getLocalizedMessage());
                preLoading.stopShimmer();
                preLoading.setVisibility(View.GONE);
                txtNoRecord.setVisibility(View.VISIBLE);
                Toast.makeText(PaymentHistory.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }

            // CustomCallback reaches this activity through getActivity.
            @Override
            public AppCompatActivity getActivity() {
                return PaymentHistory.this;
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
