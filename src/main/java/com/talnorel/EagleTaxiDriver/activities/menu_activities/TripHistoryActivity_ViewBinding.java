/*
 * Connects TripHistoryActivity's view fields to the views in its layout by id, and clears them
 * again on unbind.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnorel.EagleTaxiDriver.R;

public class TripHistoryActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is set to null on unbind, which marks this binding as
   * cleared.
   */
  private TripHistoryActivity target;

  @UiThread
  public TripHistoryActivity_ViewBinding(TripHistoryActivity target) {
    // Searches the whole window's decor view, so it has to run after setContentView has inflated
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TripHistoryActivity_ViewBinding(TripHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view is of
    // another type, so a layout change fails right away at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_trip_history, "field 'recyclerView'", RecyclerView.class);
    target.txtNoRecord = Utils.findRequiredViewAsType(source, R.id.no_record, "field 'txtNoRecord'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.preLoading = Utils.findRequiredViewAsType(source, R.id.pre_loading, "field 'preLoading'", ShimmerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripHistoryActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.txtNoRecord = null;
    target.scrollView = null;
    target.preLoading = null;
  }
}
