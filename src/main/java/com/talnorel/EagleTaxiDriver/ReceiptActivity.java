/*
 * Shows the fare receipt for a finished trip, filling text views from a Receipt and an Order
 * passed in the starting Intent. When the driveronly extra is set, it renders the receipt fields
 * locally. Otherwise it fetches the order again from the server by id and renders the reply,
 * including any discount. Each server reply also triggers a profile check, which stops the
 * realtime service if the account is disabled. Confirm and Back both finish with RESULT_OK, and
 * window flags let the screen appear over the lock screen.
 */
package com.talnorel.EagleTaxiDriver;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.api.CustomCallback;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.Dropoff;
import com.talnorel.EagleTaxiDriver.model.Order;
import com.talnorel.EagleTaxiDriver.model.Receipt;
import com.talnorel.EagleTaxiDriver.service.FirebaseRealtimeService;
import com.talnorel.EagleTaxiDriver.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

public class ReceiptActivity extends ClickSoundActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_total)
    TextView txtTotal;
    @BindView(R.id.txt_discount)
    TextView txtDiscount;
    @BindView(R.id.discount_amount)
    TextView discountAmount;
    @BindView(R.id.discount_event)
    TextView discountEvent;
    @BindView(R.id.lyt_discount_amount)
    RelativeLayout layoutDiscountAmount;
    @BindView(R.id.lyt_discount_event)
    RelativeLayout layoutDiscountEvent;
    @BindView(R.id.txt_distance)
    TextView txtDistance;
    @BindView(R.id.txt_duration)
    TextView txtDuration;
    @BindView(R.id.txt_service)
    TextView txtService;
    @BindView(R.id.txt_pickup)
    TextView txtPickup;
    @BindView(R.id.txt_pickup_address)
    TextView txtPickupAddress;
    @BindView(R.id.lyt_dropoff)
    LinearLayout lytDropoff;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.txt_date)
    TextView txtDate;

    /**
     * Read from the extras and used as given; in the server path only its pickup time is still
     * shown.
     */
    private Receipt receipt;
    /**
     * Starts as the extra and is replaced by the server's copy when a reply arrives with a
     * non-null body.
     */
    private Order order;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        // Must follow setContentView so the annotated fields can find their views.
        ButterKnife.bind(this);

        // Both extras are needed later: order supplies the pickup date and, in the server path,
        // the id to fetch.
        receipt = (Receipt) getIntent().getSerializableExtra("receipt");
        order = (Order) getIntent().getSerializableExtra("order");


        // Pickup dates arrive as year-month-day and are shown as full month name, day, then year;
        // Locale.US keeps month names in English on any device.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat displayFormat = new SimpleDateFormat("MMMM dd yyyy", Locale.US);
        try {
            String outDate = displayFormat.format(format.parse(order.getPickup().getPickupDate()));
            txtDate.setText(outDate);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Local path: there is no network call, and everything comes from the receipt extra and
        // the currently stored driver.
        if (getIntent().getBooleanExtra("driveronly", false)) {
            // A total such as "12000 KHR" is split at the space and only "12000" is parsed; a bare
            // number is parsed whole. Either way " KHR" is appended again after formatting.
            if (receipt.getTotal().contains("KHR")) {
                String[] s = receipt.getTotal().split(" ");
                txtTotal.setText(Utils.formatCurrency(Double.parseDouble(s[0])) + " KHR");
            } else {
                // Here the whole string must parse as a double.
                txtTotal.setText(Utils.formatCurrency(Double.parseDouble(receipt.getTotal())) + " KHR");
            }
            txtDuration.setText(receipt.getDuration());
            txtDistance.setText(receipt.getDistance());
            txtService.setText(Driver.getCurrentDriver(ReceiptActivity.this).getService().getServiceName());
            txtPickup.setText(getString(R.string.pickup) + " " + receipt.getPickupTime());
            txtPickupAddress.setText(receipt.getPickupAddress());
            try {
                // The try covers the whole loop: an exception, such as a null dropoff list, stops
                // further rows from being added, while rows already added stay.
                for (Dropoff dropoff : order.getDropoff()) {
                    // Inflated against the content root only for its layout parameters and not
                    // attached there; each row is then added to lytDropoff in dropoff order.
                    View view = getLayoutInflater().inflate(R.layout.layout_receipt_dropoff, findViewById(android.R.id.content), false);
                    TextView txtDropoffAddress = view.findViewById(R.id.txt_dropoff_address);
                    TextView txtDropoff = view.findViewById(R.id.txt_dropoff);

                    txtDropoffAddress.setText(dropoff.getDropOffAddress());
                    txtDropoff.setText(getString(R.string.dropoff) + " " + dropoff.getDropoffTime());
                    lytDropoff.addView(view);
                }
            } catch (Exception ignored) {
            }
        } else {
            // Server path: the order is fetched again by id and every view is filled inside the
            // callback, so the screen shows layout defaults until the reply arrives.
            Api.getInstance().getService().getOrder(String.valueOf(order.getId()))
                    .enqueue(new CustomCallback<Order.Response>() {
                        @Override
                        public void onResponse(@NotNull Call<Order.Response> call, @NotNull Response<Order.Response> response) {
                            super.onResponse(call, response);
                            Log.d("Receipt", "onResponse: "+response.toString());
                            // Runs on every reply, whatever its status code.
                            checkProfile();
                            if (response.code() == 200) {
                                // With an empty body, the order from the extras is kept and
                                // rendered instead.
                                if (response.body() != null) {
                                    order = response.body().getOrder();
                                }

                                if (order != null) {
                                    txtTotal.setText(Utils.formatCurrency(order.getPaid_money()) + " KHR");
                                    // Duration is treated as seconds and shown as minutes and
                                    // seconds; with integer values, 125 gives "2m 5s".
                                    txtDuration.setText(order.getDuration() / 60 + "m " + order.getDuration() % 60 + "s");
                                    txtDistance.setText(Utils.formatCurrency(order.getDistance()) + "km");
                                    txtService.setText(Driver.getCurrentDriver(ReceiptActivity.this).getService().getServiceName());
                                    // Pickup time still comes from the receipt extra, not from the
                                    // fetched order.
                                    txtPickup.setText(getString(R.string.pickup) + " " + receipt.getPickupTime());
                                    txtPickupAddress.setText(order.getPickup().getPickupAddress());

                                    // The discount rows stay hidden unless a discount object
                                    // exists and its amount is positive.
                                    if (order.getDiscount() != null && order.getDiscount().getHas_discount() > 0) {
                                        layoutDiscountAmount.setVisibility(View.VISIBLE);
                                        layoutDiscountEvent.setVisibility(View.VISIBLE);

                                        discountAmount.setText(order.getDiscount().getHas_discount() + "KHR");
                                        discountEvent.setText(order.getDiscount().getEvent());

                                        // Original price (paid + discount), shown struck through
                                        txtDiscount.setVisibility(View.VISIBLE);
                                        // The two amounts are added before the text is appended,
                                        // because + evaluates left to right; for example, 9000
                                        // paid and 1000 discount show as their sum, 10000,
                                        // followed by KHR.
                                        txtDiscount.setText(order.getPaid_money() + order.getDiscount().getHas_discount() + "KHR");
                                        // OR-ing keeps the existing paint flags and only adds the
                                        // strike-through.
                                        txtDiscount.setPaintFlags(txtDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    }
                                    try {
                                        for (Dropoff dropoff : order.getDropoff()) {
                                            View view = getLayoutInflater().inflate(R.layout.layout_receipt_dropoff, findViewById(android.R.id.content), false);
                                            TextView txtDropoffAddress = view.findViewById(R.id.txt_dropoff_address);
                                            TextView txtDropoff = view.findViewById(R.id.txt_dropoff);

                                            txtDropoffAddress.setText(dropoff.getDropOffAddress());
                                            txtDropoff.setText(getString(R.string.dropoff) + " " + dropoff.getDropoffTime());
                                            lytDropoff.addView(view);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }

                        @Override
                        public AppCompatActivity getActivity() {
                            // Gives the shared callback the activity to act on.
                            return ReceiptActivity.this;
                        }

                        @Override
                        public void onFailure(@NotNull Call<Order.Response> call, @NotNull Throwable t) {
                            super.onFailure(call, t);
                            // A network failure only shows its message; the views keep their
                            // layout text.
                            Toast.makeText(ReceiptActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        // Confirm and Back both return RESULT_OK, so the caller sees the same result either way.
        btnConfirm.setOnClickListener(view -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void onAttachedToWindow() {
        // Set when the window attaches, so the receipt can show over the lock screen, wake the
        // display and keep it on while visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Fetches the profile only for its side effects: the success handler just defers to the base
     * callback, and the account-disabled hook also stops the realtime service.
     */
    private void checkProfile() {
        Api.getInstance().getService().getProfile().enqueue(new CustomCallback<Driver.Response>() {
            @Override
            public void onResponse(@NotNull Call<Driver.Response> call, @NotNull Response<Driver.Response> response) {
                super.onResponse(call, response);
            }

            @Override
            public void onAccountDisabled() {
                super.onAccountDisabled();
                try {
                    // Errors from stopping the service are swallowed, after the base
                    // disabled-account handling has already run.
                    stopService(getFirebaseServiceIntent());
                } catch (Exception ignored) {
                }
            }

            @Override
            public AppCompatActivity getActivity() {
                return ReceiptActivity.this;
            }
        });
    }

    private Intent getFirebaseServiceIntent() {
        // A new explicit intent on each call; stopService matches it by the component it names.
        return new Intent(ReceiptActivity.this, FirebaseRealtimeService.class);
    }
}
