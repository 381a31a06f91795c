/*
 * Handles Firebase instance-ID token refreshes. The new token is always saved locally through
 * FirebaseToken, and it is also sent to the backend through Api's saveFirebaseToken when the
 * current driver has a non-zero id. The request is fire-and-forget: a response only runs
 * CustomCallback's default handling, and failures are ignored.
 */
package com.talnorel.EagleTaxiDriver.utils;

import android.support.v7.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.api.CustomCallback;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.FirebaseToken;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Timber.d("onTokenRefresh: token refreshed");
        FirebaseToken tokenInstance = FirebaseToken.get(getApplicationContext());
        tokenInstance.saveFirebaseToken(refreshedToken);
        Driver driver = Driver.getCurrentDriver(getApplicationContext());
        // When the id is 0, only the local copy of the token is updated.
        if (driver.getId() != 0) {
            Api.getInstance().getService().saveFirebaseToken(driver.getId(), refreshedToken)
                    .enqueue(new CustomCallback<FirebaseToken.Response>() {
                        @Override
                        public void onResponse(@NotNull Call<FirebaseToken.Response> call, @NotNull Response<FirebaseToken.Response> response) {
                            super.onResponse(call, response);


                        }

                        // Returns null, so the callback has no activity to work with while running
                        // inside this service.
                        @Override
                        public AppCompatActivity getActivity() {
                            return null;
                        }

                        @Override
                        public void onFailure(@NotNull Call<FirebaseToken.Response> call, @NotNull Throwable t) {

                        }
                    });
        }

    }
}
