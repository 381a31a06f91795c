/*
 * Assigns EarningAmountActivity's eight view fields from views found by id and clears them again.
 * The one-argument constructor passes the activity's decor view as the search root to the
 * two-argument one. Each lookup uses ButterKnife's findRequiredViewAsType, which fails when the id
 * is missing or the view is of another class. unbind works once: it drops the target before
 * nulling every field it set, so a second call throws IllegalStateException.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnorel.EagleTaxiDriver.R;

public class EarningAmountActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is what marks the bindings as
   * already cleared.
   */
  private EarningAmountActivity target;

  @UiThread
  public EarningAmountActivity_ViewBinding(EarningAmountActivity target) {
    // The decor view is the window's root, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EarningAmountActivity_ViewBinding(EarningAmountActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_earning_amount, "field 'recyclerView'", RecyclerView.class);
    target.txtNoRecord = Utils.findRequiredViewAsType(source, R.id.no_record, "field 'txtNoRecord'", TextView.class);
    target.txtTotalPrice = Utils.findRequiredViewAsType(source, R.id.txt_earning_amount_value, "field 'txtTotalPrice'", TextView.class);
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'datePicker'", ImageView.class);
    target.preLoading = Utils.findRequiredViewAsType(source, R.id.pre_loading, "field 'preLoading'", ShimmerFrameLayout.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.layoutDatePicker = Utils.findRequiredViewAsType(source, R.id.lyt_date_picker, "field 'layoutDatePicker'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EarningAmountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.txtNoRecord = null;
    target.txtTotalPrice = null;
    target.datePicker = null;
    target.preLoading = null;
    target.txtDate = null;
    target.layoutDatePicker = null;
  }
}
