/*
 * Connects SecondWalletActivity's @BindView fields to views in its layout and clears them again
 * later. The constructor looks up each id under the given root view, checks its type and assigns
 * the field; unbind sets the same fields to null and refuses to run twice.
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

public class SecondWalletActivity_ViewBinding implements Unbinder {
  private SecondWalletActivity target;

  @UiThread
  public SecondWalletActivity_ViewBinding(SecondWalletActivity target) {
    // With no root given, the activity window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecondWalletActivity_ViewBinding(SecondWalletActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name goes into that error message.
    target.btnTransfer = Utils.findRequiredViewAsType(source, R.id.btn_transfer, "field 'btnTransfer'", Button.class);
    target.btnWithdraw = Utils.findRequiredViewAsType(source, R.id.btn_withdraw, "field 'btnWithdraw'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.preLoading = Utils.findRequiredViewAsType(source, R.id.pre_loading, "field 'preLoading'", ShimmerFrameLayout.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'totalPrice'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_balance, "field 'recyclerView'", RecyclerView.class);
    target.txtNoRecord = Utils.findRequiredViewAsType(source, R.id.no_record, "field 'txtNoRecord'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondWalletActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target was set to null the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnTransfer = null;
    target.btnWithdraw = null;
    target.toolbar = null;
    target.preLoading = null;
    target.totalPrice = null;
    target.recyclerView = null;
    target.txtNoRecord = null;
  }
}
