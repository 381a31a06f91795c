package com.talnorel.EagleTaxiDriver.api;

import android.support.v7.app.AppCompatActivity;

import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.utils.Utils;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * The app's Retrofit callback. The server answers 403 Forbidden for a driver whose account is
 * disabled; onResponse then calls onAccountDisabled, which tells the user on getActivity() when
 * there is one.
 */
public class CustomCallback<T> implements Callback<T> {
    public static final int ACCOUNT_DISABLED = 403;

    @Override
    public void onResponse(@NotNull Call<T> call, @NotNull Response<T> response) {
        if (response.code() == ACCOUNT_DISABLED) {
            onAccountDisabled();
        }
    }

    @Override
    public void onFailure(@NotNull Call<T> call, @NotNull Throwable t) {
        Timber.d("onFailure: " + t.getLocalizedMessage());
    }

    /**
     * The screen the call was made for, or null when it was made from a service.
     */
    public AppCompatActivity getActivity() {
        return null;
    }

    public void onAccountDisabled() {
        AppCompatActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Utils.showDialogGeneral(activity, activity.getString(R.string.sorry), activity.getString(R.string.account_disabled), null).show();
        }
    }
}
