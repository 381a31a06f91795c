/*
 * Decides at launch whether the stored driver can skip sign-in, and otherwise collects a phone
 * number and starts verification. onCreate reads the saved Driver before any layout is set, and a
 * non-zero id with a status other than "pending" goes straight to MainActivity. Otherwise the
 * layout is bound, and the sign-in button runs validateInputForm and then
 * VerificationCodeActivity.sendCode with the dialling code prepended. VerificationCodeActivity
 * opens, with the full number as its "phone" extra, only after the backend confirms the send.
 */
package com.talnorel.EagleTaxiDriver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnorel.EagleTaxiDriver.adapter.SpinnerAdapter;
import com.talnorel.EagleTaxiDriver.model.Driver;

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

    /**
     * Parallel arrays read by SpinnerAdapter: flag[i] is shown next to country[i]. flag needs at
     * least as many entries as country, because the adapter's count comes from country.
     */
    private int[] flag = new int[]{R.mipmap.kh_flag};
    private String[] country = new String[]{"+855"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Driver driver = Driver.getCurrentDriver(this);
        // A driver saved by sign-up still waits for the admin, so only a non-pending one goes on.
        if (driver.getId() != 0 && !"pending".equals(driver.getStatus())) {
            startActivity(MainActivity.class);
            // Returning before setContentView means the sign-in layout is never inflated and
            // ButterKnife never binds, so no view field may be touched on this path.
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
            // The dialling code comes from country[0]; for example, input 12345678 gives
            // +85512345678.
            String phone = country[0] + edtPhoneNumber.getText().toString();
            VerificationCodeActivity.sendCode(this, phone, () -> {
                Intent intent = new Intent(this, VerificationCodeActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
            });
        }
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
        // matches requires the whole string to be digits, so "012 345" or "+855…" fails here with
        // the no-letter error.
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
