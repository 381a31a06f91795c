/*
 * Driver registration screen. It collects a name, a gender, an optional email and three photos
 * (profile, ID card and an optional license) and posts them as one multipart request. Each photo
 * is picked with the Album picker, run through BitmapCompressor, and the resulting file is held in
 * a field until submit. The profile photo comes from a bottom sheet that opens when the avatar is
 * tapped; the other two come from onUploadClick, which switches on the id of the clicked view. On
 * submit, the form is validated, signUp requires the profile and ID photos, and a successful
 * response saves the returned driver and session values and then opens SigninActivity in a fresh
 * task.
 */
package com.talnorel.EagleTaxiDriver;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnorel.EagleTaxiDriver.adapter.SpinnerAdapter;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.model.AppSession;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.GenderObj;
import com.talnorel.EagleTaxiDriver.utils.BitmapCompressor;
import com.talnorel.EagleTaxiDriver.utils.Utils;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.album.Album;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SignUpActivity extends ClickSoundActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Controls the sheet that holds the upload and cancel buttons; tapping the avatar toggles it.
     */
    BottomSheetBehavior bottomSheetBehavior;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title_signup)
    TextView titleSignUp;
    @BindView(R.id.user_profile)
    CircleImageView userProfile;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_country_phone)
    Spinner edtCountryPhone;
    @BindView(R.id.edt_phone_number)
    EditText edtPhoneNumber;
    @BindView(R.id.edt_gender)
    Spinner edtGender;
    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.btn_signup)
    Button btnSignUp;
    @BindView(R.id.btn_upload)
    Button btnUpload;
    @BindView(R.id.btn_cancel)
    Button btnCancel;

    /**
     * flag and country are parallel arrays handed to SpinnerAdapter, where entry i of one belongs
     * to entry i of the other, so adding a country means adding an entry to both.
     */
    private int[] flag = new int[]{R.mipmap.kh_flag};
    private String[] country = new String[]{"+855"};
    /**
     * Read when the screen is created, because the driver returned by the server replaces the
     * stored one and this language is then copied back onto it.
     */
    String myLanguage;
    AlertDialog alertDialog;

    /**
     * The compressed profile photo; it stays null until one is picked, and signUp refuses to
     * submit while it is null.
     */
    private File file;
    private BitmapCompressor compressor;

    /**
     * Each entry pairs a display label from string resources with a fixed value that is sent to
     * the server whatever the UI language.
     */
    private GenderObj[] genders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);

        genders = new GenderObj[] {
                new GenderObj(getString(R.string.male), "Male"),
                new GenderObj(getString(R.string.female), "Female"),
        };

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener((v) -> finish());
        btnSignUp.setOnClickListener(this);
        userProfile.setOnClickListener(this);
        btnUpload.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        myLanguage = Driver.getCurrentDriver(this).getLanguage();
        try {
            // Drops the first four characters of the stored number, e.g. "+85512345678" becomes
            // "12345678", the part after the "+855" prefix shown in the country spinner. Any
            // exception, such as a missing or too-short number, is swallowed and the field stays
            // empty.
            edtPhoneNumber.setText(Driver.getCurrentDriver(this).getPhoneNumber().substring(4));
        } catch (Exception e) {
        }
        // The button_sheet view must carry a BottomSheetBehavior inside a CoordinatorLayout, or
        // from() throws.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.button_sheet));

        // Depends on genders being filled above, because setGender builds its adapter from that
        // array.
        setGender();
        setCountryPhone();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // One listener serves four views, so the clicked view is told apart by comparing
        // references.
        if (v == btnSignUp) {
            if (validateInputForm()) {
                signUp();
            }
        } else if (v == userProfile) {
            // Any state other than expanded, including hidden or mid-drag, opens the sheet; only
            // the expanded state collapses it.
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else if (v == btnUpload) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            Album.image(this)
                    .multipleChoice()
                    .camera(true)
                    .columnCount(1)
                    .selectCount(1)
                    .checkedList(null)
                    .onResult((result, path) -> {
                        Timber.d("onAction: " + path);
                        // Only the first picked item is used.
                        File f = new File(path.get(0).getPath());
                        if (f.exists()) {
                            // The picked file goes through BitmapCompressor, and the file it
                            // returns, not the original, is kept for upload and shown in the
                            // avatar.
                            compressor = new BitmapCompressor(this);
                            compressor.correctImageAngle(this, f);
                            file = compressor.saveBitmapToFile(f);

                            // fit plus centerCrop scales the image to fill the round avatar
                            // without distorting it.
                            Picasso.with(this)
                                    .load(file)
                                    .fit()
                                    .centerCrop()
                                    .into(userProfile);
                        } else {
                            Timber.d("onAction: empty");
                        }
                    })
                    .onCancel((result, path) -> {
                    })
                    .start();
        } else if (v == btnCancel) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void signUp() {
        // Every branch below hides the loading indicator again: the success path, the exception
        // path, network failure, and both missing-photo cases.
        showLoading();
        Driver currentDriver = Driver.getCurrentDriver(this);
        RequestBody name = RequestBody.create(MultipartBody.FORM, edtName.getText().toString());
        // The phone value comes from the stored driver, not from edtPhoneNumber, so the phone
        // field is validated but its text is not what gets sent.
        RequestBody phone = RequestBody.create(MultipartBody.FORM, String.valueOf(currentDriver.getPhoneNumber()));
        // Sends the fixed value ("Male" or "Female") of the selected GenderObj, not its translated
        // label.
        RequestBody gender = RequestBody.create(MultipartBody.FORM, String.valueOf(((GenderObj)edtGender.getSelectedItem()).getValue()));
        RequestBody uid = RequestBody.create(MultipartBody.FORM, String.valueOf(currentDriver.getIdToken()));
        Timber.d("signUp");
        // Stays null when the email field is empty and is passed to register as null.
        RequestBody email = null;
        if (!edtEmail.getText().toString().equals("")) {
            email = RequestBody.create(MultipartBody.FORM, edtEmail.getText().toString());
        }

        // Checks run in order: profile photo first, then ID card; the license is optional and is
        // passed as null when missing.
        if (file != null) {
            MultipartBody.Part profile = Utils.prepareFilePart(file, "file");
            if (idCardFile != null) {
                MultipartBody.Part idPhoto = Utils.prepareFilePart(idCardFile, "fileIdCard");

                MultipartBody.Part licensePhoto = null;
                if (licenseFile != null) {
                    licensePhoto = Utils.prepareFilePart(licenseFile, "fileLicense");
                }

                Api.getInstance().getService()
                        .register(name, phone, email, gender, uid, profile, idPhoto, licensePhoto)
                        .enqueue(new Callback<Driver.Response>() {
                            @Override
                            public void onResponse(@NotNull Call<Driver.Response> call, @NotNull Response<Driver.Response> response) {
                                // Any exception thrown while handling the body, for example when
                                // it carries no driver and driver.save fails, goes to the catch
                                // block, which inspects the server message instead.
                                try {
                                    hideLoading();
                                    if (response.body() != null) {
                                        Driver driver = response.body().getDriver();
                                        driver.save(SignUpActivity.this);
                                        Driver.getCurrentDriver(SignUpActivity.this).setLanguage(myLanguage);
                                        Driver.getCurrentDriver(SignUpActivity.this).save(SignUpActivity.this);
                                        AppSession appSession = AppSession.getAppSession(SignUpActivity.this);
                                        appSession.setSetTripPercent(response.body().getPercent());
                                        appSession.setWing(response.body().getWing());
                                        appSession.save(SignUpActivity.this);
                                        // The dialog button opens SigninActivity with NEW_TASK
                                        // plus CLEAR_TASK, so back navigation cannot return to
                                        // this screen.
                                        alertDialog = Utils.showDialogGeneral(SignUpActivity.this, getString(R.string.information), "Register Success! Please wait for Admin to confirm your account!", view -> {
                                            Intent intent = new Intent(SignUpActivity.this, SigninActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        });
                                        alertDialog.show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    SignUpActivity.this.hideLoading();
                                    // The message check is wrapped in its own try, because
                                    // getMessage may itself be null or fail.
                                    try {
                                        if (response.body() != null) {
                                            // "Phone" is checked before "Email"; a message
                                            // containing neither shows no dialog, and only the
                                            // loading indicator is hidden.
                                            if (response.body().getMessage().contains("Phone")) {
                                                Utils.showDialogGeneral(SignUpActivity.this, getString(R.string.sorry), "Phone number is already used", null).show();
                                            } else if (response.body().getMessage().contains("Email")) {
                                                Utils.showDialogGeneral(SignUpActivity.this, getString(R.string.sorry), "Email is already used", null).show();
                                            }
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NotNull Call<Driver.Response> call, @NotNull Throwable t) {
                                // Reached on a network error or when the response cannot be
                                // converted; the user sees a generic dialog.
                                Timber.d("onFailure: " + t.getLocalizedMessage());
                                hideLoading();
                                Utils.showDialogGeneral(SignUpActivity.this, getString(R.string.sorry), "Something went wrong!", null).show();
                            }
                        });
            } else {
                //must upload ID card
                hideLoading();
                // The button only dismisses the dialog. The lambda reads the alertDialog field,
                // which is assigned before any click can happen.
                alertDialog = Utils.showDialogGeneral(this, getString(R.string.information), getString(R.string.must_upload_id), view -> {
                    alertDialog.dismiss();
                });
                alertDialog.show();
            }
        } else {
            hideLoading();
            //must upload photo
            alertDialog = Utils.showDialogGeneral(this, getString(R.string.information), getString(R.string.must_upload_photo), view -> {
                alertDialog.dismiss();
            });
            alertDialog.show();
        }
    }

    /**
     * Stops at the first failing check and sets an error on that field: name non-empty, phone
     * non-empty, phone digits only. Email is not checked.
     */
    public boolean validateInputForm() {
        String name = edtName.getText().toString();
        String phoneNumber = edtPhoneNumber.getText().toString();
        if (name.equals("")) {
            edtName.setError(getString(R.string.please_enter_name));
            return false;
        }
        if (phoneNumber.equals("")) {
            edtPhoneNumber.setError(getString(R.string.please_enter_number));
            return false;
        }
        // matches tests the whole string, so "12a4" fails, and so would a "+855" prefix, because
        // "+" is not a digit.
        if (!edtPhoneNumber.getText().toString().matches("[0-9]+")) {
            edtPhoneNumber.setError(getString(R.string.phone_no_letter));
            return false;
        }
        return true;
    }

    /**
     * The country spinner is given this class as its listener, but a selection changes nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void setGender() {
        ArrayList<GenderObj> genderArrayList = new ArrayList<>(Arrays.asList(genders));
        // ArrayAdapter shows each GenderObj through its toString, and with this constructor
        // gender_item_view must be a bare TextView.
        ArrayAdapter<GenderObj> genderArrayAdapter = new ArrayAdapter<>(this, R.layout.gender_item_view, genderArrayList);
        genderArrayAdapter.setDropDownViewResource(R.layout.gender_item_view);
        edtGender.setAdapter(genderArrayAdapter);
    }

    public void setCountryPhone() {
        // The spinner gets this class as its listener, but onItemSelected ignores selections.
        edtCountryPhone.setOnItemSelectedListener(this);
        SpinnerAdapter customAdapter = new SpinnerAdapter(getApplicationContext(), flag, country);
        edtCountryPhone.setAdapter(customAdapter);
    }

    private File idCardFile;
    private File licenseFile;

    /**
     * Same picker flow as the profile photo, but the result goes into idCardFile or licenseFile
     * with no preview shown; clicks from any other view id are ignored.
     */
    public void onUploadClick(View view) {
        switch (view.getId()) {
            case R.id.lyt_upload_id:
                Album.image(this)
                        .multipleChoice()
                        .camera(true)
                        .columnCount(1)
                        .selectCount(1)
                        .checkedList(null)
                        .onResult((result, path) -> {
                            Timber.d("onAction: " + path);
                            File f = new File(path.get(0).getPath());
                            if (f.exists()) {
                                compressor = new BitmapCompressor(this);
                                compressor.correctImageAngle(this, f);
                                // signUp checks this file and refuses to submit without it.
                                idCardFile = compressor.saveBitmapToFile(f);
                            } else {
                                Timber.d("onAction: empty");
                            }
                        })
                        .onCancel((result, path) -> {
                        })
                        .start();
                break;
            case R.id.lyt_upload_license:

                Album.image(this)
                        .multipleChoice()
                        .camera(true)
                        .columnCount(1)
                        .selectCount(1)
                        .checkedList(null)
                        .onResult((result, path) -> {
                            Timber.d("onAction: " + path);
                            File f = new File(path.get(0).getPath());
                            if (f.exists()) {
                                compressor = new BitmapCompressor(this);
                                compressor.correctImageAngle(this, f);
                                // Optional: signUp sends the license part only when this file is
                                // set.
                                licenseFile = compressor.saveBitmapToFile(f);
                            } else {
                                Timber.d("onAction: empty");
                            }
                        })
                        .onCancel((result, path) -> {
                        })
                        .start();
                break;
        }
    }
}
