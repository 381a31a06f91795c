/*
 * Fills PaymentHistory's five view fields (list, toolbar, empty-state text, total text, shimmer
 * loader) by looking each id up under a root view, and sets them all back to null on unbind. The
 * root is either a view the caller passes or the activity window's decor view.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnorel.EagleTaxiDriver.R;

public class PaymentHistory_ViewBinding implements Unbinder {
  private PaymentHistory target;

  @UiThread
  public PaymentHistory_ViewBinding(PaymentHistory target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set or
    // the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentHistory_ViewBinding(PaymentHistory target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted field name is used in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_payment, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtNoRecord = Utils.findRequiredViewAsType(source, R.id.no_record, "field 'txtNoRecord'", TextView.class);
    target.txtTotalPrice = Utils.findRequiredViewAsType(source, R.id.txt_total_price, "field 'txtTotalPrice'", TextView.class);
    target.preLoading = Utils.findRequiredViewAsType(source, R.id.pre_loading, "field 'preLoading'", ShimmerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentHistory target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.txtNoRecord = null;
    target.txtTotalPrice = null;
    target.preLoading = null;
  }
}
