/*
 * Connects TripHistoryDetail's view fields to the views in its layout by id, and clears them again
 * on unbind. Both constructors fill all fifteen fields with required lookups, so the layout must
 * contain every id with a matching view type. unbind nulls the same fifteen fields and clears the
 * target, and a later unbind call throws.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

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

import com.talnorel.EagleTaxiDriver.R;

public class TripHistoryDetail_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it becomes null on unbind, which is how a repeated
   * unbind is detected.
   */
  private TripHistoryDetail target;

  @UiThread
  public TripHistoryDetail_ViewBinding(TripHistoryDetail target) {
    // Uses the window's decor view as the search root, so the detail layout must already be set
    // with setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TripHistoryDetail_ViewBinding(TripHistoryDetail target, View source) {
    this.target = target;

    // If any lookup finds no view with the id, or one of another type, it throws an exception
    // naming the field, so the rest of the fields are not filled.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleBookingDate = Utils.findRequiredViewAsType(source, R.id.title_booking_date, "field 'titleBookingDate'", TextView.class);
    // The price view's id differs from the field name: txt_value_price fills txtPaidMoney, which
    // shows the paid amount.
    target.txtPaidMoney = Utils.findRequiredViewAsType(source, R.id.txt_value_price, "field 'txtPaidMoney'", TextView.class);
    target.txtDistanceTime = Utils.findRequiredViewAsType(source, R.id.txt_distance_and_time, "field 'txtDistanceTime'", TextView.class);
    target.txtPickUpTime = Utils.findRequiredViewAsType(source, R.id.txt_pickup_time, "field 'txtPickUpTime'", TextView.class);
    target.txtPickupAddress = Utils.findRequiredViewAsType(source, R.id.txt_pickup_address, "field 'txtPickupAddress'", TextView.class);
    target.txtDriverId = Utils.findRequiredViewAsType(source, R.id.txt_driver_id, "field 'txtDriverId'", TextView.class);
    target.txtDriverPlat = Utils.findRequiredViewAsType(source, R.id.txt_driver_plat, "field 'txtDriverPlat'", TextView.class);
    target.txtServiceType = Utils.findRequiredViewAsType(source, R.id.txt_service_type, "field 'txtServiceType'", TextView.class);
    target.txtCompany = Utils.findRequiredViewAsType(source, R.id.txt_company_name, "field 'txtCompany'", TextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
    // The container that receives one inflated row per drop-off address in onCreate.
    target.layoutDropoff = Utils.findRequiredViewAsType(source, R.id.lyt_dropoff, "field 'layoutDropoff'", LinearLayout.class);
    // The discount section, which onCreate hides when the trip has no discount.
    target.layoutDiscount = Utils.findRequiredViewAsType(source, R.id.lyt_discount, "field 'layoutDiscount'", RelativeLayout.class);
    target.discountAmount = Utils.findRequiredViewAsType(source, R.id.discount_amount, "field 'discountAmount'", TextView.class);
    target.discountEvent = Utils.findRequiredViewAsType(source, R.id.discount_event, "field 'discountEvent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripHistoryDetail target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access to these fields in the activity finds null, so unbind must come after
    // the last use of the views.
    target.toolbar = null;
    target.titleBookingDate = null;
    target.txtPaidMoney = null;
    target.txtDistanceTime = null;
    target.txtPickUpTime = null;
    target.txtPickupAddress = null;
    target.txtDriverId = null;
    target.txtDriverPlat = null;
    target.txtServiceType = null;
    target.txtCompany = null;
    target.btnDelete = null;
    target.layoutDropoff = null;
    target.layoutDiscount = null;
    target.discountAmount = null;
    target.discountEvent = null;
  }
}
