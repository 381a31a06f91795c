/*
 * Shows one booking's passenger, pickup and drop-off details and lets the driver start a trip from
 * it or cancel it. The booking comes either as a serialized "booking" extra or, without that
 * extra, is fetched by the "booking_id" extra. Both paths store it in the booking field and fill
 * the views through setPassengerInfo. The go and cancel handlers read that field and return early
 * while it is null. Starting a trip hands the new order back to the caller as the result and
 * closes the screen, while a confirmed cancel stops the booking's alarm and closes it.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnorel.EagleTaxiDriver.BaseActivity;
import com.talnorel.EagleTaxiDriver.MainActivity;
import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.api.CustomCallback;
import com.talnorel.EagleTaxiDriver.model.BaseResponse;
import com.talnorel.EagleTaxiDriver.model.Booking;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.Order;
import com.talnorel.EagleTaxiDriver.service.NotificationDismissReceiver;
import com.talnorel.EagleTaxiDriver.utils.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class BookingDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.title_booking_date) TextView txtBookingDate;
    @BindView(R.id.btn_delete) Button btnDelete;
    @BindView(R.id.txt_pass_name) TextView txtPassengerName;
    @BindView(R.id.passenger_profile) CircleImageView passengerProfile;
    @BindView(R.id.txt_pickup_time)TextView txtPickUpTime;
    @BindView(R.id.txt_pickup_address)TextView txtPickUpAddress;
    @BindView(R.id.txt_dropoff_address)TextView txtDropOffAddress;
    @BindView(R.id.txt_driver_id)TextView txtDriverId;
    @BindView(R.id.txt_taxi_color)TextView txtTaxiColor;
    @BindView(R.id.txt_plat_no)TextView txtPlatNo;

    /**
     * Null until one of the two load paths sets it; both click handlers check it before acting.
     */
    Booking booking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_detail_ativity);
        ButterKnife.bind(this);

        toolbar.setTitle(" ");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        // The presence of the extra picks the path: if it is there but deserializes to null,
        // nothing is shown and no fetch is made.
        if (getIntent().hasExtra("booking")) {
            booking = (Booking) getIntent().getSerializableExtra("booking");

            if (booking != null) {
                setPassengerInfo(booking);
            }
        }else {
            // Without a "booking_id" extra, getIntExtra falls back to 0, and that value is sent as
            // the booking id.
            Api.getInstance().getBooking().getBookingDetail(Driver.getCurrentDriver(this).getId(),getIntent().getIntExtra("booking_id",0)).enqueue(new CustomCallback<Booking.Response>() {
                @Override
                public void onResponse(@NotNull Call<Booking.Response> call, @NotNull Response<Booking.Response> response) {
                    super.onResponse(call, response);
                    try { if (response.body() != null){
                        // Only the first booking in the returned array is used. A null or empty
                        // array throws, and the catch below swallows it, so the views stay
                        // unfilled and booking stays null.
                        booking = response.body().getBookings()[0];
                        setPassengerInfo(booking);
                    }
                    } catch (Exception ignored) {
                    }
                }
                @Override
                public AppCompatActivity getActivity() {
                    return BookingDetailActivity.this;
                }
                @Override
                public void onFailure(@NotNull Call<Booking.Response> call, @NotNull Throwable t) {

                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    private void setPassengerInfo(Booking booking){
        txtBookingDate.setText(booking.getPickupDate());
        int lengthOfPassengerName = booking.getPassengerName().length();
        // Names longer than 15 characters are cut to their first 15 and given "...". For example,
        // a 20-character name shows as 15 characters plus three dots, 18 in all. A name of exactly
        // 15 characters is shown whole.
        if (lengthOfPassengerName > 15){
            String substring  = booking.getPassengerName().substring(0, 15);
            txtPassengerName.setText(substring+"...");
        }else {
            txtPassengerName.setText(booking.getPassengerName());
            txtPassengerName.setText(booking.getPassengerName());
        }
        txtDriverId.setText(String.valueOf(booking.getDriverId()));
        // Picasso shows the user_round drawable until the passenger photo loads.
        Picasso.with(this).load(booking.getPassengerPhoto()).fit().centerCrop().placeholder(R.drawable.user_round).into(passengerProfile);
        txtTaxiColor.setText(Driver.getCurrentDriver(this).getTaxiColor());
        txtPlatNo.setText(Driver.getCurrentDriver(this).getPlatNo());
        txtPickUpTime.setText(booking.getPickupTime());
        txtPickUpAddress.setText(booking.getPickupAddress());
        txtDropOffAddress.setText(booking.getDropOffAddress());
        txtDriverId.setText(String.valueOf(booking.getDriverId()));
        Timber.d("onCreate: "+booking.getPassengerPhoto());

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Does nothing while booking is unset, as when the fetch by id failed or found no booking.
     */
    public void onGoClick(View view){
        if (booking == null) return;
        // The loading indicator is shown before the request and hidden first in both callbacks, so
        // it clears on success and on failure alike.
        showLoading();
        Api.getInstance().getService().startTripFromBooking(booking.getId()).enqueue(new CustomCallback<Order.Response>() {
            @Override
            public void onResponse(@NotNull Call<Order.Response> call, @NotNull Response<Order.Response> response) {
                super.onResponse(call,response);
                hideLoading();
                try{
                    if (response.body() != null){
                        Order order = response.body().getOrder();
                        Intent intent = new Intent(BookingDetailActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("type","start_trip");
                        intent.putExtra("pending_id",booking.getId());
                        intent.putExtra("order",order);
                        // The intent is not started here; it goes back to the caller as result
                        // data, carrying type "start_trip", the booking id as "pending_id", and
                        // the new order.
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {
                        // A response with no body, as Retrofit gives for a non-success HTTP
                        // status, shows the generic unsuccessful-update dialog.
                        Utils.showDialogGeneral(BookingDetailActivity.this, getString(R.string.sorry), getString(R.string.update_unsuccess), null).show();
                    }
                }catch (Exception ignored){}

            }
            @Override
            public void onFailure(@NotNull Call<Order.Response> call, @NotNull Throwable t) {
                hideLoading();
                Utils.showDialogGeneral(BookingDetailActivity.this, getString(R.string.sorry), t.getLocalizedMessage(), null).show();
            }
            @Override
            public AppCompatActivity getActivity() {
                return BookingDetailActivity.this;
            }
        });

    }
    /**
     * The cancel request itself is sent only from the confirmation dialog's OK button.
     */
    public void onCancelClick(View view){
        if (booking == null) return;
        showConfirmDialog();
    }
    /**
     * Builds the confirmation dialog from layout_cancel_booking. OK sends the cancel request and
     * dismisses the dialog without waiting for the reply, while Cancel only dismisses it.
     */
    private void showConfirmDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflating against the content view with attachToRoot false gives the layout its parent's
        // layout params without adding it there, leaving the dialog to hold it.
        View view = getLayoutInflater().inflate(R.layout.layout_cancel_booking, findViewById(android.R.id.content), false);
        builder.setView(view);

        Button btnOk = view.findViewById(R.id.btn_ok);
        Button btnCancel = view.findViewById(R.id.btn_cancel);

        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        btnOk.setOnClickListener(v->{
            showLoading();
            Api.getInstance().getBooking().cancelBooking(booking.getId()).enqueue(new CustomCallback<BaseResponse>() {
                @Override
                public void onResponse(@NotNull Call<BaseResponse> call, @NotNull Response<BaseResponse> response) {
                    super.onResponse(call,response);
                    hideLoading();
                    try {
                        if (response.body() != null){
                            // Only a message exactly equal to "success" confirms the cancel. The
                            // booking's scheduled alarm is then stopped and the screen closes.
                            // Any other answer is shown, and the screen stays.
                            if (response.body().getMessage().equals("success")){
                                Toast.makeText(BookingDetailActivity.this, R.string.cancel_success, Toast.LENGTH_SHORT).show();
                                NotificationDismissReceiver.stopAlarmManager(booking.getId());
                                finish();
                            } else {
                                Utils.showDialogGeneral(BookingDetailActivity.this, getString(R.string.sorry), response.body().getMessage(), null).show();
                            }
                        } else {
                            Utils.showDialogGeneral(BookingDetailActivity.this, getString(R.string.sorry), getString(R.string.update_unsuccess), null).show();
                        }
                    }catch (Exception e){
                        hideLoading();
                        e.printStackTrace();
                        Timber.d("onResponse: "+e.toString());
                    }
                }
                @Override
                public void onFailure(@NotNull Call<BaseResponse> call, @NotNull Throwable t) {
                    hideLoading();
                    Utils.showDialogGeneral(BookingDetailActivity.this, getString(R.string.sorry), t.getLocalizedMessage(), null).show();
                }
                @Override
                public AppCompatActivity getActivity() {
                    return BookingDetailActivity.this;
                }
            });
            // Runs right after enqueueing, so the loading indicator, not the dialog, covers the
            // wait for the reply.
            dialog.dismiss();
        });
        btnCancel.setOnClickListener(v->dialog.dismiss());
        dialog.show();
    }
}
