/*
 * Lets the driver pick a date on a calendar and returns it to the caller as a string. Each date
 * change updates the d, m and y fields, a readable label and fullDate; the submit button puts
 * fullDate into the result under "date" and closes the screen.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnorel.EagleTaxiDriver.ClickSoundActivity;
import com.talnorel.EagleTaxiDriver.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SelectCalendarActivity extends ClickSoundActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.txt_selected_date)
    TextView txtSelectedDate;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Full English name of the picked month; null until a date is picked.
     */
    String curMonth = null;
    public int d, m, y;
    String fullDate;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_calendar);
        ButterKnife.bind(this);

        // Set up Action Bar
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        btnSubmit.setOnClickListener(this);
        // CalendarView gives the month zero-based (0 is January), hence m = pickedMonth + 1.
        calendarView.setOnDateChangeListener((view, pickedYear, pickedMonth, pickedDay) -> {
            d =  pickedDay;
            m = pickedMonth + 1 ;
            y = pickedYear;
            String day = String.valueOf(d);
            // The month number goes through two formats to become its full name: m = 3 is parsed
            // with "MM" and formatted with "MMMM" to give March.
            SimpleDateFormat inputFormat = new SimpleDateFormat("MM", Locale.US);
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM", Locale.US);
            try {
                curMonth = outputFormat.format(inputFormat.parse(String.valueOf(m)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String year = String.valueOf(y);
            txtSelectedDate.setText(day + " " + curMonth + " " + year);
            // Parts are joined without zero padding, so day 5 of month 3 gives a string ending in
            // -3-5.
            fullDate = year + "-" + m + "-" + day;
        });
    }

    @Override
    public void onClick(View view) {
        if (view == btnSubmit){
            Intent intent = new Intent();
            // If no date was tapped, fullDate is still null and the extra holds null.
            intent.putExtra("date", fullDate);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
