/*
 * Base activity that locks its screens to portrait and plays a click sound for short taps. On
 * every touch event it also hides the soft keyboard if a view has focus, before normal dispatch.
 */
package com.talnorel.EagleTaxiDriver;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talnorel.EagleTaxiDriver.utils.Utils;

@SuppressLint("Registered")
public class ClickSoundActivity extends BaseActivity {

    /**
     * Holds the ACTION_DOWN time, then is overwritten with the press length on ACTION_UP.
     */
    private long milliSecond;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            milliSecond = System.currentTimeMillis();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            milliSecond = System.currentTimeMillis() - milliSecond;

            // Presses of at most 100 ms click. A tap lifted after 80 ms plays the sound, while a
            // 300 ms hold or a scroll does not.
            if (milliSecond <= 100) {
                Utils.playClickSound(getApplicationContext());
            }
        }

        try {
            // Runs for every touch action, including moves. Failures are ignored so the event is
            // still dispatched.
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ignored) {
        }

        return super.dispatchTouchEvent(ev);
    }
}
