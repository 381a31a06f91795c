/*
 * Binds the receipt screen's views to the fields of a ReceiptActivity and later clears them. The
 * constructor finds each view by its resource id under a root view, checks it against the field's
 * type and assigns it to the activity. unbind sets those same fields to null and drops the
 * activity reference. Create it once the layout is in place, and call unbind exactly once: a
 * second call throws.
 */
package com.talnorel.EagleTaxiDriver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReceiptActivity_ViewBinding implements Unbinder {
  /**
   * Tells unbind whose fields to clear; a null value marks this binding as already used up.
   */
  private ReceiptActivity target;

  @UiThread
  public ReceiptActivity_ViewBinding(ReceiptActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // every lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiptActivity_ViewBinding(ReceiptActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has a different type, so removing or retyping one of these views breaks the screen as
    // soon as it binds.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txtTotal'", TextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txt_distance, "field 'txtDistance'", TextView.class);
    target.txtService = Utils.findRequiredViewAsType(source, R.id.txt_service, "field 'txtService'", TextView.class);
    target.txtPickup = Utils.findRequiredViewAsType(source, R.id.txt_pickup, "field 'txtPickup'", TextView.class);
    target.txtPickupAddress = Utils.findRequiredViewAsType(source, R.id.txt_pickup_address, "field 'txtPickupAddress'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.lytDropoff = Utils.findRequiredViewAsType(source, R.id.lyt_dropoff, "field 'lytDropoff'", LinearLayout.class);
    target.layoutDiscountAmount = Utils.findRequiredViewAsType(source, R.id.lyt_discount_amount, "field 'layoutDiscountAmount'", RelativeLayout.class);
    target.layoutDiscountEvent = Utils.findRequiredViewAsType(source, R.id.lyt_discount_event, "field 'layoutDiscountEvent'", RelativeLayout.class);
    target.discountAmount = Utils.findRequiredViewAsType(source, R.id.discount_amount, "field 'discountAmount'", TextView.class);
    target.discountEvent = Utils.findRequiredViewAsType(source, R.id.discount_event, "field 'discountEvent'", TextView.class);
    target.txtDiscount = Utils.findRequiredViewAsType(source, R.id.txt_discount, "field 'txtDiscount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptActivity target = this.target;
    // A second call finds the target already null and fails here instead of clearing fields of an
    // activity it no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as spent even though the
    // activity's fields are reset afterwards.
    this.target = null;

    // Nulls every field the constructor set, so the activity no longer holds references to these
    // views after unbinding.
    target.toolbar = null;
    target.txtDate = null;
    target.txtTotal = null;
    target.txtDuration = null;
    target.txtDistance = null;
    target.txtService = null;
    target.txtPickup = null;
    target.txtPickupAddress = null;
    target.btnConfirm = null;
    target.lytDropoff = null;
    target.layoutDiscountAmount = null;
    target.layoutDiscountEvent = null;
    target.discountAmount = null;
    target.discountEvent = null;
    target.txtDiscount = null;
  }
}
