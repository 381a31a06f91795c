/*
 * Assigns SelectCalendarActivity's four bound view fields from its layout and clears them again on
 * unbind. Each lookup throws an exception naming the field if the view is missing or has another
 * type.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnorel.EagleTaxiDriver.R;

public class SelectCalendarActivity_ViewBinding implements Unbinder {
  private SelectCalendarActivity target;

  @UiThread
  public SelectCalendarActivity_ViewBinding(SelectCalendarActivity target) {
    // Searches the window's decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCalendarActivity_ViewBinding(SelectCalendarActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.txtSelectedDate = Utils.findRequiredViewAsType(source, R.id.txt_selected_date, "field 'txtSelectedDate'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCalendarActivity target = this.target;
    // target is nulled before the fields, so a repeated unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.calendarView = null;
    target.txtSelectedDate = null;
    target.btnSubmit = null;
  }
}
