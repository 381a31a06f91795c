/*
 * Shows one notification passed in as a serializable "notification" extra, with its description as
 * content and its creation time as the toolbar title. Opening the screen also tells the server,
 * for the current driver, that the notification was seen, without waiting for or using the reply.
 * Tapping the delete text shows BaseActivity's loading indicator and sends a delete request. The
 * screen closes once the server answers 200, so NotificationActivity reloads a list without that
 * notification on resume.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnorel.EagleTaxiDriver.BaseActivity;
import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.api.CustomCallback;
import com.talnorel.EagleTaxiDriver.model.BaseResponse;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.Notification;
import com.talnorel.EagleTaxiDriver.utils.Utils;

import java.text.ParseException;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.textView_title)
    TextView toolbarTitle;

    @BindView(R.id.txtContent)
    TextView txtContent;

    @BindView(R.id.txtDelete)
    TextView txtDelete;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(view -> finish());

        // A missing extra yields null; in that case no content, title or seen request is set up.
        Notification notification = (Notification) getIntent().getSerializableExtra("notification");
        if (notification !=null){
            txtContent.setText(notification.getDescription());
            try {
                // The created_at string is read with a date-and-time pattern and written back with
                // a date-only pattern. A ParseException leaves the title as it was and only prints
                // the stack trace.
                toolbarTitle.setText(Utils.formatDate(notification.getCreated_at(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Both callbacks are empty, so the outcome of the seen request has no effect on this
            // screen.
            Api.getInstance().getService().seenNotification(notification.getId(),Driver.getCurrentDriver(this).getId()).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(@NotNull Call<BaseResponse> call, @NotNull Response<BaseResponse> response) {

                }

                @Override
                public void onFailure(@NotNull Call<BaseResponse> call, @NotNull Throwable t) {

                }
            });
        }


        txtDelete.setOnClickListener(view -> {
            showLoading();
            if (notification != null) {
                Api.getInstance().getService().deleteNotification(notification.getId(),Driver.getCurrentDriver(this).getId()).enqueue(new CustomCallback<BaseResponse>() {
                    @Override
                    public void onResponse(@NotNull Call<BaseResponse> call, @NotNull Response<BaseResponse> response) {
                        hideLoading();
                        // A reply other than 200 only hides the loading indicator, leaving the
                        // notification on screen so the user can try again.
                        if (response.code() == 200 ) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<BaseResponse> call, @NotNull Throwable t) {
                        hideLoading();
                        // A network failure shows a general dialog titled with the sorry string
                        // and the error's localized message.
                        Utils.showDialogGeneral(NotificationDetailActivity.this, getString(R.string.sorry), t.getLocalizedMessage(), null).show();
                    }

                    @Override
                    public AppCompatActivity getActivity() {
                        return NotificationDetailActivity.this;
                    }
                });
            }
        });
    }
}
