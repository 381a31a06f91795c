/*
 * Shared base for the driver's main screens, layered on ReceiveCallActivity. It holds single
 * static listener slots that other components bind to, and checks Remote Config for a newer build.
 * It also sends the Firebase instance token to the backend, and looks up the driver's service
 * using the device's last location. getServiceDetail stores the returned Service in the service
 * field and in AppSession, and createBitmapMarker later reads service.getIcon(), so the service
 * response must arrive before markers are built. Both backend calls report "busy" to the bound
 * DriverStatusListener when the account is disabled.
 */
package com.talnorel.EagleTaxiDriver;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.api.CustomCallback;
import com.talnorel.EagleTaxiDriver.model.AppSession;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.FirebaseToken;
import com.talnorel.EagleTaxiDriver.model.MySession;
import com.talnorel.EagleTaxiDriver.model.Service;
import com.talnorel.EagleTaxiDriver.utils.Constants;
import com.talnorel.EagleTaxiDriver.utils.LoadImage;
import com.talnorel.EagleTaxiDriver.utils.MarkerBitmapReadyListener;
import com.talnorel.EagleTaxiDriver.utils.Utils;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

@SuppressLint("Registered")
public class BaseMainActivity extends ReceiveCallActivity implements MarkerBitmapReadyListener {
    /**
     * Written only by the getServiceDetail response and dereferenced by createBitmapMarker, so it
     * stays null until that response lands.
     */
    Service service;
    Driver driver;
    /**
     * All except carMarker are filled synchronously by createBitmapMarker. carMarker is filled
     * later, when the icon download completes.
     */
    Bitmap boyMarker, girlMarker, carMarker, destinationMarker,passengerCurrentMarker;
    /**
     * Counts exceptions thrown while handling a service response. It is never reset, so an
     * instance re-runs getServiceDetail at most three times in its lifetime: values 1, 2 and 3
     * retry, and 4 stops.
     */
    private int retry = 0;
    /**
     * Each kind of listener has one static slot shared by every instance, holding whatever was
     * bound last. A slot stays null until bound, and it keeps its reference after the binding
     * component goes away.
     */
    static DriverStatusListener driverStatusListener;
    static ArrivalTimeListener arrivalTimeListener;
    static RadiusChangeListener radiusChangeListener;
    static SessionStatusChangeListener sessionStatusChangeListener;
    static SessionChangeListener sessionChangeListener;

    /**
     * Overwrites any previous binding, and passing null clears the slot.
     */
    public static void bindSessionChangeListener(SessionChangeListener sessionChangeListener) {
        BaseMainActivity.sessionChangeListener = sessionChangeListener;
    }

    public static void bindSessionStatusChangeListener(SessionStatusChangeListener sessionStatusChangeListener) {
        BaseMainActivity.sessionStatusChangeListener = sessionStatusChangeListener;
    }

    public static void bindRadiusChangeListener(RadiusChangeListener radiusChangeListener) {
        BaseMainActivity.radiusChangeListener = radiusChangeListener;
    }

    public static void bindArrivalTimeListener(ArrivalTimeListener arrivalTimeListener) {
        BaseMainActivity.arrivalTimeListener = arrivalTimeListener;
    }

    public static void bindDriverStatusListener(DriverStatusListener driverStatusListener) {
        BaseMainActivity.driverStatusListener = driverStatusListener;
    }

