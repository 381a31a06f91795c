/*
 * Runs the SMS-code step of sign-in for the number passed in the "phone" extra. Four characters in
 * pinCode, typed or filled from an SMS, call verifyCode. The server's reply then picks one of four
 * paths: show an error, store a stub driver and open sign-up, show the pending notice, or save
 * driver and session data and restart the task at MainActivity. A 60-second countdown gates the
 * resend link, which reuses the static sendCode that SigninActivity also calls. The SMS listener
 * and the timer are set up in onCreate and released in onDestroy.
 */
package com.talnorel.EagleTaxiDriver;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.api.CustomCallback;
import com.talnorel.EagleTaxiDriver.model.AppSession;
import com.talnorel.EagleTaxiDriver.model.BaseResponse;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.service.SmsReceiver;
import com.talnorel.EagleTaxiDriver.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Takes the 4-digit code sent to the "phone" extra and signs in, or sends an unknown number on to
 * sign-up.
 */
public class VerificationCodeActivity extends ClickSoundActivity {

    @BindView(R.id.lbl_verify)
    TextView lbl_verify;
    @BindView(R.id.txt_resend)
    TextView txtResend;
    @BindView(R.id.txt_countdown)
    TextView txtCountdown;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.code_hint)
    TextView codeHint;
    @BindView(R.id.pin_code)
    EditText pinCode;

    /**
     * The full number including the dialling code. sendCode, verifyCode and the stub driver saved
     * for sign-up all use it.
     */
    String phone;
    String myLanguage;
    /**
     * Replaced on each startCountdown call; onDestroy cancels whichever timer was created last.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.verify_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener((v) -> finish());
        phone = getIntent().getStringExtra("phone");
        // Read before sign-in so it can be set again on the driver the server returns.
        myLanguage = Driver.getCurrentDriver(this).getLanguage();
        lbl_verify.setText(getString(R.string.verify_sent_to, phone));
        pinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change that leaves exactly four characters sends a request, whether the
                // text was typed or set by the SMS listener below.
                if (s.length() == 4) {
                    verifyCode(s.toString());
                }
            }
        });
        // The countdown restarts only once the backend confirms the new send. On failure the
        // resend link stays visible.
        txtResend.setOnClickListener(v -> sendCode(this, phone, this::startCountdown));
        // Fills the code from the verification SMS: its first run of exactly 4 digits.
        SmsReceiver.bindListener(messageText -> {
            // The lookarounds reject four digits inside a longer number. In "code 12345 or 6789",
            // 1234 fails because 5 follows it, and 6789 matches.
            Matcher matcher = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)").matcher(messageText);
            if (matcher.find()) {
                // setText fires afterTextChanged, which sends the verification request.
                pinCode.setText(matcher.group());
            }
        });
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        // Removes the SMS callback registered in onCreate so that a later message does not write
        // into this activity's views.
        SmsReceiver.bindListener(null);
        // startCountdown always runs in onCreate, so the timer is set by the time onDestroy runs.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Hides "resend" for 60 s while the countdown shows the seconds left.
     */
    private void startCountdown() {
        txtResend.setVisibility(View.GONE);
        txtCountdown.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59001 ms gives (59001 + 999) / 1000 = 60, and 1000
                // ms gives 1.
                txtCountdown.setText(getString(R.string.verify_resend_in, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                txtCountdown.setVisibility(View.GONE);
                txtResend.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Asks the backend to send a code by SMS to phone; onSent runs once it has.
     */
    static void sendCode(BaseActivity activity, String phone, Runnable onSent) {
        Timber.d("sendCode: " + phone);
        // Every callback path below calls hideLoading, so every outcome clears the loading state.
        activity.showLoading();
        Api.getInstance().getService().sendVerificationCode(phone).enqueue(new CustomCallback<BaseResponse>() {
            @Override
            public void onResponse(@NotNull Call<BaseResponse> call, @NotNull Response<BaseResponse> response) {
                super.onResponse(call, response);
                activity.hideLoading();
                if (response.isSuccessful()) {
                    onSent.run();
                } else if (response.code() != ACCOUNT_DISABLED) {
                    Toast.makeText(activity, R.string.signin_send_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NotNull Call<BaseResponse> call, @NotNull Throwable t) {
                super.onFailure(call, t);
                activity.hideLoading();
                Toast.makeText(activity, R.string.signin_send_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public AppCompatActivity getActivity() {
                return activity;
            }
        });
    }

    private void verifyCode(String code) {
        Timber.d("verifyCode: " + phone);
        showLoading();
        Api.getInstance().getService().verifyCode(phone, code).enqueue(new CustomCallback<Driver.Response>() {
            @Override
            public void onResponse(@NotNull Call<Driver.Response> call, @NotNull Response<Driver.Response> response) {
                super.onResponse(call, response);
                hideLoading();
                // A disabled account returns before the body is read; loading has already been
                // hidden.
                if (response.code() == ACCOUNT_DISABLED) {
                    return;
                }
                Driver.Response body = response.body();
                // A null body takes the same wrong-code branch as a body without a driver.
                Driver driver = body == null ? null : body.getDriver();
                if (driver == null) {
                    // Wrong code.
                    String message = body == null ? null : body.getMessage();
                    // The server's message is shown when present, otherwise the local wrong-code
                    // text.
                    pinCode.setError(message != null ? message : getString(R.string.verify_wrong_code));
                } else if (driver.getId() == 0) {
                    // Unknown number: keep phone and id token for sign-up.
                    Driver newDriver = new Driver();
                    newDriver.setPhoneNumber(phone);
                    newDriver.setIdToken(driver.getIdToken());
                    newDriver.setLanguage(myLanguage);
                    newDriver.save(VerificationCodeActivity.this);
                    startActivity(SignUpActivity.class);
                } else if ("pending".equals(driver.getStatus())) {
                    // Nothing is saved for a pending driver, and the activity stays open on the
                    // notice.
                    Utils.showDialogGeneral(VerificationCodeActivity.this, getString(R.string.information), body.getMessage(), null).show();
                } else {
                    // Puts the language read in onCreate back on the returned driver before that
                    // driver replaces the stored one.
                    driver.setLanguage(myLanguage);
                    driver.save(VerificationCodeActivity.this);
                    AppSession appSession = AppSession.getAppSession(VerificationCodeActivity.this);
                    // The trip percent and wing values from the reply are stored in AppSession
                    // next to the saved driver.
                    appSession.setSetTripPercent(body.getPercent());
                    appSession.setWing(body.getWing());
                    appSession.save(VerificationCodeActivity.this);
                    Intent intent = new Intent(VerificationCodeActivity.this, MainActivity.class);
                    // Clears the task so Back cannot return to sign-in.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(@NotNull Call<Driver.Response> call, @NotNull Throwable t) {
                super.onFailure(call, t);
                hideLoading();
                // pinCode keeps its four characters, so retrying needs an edit that brings the
                // text back to four.
                Toast.makeText(VerificationCodeActivity.this, R.string.verify_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public AppCompatActivity getActivity() {
                return VerificationCodeActivity.this;
            }
        });
    }
}
