/*
 * Shows the driver's second wallet: a total and a list of commission entries from the server, plus
 * a dialog to transfer part of the balance and one to read withdrawal info. onCreate binds the
 * views, wires both buttons and starts the first load2ndWallet call. The balance lives in
 * remainBalance: the transfer dialog reads it, transferMoney lowers it or gives the amount back,
 * and load2ndWallet overwrites it with the server total. walletList is the adapter's own data, so
 * it is changed in place and the adapter is notified rather than handed a new list.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnorel.EagleTaxiDriver.BaseActivity;
import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.adapter.WalletAdapter;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.api.CustomCallback;
import com.talnorel.EagleTaxiDriver.model.AppSession;
import com.talnorel.EagleTaxiDriver.model.BaseResponse;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.SecondWallet;
import com.talnorel.EagleTaxiDriver.utils.CheckInternet;
import com.talnorel.EagleTaxiDriver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class SecondWalletActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view_balance)
    RecyclerView recyclerView;
    @BindView(R.id.pre_loading)
    ShimmerFrameLayout preLoading;
    @BindView(R.id.txt_total)
    TextView totalPrice;
    @BindView(R.id.btn_transfer)
    Button btnTransfer;
    @BindView(R.id.btn_withdraw)
    Button btnWithdraw;
    @BindView(R.id.no_record)
    TextView txtNoRecord;

    /**
     * Handed to WalletAdapter once in onCreate and never reassigned, so the adapter sees new rows
     * only because this same instance is filled and cleared.
     */
    private List<SecondWallet> walletList = new ArrayList<>();
    private WalletAdapter adapter;
    /**
     * Holds whichever dialog was opened last, transfer or withdraw; the OK and Cancel handlers
     * dismiss through this field.
     */
    AlertDialog alertDialog;

    CheckInternet checkInternet = new CheckInternet();

    /**
     * Balance from the last load. The transfer dialog checks amounts against it, and it is lowered
     * as soon as a transfer is sent, before the server answers; a refused or failed transfer gives
     * the amount back.
     */
    int remainBalance = 0;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_wallet);
        // Binding must follow setContentView, since it looks up the @BindView fields in the layout
        // just set; before this call those fields are null.
        ButterKnife.bind(this);

        // Set up Action Bar
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        // The adapter starts with the empty list; load2ndWallet fills it later and calls
        // notifyDataSetChanged.
        adapter = new WalletAdapter(walletList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Builds a fresh transfer dialog on each tap, showing the remainBalance of that moment;
        // touches outside it do not close it.
        btnTransfer.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(SecondWalletActivity.this);
            LayoutInflater inflater = LayoutInflater.from(SecondWalletActivity.this);
            View dialogView = inflater.inflate(R.layout.dialog_transfer, null, false);
            builder.setView(dialogView);
            alertDialog = builder.create();
            alertDialog.show();
            if (alertDialog.getWindow() != null) {
                // A transparent window, so only the dialog layout's own background shows.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            alertDialog.setCanceledOnTouchOutside(false);
            TextView balance = dialogView.findViewById(R.id.txt_balance);
            EditText amount = dialogView.findViewById(R.id.txt_amount);
            Button btnOK = dialogView.findViewById(R.id.btn_ok);
            Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
            balance.setText(remainBalance + " KHR");
            btnOK.setOnClickListener(button -> {
                int money;
                try {
                    // Blank input, decimals or numbers beyond the int range throw
                    // NumberFormatException here, and the dialog stays open with an error on the
                    // field.
                    money = Integer.parseInt(amount.getText().toString());
                } catch (NumberFormatException e) {
                    amount.setError("Please enter a valid amount");
                    return;
                }
                // Example: with remainBalance 10000, an amount of 12000 is refused here, while
                // 10000 passes and leaves 0 locally.
                if (money > remainBalance) {
                    amount.setError("You don't have enough balance in wallet");
                    return;
                }
                // The dialog closes and the local balance drops before the request is made. After
                // a successful transfer, load2ndWallet replaces this balance with the server
                // total; otherwise transferMoney gives the amount back.
                alertDialog.dismiss();
                remainBalance = remainBalance - money;
                transferMoney(money);
            });
            btnCancel.setOnClickListener(button -> alertDialog.dismiss());
        });

        // The withdraw dialog only shows text, the wallet info from the app session, and an OK
        // button that closes it.
        btnWithdraw.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(SecondWalletActivity.this);
            LayoutInflater inflater = LayoutInflater.from(SecondWalletActivity.this);
            View dialogView = inflater.inflate(R.layout.dialog_withdraw, null, false);
            builder.setView(dialogView);
            alertDialog = builder.create();
            alertDialog.show();
            if (alertDialog.getWindow() != null) {
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            alertDialog.setCanceledOnTouchOutside(false);

            Button btnOk = dialogView.findViewById(R.id.btn_ok);
            TextView walletInfo = dialogView.findViewById(R.id.walletInfo);
            // Html.fromHtml renders the stored info's markup; getWing() is dereferenced directly,
            // so the session must already hold it.
            walletInfo.setText(Html.fromHtml(AppSession.getAppSession(this).getWing().getWallet_info()));
            btnOk.setOnClickListener(button -> alertDialog.dismiss());
        });

        // First load; within this class the only later reload comes after a successful transfer.
        load2ndWallet();
    }

    /**
     * Starts the shimmer placeholder, then asks the server for the current driver's second wallet.
     * On an answer it sets remainBalance and the total label, appends the commission entries to
     * walletList, swaps the placeholder for the list or the no-record text, and refreshes the
     * adapter. Because it appends instead of replacing, a caller that reloads must clear
     * walletList first, as transferMoney does.
     */
    public void load2ndWallet() {
        preLoading.startShimmer();
        int driverId = Driver.getCurrentDriver(this).getId();
        Api.getInstance().getBalance()
                .get2ndWallet(driverId).enqueue(new CustomCallback<SecondWallet.Response>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NotNull Call<SecondWallet.Response> call, @NotNull Response<SecondWallet.Response> response) {
                super.onResponse(call, response);
                Timber.d("onResponse: get all data");
                // Any exception in the update is only logged, and whatever follows it in this
                // block is skipped.
                try {
                    if (response.body() != null) {
                        // The server total replaces the value transferMoney lowered before its
                        // request.
                        remainBalance = response.body().getTotal();
                        totalPrice.setText(remainBalance + " KHR");
                    }
                    if (response.body() != null) {
                        // Appended after whatever the list already holds.
                        walletList.addAll(response.body().getCommission());
                    }
                    preLoading.stopShimmer();
                    preLoading.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // If no data.
                    if (walletList.isEmpty()) {
                        preLoading.setVisibility(View.GONE);
                        txtNoRecord.setVisibility(View.VISIBLE);
                    } else {
                        txtNoRecord.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    if (response.body() != null) {
                        // Overwrites the plain number set above with the Utils.formatCurrency
                        // form, so the label ends up showing the formatted total.
                        totalPrice.setText(Utils.formatCurrency(response.body().getTotal()) + " KHR");
                    }

                    // The connectivity check runs only once a response has arrived and only adds a
                    // toast; it changes nothing on screen.
                    if (!checkInternet.checkConnection(getApplicationContext())) {
                        Toast.makeText(SecondWalletActivity.this, "Internet is not connecting!..", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Timber.d("onResponse: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(@NotNull Call<SecondWallet.Response> call, @NotNull Throwable t) {
                Timber.d("onFailure: " + t.getMessage());
                preLoading.stopShimmer();
                preLoading.setVisibility(View.GONE);
                txtNoRecord.setVisibility(View.VISIBLE);
                Toast.makeText(SecondWalletActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public AppCompatActivity getActivity() {
                return SecondWalletActivity.this;
            }
        });
    }

    /**
     * Asks the server to transfer the amount for the current driver. The loading indicator stays
     * up until either callback runs. Only the answer "success" counts as done; otherwise the
     * driver is told why and the amount goes back to remainBalance.
     */
    public void transferMoney(int amount) {
        // The loading indicator is hidden first thing in both callbacks below.
        showLoading();
        int driverId = Driver.getCurrentDriver(this).getId();
        Api.getInstance().getBalance()
                .transfer(driverId, amount).enqueue(new CustomCallback<BaseResponse>() {

            @Override
            public void onResponse(@NotNull Call<BaseResponse> call, @NotNull Response<BaseResponse> response) {
                super.onResponse(call, response);
                Timber.d("onResponse: get all data");
                hideLoading();
                try {
                    // Example: remainBalance 10000 and a transfer of 4000 lower it to 6000 before
                    // the call; if the body is missing or its message is anything but "success",
                    // 4000 is added back to give 10000, and the server's message or a generic one
                    // is shown.
                    if (response.body() == null || !"success".equals(response.body().getMessage())) {
                        remainBalance += amount;
                        String message = response.body() != null ? response.body().getMessage() : getString(R.string.update_unsuccess);
                        Utils.showDialogGeneral(SecondWalletActivity.this, getString(R.string.sorry), message, null).show();
                        return;
                    }
                    // Clearing first matters because load2ndWallet appends; without it every entry
                    // would appear twice after the reload.
                    walletList.clear();
                    load2ndWallet();
                    Toast.makeText(SecondWalletActivity.this, "Success Transfer", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Timber.d("onResponse: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(@NotNull Call<BaseResponse> call, @NotNull Throwable t) {
                hideLoading();
                Timber.d("onFailure: " + t.getMessage());
                remainBalance += amount;
                Utils.showDialogGeneral(SecondWalletActivity.this, getString(R.string.sorry), t.getLocalizedMessage(), null).show();
            }

            @Override
            public AppCompatActivity getActivity() {
                return SecondWalletActivity.this;
            }
        });
    }
}