    /**
     * Fetches Remote Config and, after a successful fetch, compares the remote build number with
     * the installed versionCode, offering a store link when the remote number is larger. A failed
     * fetch does nothing.
     */
    protected void checkUpdate() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build());
        mFirebaseRemoteConfig.setDefaults(R.xml.default_value);
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        // cacheExpirationSeconds is set to cacheExpiration here, indicating the next fetch request
        // will use fetch data from the Remote Config service, rather than cached parameter values,
        // if cached parameter values are more than cacheExpiration seconds old.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {

                        mFirebaseRemoteConfig.activateFetched();
                        // Integer.parseInt needs this value to be a decimal integer. For example,
                        // a remote "42" against an installed versionCode of 41 shows the update
                        // dialog, while 42 or higher installed shows nothing. Only
                        // NameNotFoundException is caught below.
                        String buildNumber = mFirebaseRemoteConfig.getString("android_driver_build_number");
                        try {
                            PackageManager manager = getPackageManager();
                            PackageInfo info = manager.getPackageInfo(
                                    getPackageName(), 0);
                            int versionCode = info.versionCode;

                            if (versionCode < Integer.parseInt(buildNumber)) {
                                // The click handler opens the store listing, and the dialog comes
                                // back from showDialogGeneral unshown, so show() is chained on it.
                                Utils.showDialogGeneral(this, getString(R.string.new_version), getString(R.string.new_version_available), view -> {

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=planb.taxidriver"));
                                    // Restricts the intent to the Play Store app. If that package
                                    // is missing, startActivity throws ActivityNotFoundException.
                                    intent.setPackage("com.android.vending");
                                    startActivity(intent);

                                }).show();

                            }

                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }


    /**
     * Does nothing while the current driver's id is 0. Otherwise it gets the Firebase instance
     * token and posts it under that driver id. A success is only logged, and network failures are
     * ignored.
     */
    protected void updateFirebaseToken() {
        if (Driver.getCurrentDriver(this).getId() == 0) {
            return;
        }
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();

                        Api.getInstance()
                                .getService()
                                .saveFirebaseToken(Driver.getCurrentDriver(BaseMainActivity.this).getId(), newToken)
                                .enqueue(new CustomCallback<FirebaseToken.Response>() {
                                    @Override
                                    public void onResponse(@NotNull Call<FirebaseToken.Response> call, @NotNull Response<FirebaseToken.Response> response) {
                                        super.onResponse(call, response);
                                        try {
                                            if (response.body() != null) {
                                                // A null message throws inside the try, and the
                                                // exception is only printed.
                                                if (response.body().getMessage().contains("success")) {
                                                    Timber.d("onResponse: success send firebase token");
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Hands CustomCallback the hosting activity.
                                    @Override
                                    public AppCompatActivity getActivity() {
                                        return BaseMainActivity.this;
                                    }

                                    // After the base handling, this pushes "busy" to the status
                                    // listener, if one is bound.
                                    @Override
                                    public void onAccountDisabled() {
                                        super.onAccountDisabled();
                                        if (driverStatusListener != null) {
                                            driverStatusListener.onDriverStatusChange("busy");
                                        }
                                    }

                                    @Override
                                    public void onFailure(@NotNull Call<FirebaseToken.Response> call, @NotNull Throwable t) {

                                    }
                                });
                    }
                });

    }

    /**
     * Reads the last known location on a pool thread and reverse-geocodes it into up to five
     * address lines. It sends those lines with the driver's service_id to the backend, then stores
     * the returned Service in the field and in AppSession. Nothing happens when no location is
     * available.
     */
    protected void getServiceDetail() {
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // Completes off the main thread, since the geocoder blocks on the network.
        fusedLocationProviderClient.getLastLocation()
                .addOnCompleteListener(AsyncTask.THREAD_POOL_EXECUTOR, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        try {
                            // A failed task or a null location means the device has no last known
                            // fix (or no permission), and the service lookup is skipped entirely.
                            Location location = task.isSuccessful() ? task.getResult() : null;
                            // No last known location yet
                            if (location == null) {
                                return;
                            }
                            Geocoder geocoder = new Geocoder(BaseMainActivity.this);
                            // Blocks on the geocoder. An IOException here ends up in the toast at
                            // the bottom, and no service request is made.
                            List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
                            // Lines are joined with a leading space each, so addresses "A" and "B"
                            // give " A B". An empty list sends the empty string unchanged.
                            String currentCity = "";
                            for (Address address : addressList) {
                                currentCity = currentCity + " " + address.getAddressLine(0);
                            }
                            Api.getInstance().getService()
                                    .getServiceDetail(Driver.getCurrentDriver(BaseMainActivity.this).getService_id(), currentCity)
                                    .enqueue(new CustomCallback<Service.Response>() {
                                        @Override
                                        public void onResponse(@NotNull Call<Service.Response> call, @NotNull Response<Service.Response> response) {
                                            super.onResponse(call, response);
                                            // An exception while storing the response restarts the
                                            // whole lookup, including a fresh location and
                                            // geocode, subject to the retry limit.
                                            try {
                                                if (response.body() != null) {
                                                    // A body whose service is null still overwrites both
                                                    // the field and the saved session.
                                                    service = response.body().getService();
                                                    AppSession appSession = AppSession.getAppSession(BaseMainActivity.this);
                                                    appSession.setService(service);
                                                    appSession.save(BaseMainActivity.this);

                                                }
                                            } catch (Exception e) {
                                                retry++;
                                                if (retry <= 3) {
                                                    getServiceDetail();
                                                }
                                            }
                                        }


                                        // Network failures are only logged and do not count toward
                                        // retry.
                                        @Override
                                        public void onFailure(@NotNull Call<Service.Response> call, @NotNull Throwable t) {
                                            Timber.d("onFailure: " + t.getLocalizedMessage());
                                        }

                                        @Override
                                        public AppCompatActivity getActivity() {
                                            return BaseMainActivity.this;
                                        }

                                        @Override
                                        public void onAccountDisabled() {
                                            super.onAccountDisabled();
                                            if (driverStatusListener != null) {
                                                driverStatusListener.onDriverStatusChange("busy");
                                            }
                                        }
                                    });
                        } catch (IOException e) {
                            e.printStackTrace();
                            runOnUiThread(() -> Toast.makeText(BaseMainActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show());
                        }
                    }
                });
    }


    /**
     * Scales bundled drawables to fixed dp heights while keeping their aspect ratio, then
     * downloads the service icon as the car marker. It needs service to be non-null, and every
     * drawable must be a BitmapDrawable for the casts to succeed.
     */
    protected void createBitmapMarker() {
        Bitmap mBoy = ((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.mark)).getBitmap();
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        // Width follows the drawable's aspect ratio. For example, a 50x100 drawable at density 2
        // gives height 120 and width (50/100)*120 = 60.
        int width = (int) ((((float) mBoy.getWidth() / mBoy.getHeight()) * height));
        Timber.d("onCreate: " + width + "," + height);
        boyMarker = Bitmap.createScaledBitmap(mBoy, width, height, false);


        Bitmap mDes = ((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.destination)).getBitmap();
        int desHeight = (int) (30 * getResources().getDisplayMetrics().density);
        int desWidth = (int) ((((float) mDes.getWidth() / mDes.getHeight()) * desHeight));
        Timber.d("onCreate: " + desWidth + "," + desHeight);
        destinationMarker = Bitmap.createScaledBitmap(mDes, desWidth, desHeight, false);

        Bitmap mGirl = ((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.girl_marker)).getBitmap();
        int girlHeight = (int) (60 * getResources().getDisplayMetrics().density);
        int girlWidth = (int) ((((float) mGirl.getWidth() / mGirl.getHeight()) * girlHeight));
        girlMarker = Bitmap.createScaledBitmap(mGirl, girlWidth, girlHeight, false);

        Bitmap mCurrentLoc = ((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.ic_current_position)).getBitmap();
        // The current-position marker is forced to a 24dp square whatever the drawable's
        // proportions.
        int currentLocHeight = (int) (24  * getResources().getDisplayMetrics().density);
        int currentLocWidth = (int) (24 * getResources().getDisplayMetrics().density );
        passengerCurrentMarker = Bitmap.createScaledBitmap(mCurrentLoc, currentLocWidth, currentLocHeight, false);


        // The icon path from the service is appended to the base URL, and the result arrives
        // asynchronously after this method returns.
        new LoadImage(this, Constants.base_url + service.getIcon()) {
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                carMarker = bitmap;
                // Fires only after the car bitmap is assigned, and by then the other markers were
                // set synchronously above.
                onMarkerBitmapReady();
            }
        }.execute();
    }

    /**
     * An empty hook that subclasses override to use the markers once carMarker is in place.
     */
    @Override
    public void onMarkerBitmapReady() {

    }

    public AppSession getAppSession() {
        return AppSession.getAppSession(this);
    }

    /**
     * The backend callbacks above call this with "busy" when the account is disabled.
     */
    public interface DriverStatusListener {
        void onDriverStatusChange(String status);
    }

    public interface ArrivalTimeListener {
        void onArrivalTimeChange(float time);
    }

    public interface RadiusChangeListener {
        void onRadiusChange(float radius);
    }

    public interface TerminateSessionListener {
        void onTerminateSession(String status, String reason);
    }
    /**
     * The same single static slot as the other listeners: the last bind wins and it stays null
     * until bound.
     */
    static TerminateSessionListener terminateSessionListener;
    public static void bindTerminateSessionListener(TerminateSessionListener terminateSessionListener) {
        BaseMainActivity.terminateSessionListener = terminateSessionListener;
    }
    public interface SessionStatusChangeListener {
        void onSessionStatusChange(String status);
    }

    public interface SessionChangeListener {
        void onSessionChange(MySession session);
    }
}
