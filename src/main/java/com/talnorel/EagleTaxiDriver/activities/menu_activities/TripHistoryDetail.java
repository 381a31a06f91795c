/*
 * Shows one past trip in full and lets the driver delete it. onCreate reads the trip passed in the
 * intent, then fills the date, distance and duration, price, pickup, driver, service, company and
 * discount fields, and adds one row per drop-off. The delete button opens a yes/no dialog. Yes
 * sends a delete request for the current driver and this trip's id. On success the app returns to
 * TripHistoryActivity, and any other answer is shown in an error dialog.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnorel.EagleTaxiDriver.ClickSoundActivity;
import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.api.CustomCallback;
import com.talnorel.EagleTaxiDriver.model.BaseResponse;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.DropOffAddress;
import com.talnorel.EagleTaxiDriver.model.TripHistory;
import com.talnorel.EagleTaxiDriver.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

public class TripHistoryDetail extends ClickSoundActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title_booking_date)
    TextView titleBookingDate;
    @BindView(R.id.txt_value_price)
    TextView txtPaidMoney;
    @BindView(R.id.txt_distance_and_time)
    TextView txtDistanceTime;
    @BindView(R.id.txt_pickup_time)
    TextView txtPickUpTime;
    @BindView(R.id.txt_pickup_address)
    TextView txtPickupAddress;
    @BindView(R.id.txt_driver_id)
    TextView txtDriverId;
    @BindView(R.id.txt_driver_plat)
    TextView txtDriverPlat;
    @BindView(R.id.txt_service_type)
    TextView txtServiceType;
    @BindView(R.id.txt_company_name)
    TextView txtCompany;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.lyt_dropoff)
    LinearLayout layoutDropoff;
    @BindView(R.id.lyt_discount)
    RelativeLayout layoutDiscount;
    @BindView(R.id.discount_amount)
    TextView discountAmount;
    @BindView(R.id.discount_event)
    TextView discountEvent;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_histroy_detail);
        ButterKnife.bind(this);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // onCreate needs this extra, since every step below reads from it; TripHistoryActivity
        // sets it under the same key.
        final TripHistory objectTripHistory = (TripHistory) getIntent().getSerializableExtra("trip_history");
        // When parsing, a single d still accepts a two-digit day; the parsed date is shown as a
        // full month name and a two-digit day.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-d",Locale.US);

        try {
            Date date = dateFormat.parse(objectTripHistory.getOperationDate());
            String bookingDate = new SimpleDateFormat("MMMM dd",Locale.US).format(date);
            titleBookingDate.setText(bookingDate);
            // The duration is in seconds and is split into minutes and leftover seconds, e.g. 125
            // gives 2 and 5, shown as "2m 5s" after the distance and "km/ ".
            long durationSeconds= objectTripHistory.getDuration();
            long minute = durationSeconds / 60;
            long second = durationSeconds % 60;
            // The distance arrives as a string and must parse as a double before
            // Utils.formatCurrency formats it; a parse error jumps to the catch.
            String distanceTime = Utils.formatCurrency(Double.parseDouble(objectTripHistory.getDistance())) + " km" + "/ "+minute+"m "+second+"s";
            txtDistanceTime.setText(distanceTime);
            txtPickUpTime.setText(objectTripHistory.getOperationPickupTime());

        } catch (Exception e) {
            // A failure here only skips the rest of this block: the message is printed and shown
            // as a toast, and the fields below are still filled.
            System.out.println(e.getMessage());
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }

        // The paid amount must also parse as a double, but it sits outside the try above, so a
        // parse error here is not caught in this method.
        String amount = Utils.formatCurrency(Double.parseDouble(objectTripHistory.getPaidMoney())) + " KHR";
        txtPaidMoney.setText(amount);
        txtPickupAddress.setText(objectTripHistory.getPickupAddress());
        txtDriverId.setText(objectTripHistory.getDriverId());
        txtDriverPlat.setText(objectTripHistory.getDriverPlate());
        txtServiceType.setText(objectTripHistory.getService());
        txtCompany.setText(objectTripHistory.getCompany());

        //setup discount
        if(objectTripHistory.getDiscount()!=null){
            discountAmount.setText(objectTripHistory.getDiscount().getHas_discount()+"KHR");
            discountEvent.setText(objectTripHistory.getDiscount().getEvent());
        }else {
            layoutDiscount.setVisibility(View.GONE);
        }
        //setup drop off

        for (DropOffAddress dropOffAddress : objectTripHistory.getDropoffAddress()) {
            final View markerLayout =getLayoutInflater().inflate(R.layout.layout_dropoff, findViewById(android.R.id.content), false);
            TextView txtDropTime= markerLayout.findViewById(R.id.txt_dropoff_time);
            TextView txtDropAddress=markerLayout.findViewById(R.id.txt_dropoff_address);
            txtDropTime.setText(dropOffAddress.getDropOffTime());
            txtDropAddress.setText(dropOffAddress.getDropOffAddress());
            layoutDropoff.addView(markerLayout);
        }

        // The trip's id is captured here and sent with the delete request if the driver confirms.
        btnDelete.setOnClickListener((v)->{
             viewDialog(objectTripHistory.getId());
        });
    }

    // Confirm and delete trip history
    public void viewDialog(String id) {
        // The dialog uses a custom yes/no layout. Only No, or a response to the delete request,
        // dismisses it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.yes_no_dialog, null);
        builder.setView(dialogView);
        ButterKnife.bind(dialogView, this);

        final Button btnYes = dialogView.findViewById(R.id.btn_yes);
        final Button btnNo = dialogView.findViewById(R.id.btn_no);
        final TextView desc = dialogView.findViewById(R.id.txt_description);
        desc.setText(R.string.want_to_delete);
        final TextView txt = dialogView.findViewById(R.id.txt_title);
        // Only the description is shown; the dialog's title view is hidden.
        txt.setVisibility(View.GONE);

        final AlertDialog dialog = builder.create();
        btnYes.setOnClickListener(v -> {
            int driverId=Driver.getCurrentDriver(this).getId();
            Api.getInstance().getTripHistory().deleteTripHistory(driverId,id).enqueue(new CustomCallback<BaseResponse>() {
                @Override
                public void onResponse(@NotNull Call<BaseResponse> call, @NotNull Response<BaseResponse> response) {
                    // Only a body whose message is "success" confirms the delete. Any other answer
                    // is shown, and the screen stays.
                    if (response.body() == null || !"success".equals(response.body().getMessage())) {
                        dialog.dismiss();
                        // When a body exists, the server's own message is shown; otherwise the
                        // update_unsuccess string is used.
                        Utils.showDialogGeneral(TripHistoryDetail.this, getString(R.string.sorry), response.body() != null ? response.body().getMessage() : getString(R.string.update_unsuccess), null).show();
                        return;
                    }
                    Toast.makeText(TripHistoryDetail.this, R.string.delete_success, Toast.LENGTH_SHORT).show();
                    // CLEAR_TOP removes this detail screen from above an existing
                    // TripHistoryActivity in the task. In the standard launch mode that instance
                    // is also recreated, so the list loads again from the first page.
                    Intent intent = new Intent(TripHistoryDetail.this, TripHistoryActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    dialog.dismiss();
                    TripHistoryDetail.this.startActivity(intent);
                }

                @Override
                public void onFailure(@NotNull Call<BaseResponse> call, @NotNull Throwable t) {
                    // Failure handling is left to CustomCallback, and the confirmation dialog is
                    // not dismissed here.
                    super.onFailure(call, t);
                }

                @Override
                public AppCompatActivity getActivity() {
                    return super.getActivity();
                }
            });

        });

        btnNo.setOnClickListener(v -> dialog.dismiss());

        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.show();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
