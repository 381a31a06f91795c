/*
 * Shows the signed-in driver's profile for editing, saves edits through a network call, and signs
 * the driver out. onCreate binds the views, builds the gender list, and fills the fields from
 * Driver.getCurrentDriver. onClick routes taps: the photo toggles a bottom sheet, and upload opens
 * an image picker whose pick is compressed into the file field. Save runs validation() and then
 * sends updateProfile with that file. Logout asks for confirmation, then runs chat logout and user
 * sign-out. It reaches logout() whether each step succeeds or fails; logout() wipes local driver
 * and booking data and restarts at sign-in on a cleared task.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.talnorel.EagleTaxiDriver.ClickSoundActivity;
import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.SigninActivity;
import com.talnorel.EagleTaxiDriver.adapter.SpinnerAdapter;
import com.talnorel.EagleTaxiDriver.api.CustomCallback;
import com.talnorel.EagleTaxiDriver.model.AppSession;
import com.talnorel.EagleTaxiDriver.model.AppSingleton;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.GenderObj;
import com.talnorel.EagleTaxiDriver.service.CallService;
import com.talnorel.EagleTaxiDriver.service.FirebaseRealtimeService;
import com.talnorel.EagleTaxiDriver.utils.BitmapCompressor;
import com.talnorel.EagleTaxiDriver.utils.Constants;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.album.Album;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class ProfileActivity extends ClickSoundActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_upload)
    Button btnUpload;
    @BindView(R.id.user_profile)
    CircleImageView imgUserProfile;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.edt_country_phone)
    Spinner edtCountryPhone;
    @BindView(R.id.edt_gender)
    Spinner edtGender;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_email)
    EditText edtEmai;
    @BindView(R.id.edt_phone_number)
    EditText edtPhoneNumber;
    @BindView(R.id.btn_logout)
    TextView btnLogout;
    @BindView(R.id.lyt_user)
    LinearLayout layoutUser;
    /**
     * Parallel to flag: SpinnerAdapter pairs code[i] with flag[i], so both arrays must keep the
     * same length and order.
     */
    String[] code = new String[]{"+855"};
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * Stays null until an image is picked; onUpdateClick passes it to updateProfile either way.
     */
    private File file;
    private BitmapCompressor compressor;
    /**
     * Order matters: setGender selects index 0 for "male" and index 1 for "female".
     */
    private GenderObj[] genders;
    private int[] flag = new int[]{R.mipmap.khmer_flag};

    /// firebase
    FirebaseDatabase database;
    /**
     * Points at the Constants.firebase_driver_child node; logout() writes the driver's status
     * under its id child.
     */
    DatabaseReference myRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        // Built before setGender() runs, because setGender wraps this array in the spinner
        // adapter.
        genders = new GenderObj[]{
                new GenderObj(getString(R.string.male), "male"),
                new GenderObj(getString(R.string.female), "female"),
        };

        /// firebase
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference(Constants.firebase_driver_child);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        // The bottom sheet holds the upload and cancel buttons; onClick opens and closes it
        // through this behavior.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.button_sheet));

        imgUserProfile.setOnClickListener(this);
        btnUpload.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        layoutUser.setOnClickListener(this);
        setCountryPhone();
        setGender();

        Driver driver = Driver.getCurrentDriver(this);
        edtName.setText(driver.getName());
        edtEmai.setText(driver.getEmail());
        // Drops the first four characters, the length of the "+855" prefix shown by the country
        // spinner. For example "+85512345678" becomes "12345678".
        String phone = driver.getPhoneNumber().substring(4);
        edtPhoneNumber.setText(phone);
        Picasso.with(this).load(driver.getPhoto()).fit().centerCrop().placeholder(R.drawable.user_round).into(imgUserProfile);
        Timber.d("onCreate: " + driver.getPhoto());
        // Phone and country cannot take focus, so they act as read-only. validation() still
        // rejects an empty phone.
        edtPhoneNumber.setFocusable(false);
        edtCountryPhone.setFocusable(false);
    }

    @Override
    public void onClick(View view) {
        if (view == imgUserProfile) {
            // Tapping the photo toggles the sheet: any state other than expanded expands it, and
            // expanded collapses it.
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else if (view == btnUpload) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // The picker allows the camera and limits the selection to one image, so the callback
            // only reads result.get(0).
            Album.image(this)
                    .multipleChoice()
                    .camera(true)
                    .columnCount(1)
                    .selectCount(1)
                    .checkedList(null)
                    .onResult((requestCode, result) -> {
                        Timber.d("onAction: " + result);
                        final File file = new File(result.get(0).getPath());
                        if (file.exists()) {
                            // The compressor first fixes the image's rotation, then writes a
                            // compressed copy. That copy, not the original, becomes this.file for
                            // the next save.
                            compressor = new BitmapCompressor(this);
                            compressor.correctImageAngle(this, file);
                            this.file = compressor.saveBitmapToFile(file);
                            Picasso.with(this).load(this.file).fit().centerCrop().into(imgUserProfile);
                        } else {
                            // If the picked path no longer exists, this.file keeps its earlier
                            // value, which may still be null.
                            Timber.d("onAction: " + "empty");
                        }
                    })
                    .onCancel((requestCode, result) -> {
                    })
                    .start();
        } else if (view == btnCancel) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (view == btnSave) {
            onUpdateClick(view);
        } else if (view == layoutUser) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * The selection callbacks below are empty, so choosing an entry changes nothing; with a single
     * code only "+855" can be shown.
     */
    public void setCountryPhone() {
        edtCountryPhone.setOnItemSelectedListener(this);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getApplicationContext(), flag, code);
        edtCountryPhone.setAdapter(spinnerAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Maps the stored gender to a spinner position by a case-insensitive match. For example
     * "Female" selects 1. Any other value keeps the default position 0.
     */
    public void setGender() {
        List<GenderObj> arrGender = new ArrayList<>(Arrays.asList(genders));
        ArrayAdapter<GenderObj> genderAdapter = new ArrayAdapter<>(this, R.layout.gender_item_view, arrGender);
        genderAdapter.setDropDownViewResource(R.layout.gender_item_view);
        edtGender.setAdapter(genderAdapter);

        Driver driver = Driver.getCurrentDriver(this);
        String gender = driver.getGender();

        // A null gender throws on toLowerCase. The exception is caught, so the spinner stays at
        // position 0.
        try {
            Timber.d("genderAdapter: " + gender);
            if (gender.toLowerCase().equals("male")) {
                edtGender.setSelection(0);
            } else if (gender.toLowerCase().equals("female")) {
                edtGender.setSelection(1);
            }
        } catch (Exception e) {

            System.out.println(e.getMessage());
        }
    }

    public boolean validation() {
        String name = edtName.getText().toString();
        String phone = edtPhoneNumber.getText().toString();
        String email = edtEmai.getText().toString();

        if (name.equals("")) {
            edtName.setError(getString(R.string.enter_name));
            return false;
        } else if (phone.equals("")) {
            edtPhoneNumber.setError(getString(R.string.enter_phone));
            return false;
        } else if (!email.equals("")) {
            if (!(email.contains(".") && email.contains("@"))) {
                edtEmai.setError("Please enter correct email");
                return false;
            }
        }
        return true;
    }

    /**
     * Invalid input shows a toast on top of the error already set on the field.
     */
    public void onUpdateClick(View view) {
        if (validation()) {
            Driver driver = Driver.getCurrentDriver(this);
            driver.setName(edtName.getText().toString());
            // Stores the GenderObj value ("male"/"female"), not the translated label shown in the
            // spinner.
            driver.setGender(((GenderObj) edtGender.getSelectedItem()).getValue());
            driver.setEmail(edtEmai.getText().toString());

            // The request is sent on a freshly fetched current driver, with the picked file or
            // null.
            Driver.getCurrentDriver(this).updateProfile(file).enqueue(new CustomCallback<Driver.Response>() {
                @Override
                public void onResponse(@NotNull Call<Driver.Response> call, @NotNull Response<Driver.Response> response) {
                    // CustomCallback's own onResponse runs first, before the returned driver is
                    // handled here.
                    super.onResponse(call, response);
                    try {
                        // When a body is present, the driver returned by the server is saved
                        // locally. Any exception thrown while saving is swallowed.
                        if (response.body() != null) {
                            Timber.d("onResponse: " + response.body().getDriver());
                            response.body().getDriver().save(ProfileActivity.this);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(@NotNull Call<Driver.Response> call, @NotNull Throwable t) {
                    updateUnsuccess();
                }

                // Gives CustomCallback the activity it works against.
                @Override
                public AppCompatActivity getActivity() {
                    return ProfileActivity.this;
                }
            });
        } else {
            Toast.makeText(ProfileActivity.this, R.string.input_all_field, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reuses the yes/no dialog layout but wires only the yes button, which just dismisses the
     * dialog.
     */
    public void updateUnsuccess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.yes_no_dialog, null);
        builder.setView(dialogView);
        ButterKnife.bind(dialogView, this);
        Button btnOK = dialogView.findViewById(R.id.btn_yes);
        TextView txtTitle = dialogView.findViewById(R.id.txt_title);
        TextView txtDesc = dialogView.findViewById(R.id.txt_description);
        txtTitle.setText(R.string.sorry);
        txtDesc.setText(R.string.update_unsuccess);
        final AlertDialog dialog = builder.create();

        btnOK.setOnClickListener(view -> {
            dialog.dismiss();
        });
        // Touching outside cannot close the dialog; the button or back must be used.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    /**
     * The view argument is not used; the confirmation dialog decides whether logout happens.
     */
    public void onLogoutClick(View v) {
        showLogoutDialog();

    }

    @SuppressLint("ResourceAsColor")
    public void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.yes_no_dialog, null);
        builder.setView(dialogView);
        ButterKnife.bind(dialogView, this);
        Button btnYes = dialogView.findViewById(R.id.btn_yes);
        Button btnNo = dialogView.findViewById(R.id.btn_no);
        TextView txtTitle = dialogView.findViewById(R.id.txt_title);
        TextView txtDesc = dialogView.findViewById(R.id.txt_description);
        txtTitle.setText(R.string.logout);
        txtDesc.setText(R.string.want_to_logout);
        final AlertDialog dialog = builder.create();

        // The dialog closes and the loading indicator stays until logout() finishes the activity.
        btnYes.setOnClickListener(view -> {
            dialog.dismiss();
            showLoading();
            // Chat logout runs first, and user sign-out only after it succeeds. Both error paths
            // still call logout(), so local sign-out happens even when these requests fail.
            QBChatService.getInstance().logout(new QBEntityCallback<Void>() {
                @Override
                public void onSuccess(Void result, Bundle params) {
                    QBUsers.signOut().performAsync(new QBEntityCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid, Bundle bundle) {
                            logout();
                        }

                        @Override
                        public void onError(QBResponseException e) {
                            logout();
                        }
                    });
                }

                @Override
                public void onError(QBResponseException e) {
                    logout();
                }
            });
        });
        // No closes the dialog and leaves the session untouched.
        btnNo.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    private void logout() {
        // The realtime service is stopped before its status node is written below.
        stopService(new Intent(ProfileActivity.this, FirebaseRealtimeService.class));
        // Reads the driver id before the stored driver is replaced below; reordering would lose
        // the id. Sign-out does not wait for the write: offline, the database keeps it and sends it
        // once connected.
        myRef.child(String.valueOf(Driver.getCurrentDriver(ProfileActivity.this).getId())).child("status").setValue("busy");
        // deleteInstanceId blocks and fails on the main thread.
        new Thread(() -> {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
        // Saving an empty Driver replaces the stored profile. Later Driver.getCurrentDriver calls
        // then no longer return the signed-out driver.
        Driver driver = new Driver();
        // Resets the session status to "free" so the next driver does not start with the previous
        // status.
        AppSession.getAppSession(this).setDriverStatus("free");
        driver.save(ProfileActivity.this);
        // The cached booking list is cleared in memory and then saved, so the stored copy is
        // emptied too.
        AppSingleton.getInstance().getBookingList(ProfileActivity.this).clear();
        AppSingleton.getInstance().saveBookingList(ProfileActivity.this);
        stopService(new Intent(ProfileActivity.this, FirebaseRealtimeService.class));
        stopService(new Intent(ProfileActivity.this, CallService.class));
        // Ends the loading shown when Yes was tapped, before the screen changes.
        hideLoading();
        setResult(RESULT_OK);
        Intent intent = new Intent(ProfileActivity.this, SigninActivity.class);
        // Together these flags clear the task and start sign-in in a new one. Back cannot return
        // to the signed-out screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();

    }
}
