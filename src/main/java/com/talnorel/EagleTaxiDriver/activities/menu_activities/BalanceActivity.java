/*
 * Shows the current driver's balance entries in a list with a total, and offers a refill dialog
 * filled with payment details from the stored session. onCreate binds the views, wires an adapter
 * over balanceList and calls loadData, which fetches entries for the current driver id and appends
 * them to that same list before notifying the adapter. A shimmer placeholder runs until a response
 * or failure arrives. After that, an empty list or a failure shows the no-record text.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnorel.EagleTaxiDriver.ClickSoundActivity;
import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.adapter.BalanceAdapter;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.api.CustomCallback;
import com.talnorel.EagleTaxiDriver.model.AppSession;
import com.talnorel.EagleTaxiDriver.model.Balance;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.utils.CheckInternet;
import com.talnorel.EagleTaxiDriver.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class BalanceActivity extends ClickSoundActivity implements View.OnClickListener {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.txt_total) TextView totalPrice;
    @BindView(R.id.recycler_view_balance) RecyclerView recyclerView;
    @BindView(R.id.no_record) TextView txtNoRecord;
    @BindView(R.id.pre_loading) ShimmerFrameLayout preLoading;
    @BindView(R.id.btn_refill) Button btnRefill;
    /**
     * Shared with the adapter, which is built over this list, so loadData fills it in place and
     * only has to call notifyDataSetChanged.
     */
    private List<Balance> balanceList = new ArrayList<>();
    private BalanceAdapter adapter;
    CheckInternet checkInternet = new CheckInternet();
    /**
     * Kept as a field so the dialog's own button listener can dismiss it; each refill click
     * replaces it with a new dialog.
     */
    AlertDialog alertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        ButterKnife.bind(this);


        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        adapter = new BalanceAdapter(balanceList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // loadData only enqueues the request and returns; entries are added later by its callback.
        loadData();

        recyclerView.setAdapter(adapter);


        btnRefill.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(BalanceActivity.this);
            View dialogView = LayoutInflater.from(BalanceActivity.this).inflate(R.layout.dialog_wing,null,false);
            builder.setView(dialogView);
            alertDialog = builder.create();
            alertDialog.show();
            // The transparent background is set only when the dialog has a window to set it on.
            if (alertDialog.getWindow() != null){
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Touching outside does not close the dialog, so it closes through its refill button
            // or the back key.
            alertDialog.setCanceledOnTouchOutside(false);

            Button refillBtn = dialogView.findViewById(R.id.btn_refill);
            ImageView qrCode = dialogView.findViewById(R.id.qr_code);
            ImageView paymentLogo = dialogView.findViewById(R.id.paymentlogo);
            TextView txtCode = dialogView.findViewById(R.id.code);
            TextView txtAccount = dialogView.findViewById(R.id.account);
            TextView accInfo = dialogView.findViewById(R.id.accInfo);

            // All refill details come from the wing data held in the app session; no request is
            // made here.
            AppSession appSession = AppSession.getAppSession(this);
            Picasso.with(this).load(Utils.correctImagePath(appSession.getWing().getQr_code_image())).fit().centerCrop().into(qrCode);
            Picasso.with(this).load(Utils.correctImagePath(appSession.getWing().getPayment_logo())).fit().centerInside().into(paymentLogo);
            txtCode.setText(getString(R.string.code_1_s,appSession.getWing().getQr_code()));
            txtAccount.setText(getString(R.string.account_1_s,appSession.getWing().getCompany_name()));

            accInfo.setText(appSession.getWing().getAcc_info());
            refillBtn.setOnClickListener(v -> {
                alertDialog.dismiss();
            });
        });
    }

    /**
     * Appends the fetched entries to balanceList without clearing it first, so each call adds to
     * what is already listed.
     */
    public void loadData(){
        preLoading.startShimmer();
        int driverId = Driver.getCurrentDriver(this).getId();
        Api.getInstance().getBalance().getBalance(driverId).enqueue(new CustomCallback<Balance.Response>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NotNull Call<Balance.Response> call, @NotNull final Response<Balance.Response> response) {
                super.onResponse(call,response);
                Timber.d("onResponse: get all data");
                try{
                    if (response.body() != null) {
                        if (response.body().getBalances() != null){
                            // Copies the response array into the list in order; a null array is
                            // skipped and the list keeps its current entries.
                            Collections.addAll(balanceList, response.body().getBalances());
                        }
                        adapter.notifyDataSetChanged();
                        // The total arrives as a string, is parsed with Float.valueOf, formatted,
                        // and " KHR" is added after it. A total that does not parse throws here
                        // and goes to the catch below, so the placeholder and visibility steps
                        // after this line do not run.
                        totalPrice.setText(Utils.formatCurrency(Float.valueOf(response.body().getTotal())) + " KHR");
                    }
                    preLoading.stopShimmer();
                    preLoading.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // With no entries the no-record text is shown; the list was already made
                    // visible above and stays empty.
                    if (balanceList.isEmpty()){
                        preLoading.setVisibility(View.GONE);
                        txtNoRecord.setVisibility(View.VISIBLE);
                    }
                    // The connection check runs only after a response has arrived and only adds a
                    // toast; it does not change what is shown.
                    if (!checkInternet.checkConnection(getApplicationContext())){
                        Toast.makeText(BalanceActivity.this, "Internet is not connecting!..", Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    Timber.d("onResponse: "+e.getMessage());
                }

            }

            // On failure nothing is added to the list: the placeholder stops, the no-record text
            // shows and the error message appears as a toast.
            @Override
            public void onFailure(@NotNull Call<Balance.Response> call, @NotNull Throwable t) {
                Timber.d("onFailure: "+t.getMessage());
                preLoading.stopShimmer();
                preLoading.setVisibility(View.GONE);
                txtNoRecord.setVisibility(View.VISIBLE);
                Toast.makeText(BalanceActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }

            // Hands this activity to CustomCallback.
            @Override
            public AppCompatActivity getActivity() {
                return BalanceActivity.this;
            }
        });
    }


    @Override
    public void onBackPressed() {
       super.onBackPressed();
    }


    @Override
    public void onClick(View view) {


    }


}
