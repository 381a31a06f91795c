/*
 * Finds the balance screen's six views by id under a root view and assigns them to
 * BalanceActivity's fields, then nulls those fields on unbind. The one-argument form roots the
 * lookup at the window's decor view, so the layout must already be set, as BalanceActivity does
 * before calling ButterKnife.bind. Each lookup throws when its id is missing or the view found has
 * another type.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnorel.EagleTaxiDriver.R;

public class BalanceActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null to mark the binding as used.
   */
  private BalanceActivity target;

  @UiThread
  public BalanceActivity_ViewBinding(BalanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceActivity_ViewBinding(BalanceActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'totalPrice'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_balance, "field 'recyclerView'", RecyclerView.class);
    target.txtNoRecord = Utils.findRequiredViewAsType(source, R.id.no_record, "field 'txtNoRecord'", TextView.class);
    target.preLoading = Utils.findRequiredViewAsType(source, R.id.pre_loading, "field 'preLoading'", ShimmerFrameLayout.class);
    target.btnRefill = Utils.findRequiredViewAsType(source, R.id.btn_refill, "field 'btnRefill'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceActivity target = this.target;
    // A second unbind finds target already cleared and throws rather than nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.totalPrice = null;
    target.recyclerView = null;
    target.txtNoRecord = null;
    target.preLoading = null;
    target.btnRefill = null;
  }
}
