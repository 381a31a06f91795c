package com.talnorel.EagleTaxiDriver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnorel.EagleTaxiDriver.adapter.SpinnerAdapter;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.api.CustomCallback;
import com.talnorel.EagleTaxiDriver.model.BaseResponse;
import com.talnorel.EagleTaxiDriver.model.Driver;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Launcher: opens MainActivity for a stored approved driver, otherwise asks for the phone number
 * and has a verification code sent to it.
 */
public class SigninActivity extends ClickSoundActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edt_country_phone)
    Spinner edtCountryPhone;
    @BindView(R.id.edt_phone_number)
    EditText edtPhoneNumber;
    @BindView(R.id.btn_signin)
    Button btnSignin;

    private int[] flag = new int[]{R.mipmap.kh_flag};
    private String[] country = new String[]{"+855"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Driver driver = Driver.getCurrentDriver(this);
        // A driver saved by sign-up still waits for the admin, so only a non-pending one goes on.
        if (driver.getId() != 0 && !"pending".equals(driver.getStatus())) {
            startActivity(MainActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_signin);
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.signin_title);
        setSupportActionBar(toolbar);
        btnSignin.setOnClickListener(this);
        setCountryPhone();
    }

    @Override
    public void onClick(View v) {
        if (v == btnSignin && validateInputForm()) {
            sendCode(country[0] + edtPhoneNumber.getText().toString());
        }
    }

    private void sendCode(String phone) {
        Timber.d("sendCode: " + phone);
        showLoading();
        Api.getInstance().getService().sendVerificationCode(phone).enqueue(new CustomCallback<BaseResponse>() {
            @Override
            public void onResponse(@NotNull Call<BaseResponse> call, @NotNull Response<BaseResponse> response) {
                super.onResponse(call, response);
                hideLoading();
                if (response.isSuccessful()) {
                    Intent intent = new Intent(SigninActivity.this, VerificationCodeActivity.class);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                } else if (response.code() != ACCOUNT_DISABLED) {
                    Toast.makeText(SigninActivity.this, R.string.signin_send_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NotNull Call<BaseResponse> call, @NotNull Throwable t) {
                super.onFailure(call, t);
                hideLoading();
                Toast.makeText(SigninActivity.this, R.string.signin_send_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public AppCompatActivity getActivity() {
                return SigninActivity.this;
            }
        });
    }

    /**
     * Same phone checks as SignUpActivity: not empty, digits only.
     */
    public boolean validateInputForm() {
        String phoneNumber = edtPhoneNumber.getText().toString();
        if (phoneNumber.equals("")) {
            edtPhoneNumber.setError(getString(R.string.please_enter_number));
            return false;
        }
        if (!phoneNumber.matches("[0-9]+")) {
            edtPhoneNumber.setError(getString(R.string.phone_no_letter));
            return false;
        }
        return true;
    }

    public void setCountryPhone() {
        SpinnerAdapter customAdapter = new SpinnerAdapter(getApplicationContext(), flag, country);
        edtCountryPhone.setAdapter(customAdapter);
    }
}
