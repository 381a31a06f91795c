/*
 * Looks up the booking detail screen's eleven views by id under a root view, stores them in
 * BookingDetailActivity's fields, and nulls them again on unbind. The single-argument constructor
 * roots the lookups at the activity window's decor view, so the content view must be set first;
 * BookingDetailActivity calls ButterKnife.bind right after setContentView. Each lookup throws when
 * its id is absent or the view has an unexpected type, for instance if passenger_profile in the
 * layout were not a CircleImageView.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnorel.EagleTaxiDriver.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BookingDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, which marks the binding as
   * used.
   */
  private BookingDetailActivity target;

  @UiThread
  public BookingDetailActivity_ViewBinding(BookingDetailActivity target) {
    // Uses the window's whole decor view as the search root, so every id must exist somewhere in
    // the activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookingDetailActivity_ViewBinding(BookingDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtBookingDate = Utils.findRequiredViewAsType(source, R.id.title_booking_date, "field 'txtBookingDate'", TextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
    target.txtPassengerName = Utils.findRequiredViewAsType(source, R.id.txt_pass_name, "field 'txtPassengerName'", TextView.class);
    target.passengerProfile = Utils.findRequiredViewAsType(source, R.id.passenger_profile, "field 'passengerProfile'", CircleImageView.class);
    target.txtPickUpTime = Utils.findRequiredViewAsType(source, R.id.txt_pickup_time, "field 'txtPickUpTime'", TextView.class);
    target.txtPickUpAddress = Utils.findRequiredViewAsType(source, R.id.txt_pickup_address, "field 'txtPickUpAddress'", TextView.class);
    target.txtDropOffAddress = Utils.findRequiredViewAsType(source, R.id.txt_dropoff_address, "field 'txtDropOffAddress'", TextView.class);
    target.txtDriverId = Utils.findRequiredViewAsType(source, R.id.txt_driver_id, "field 'txtDriverId'", TextView.class);
    target.txtTaxiColor = Utils.findRequiredViewAsType(source, R.id.txt_taxi_color, "field 'txtTaxiColor'", TextView.class);
    target.txtPlatNo = Utils.findRequiredViewAsType(source, R.id.txt_plat_no, "field 'txtPlatNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingDetailActivity target = this.target;
    // A second unbind call throws here, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtBookingDate = null;
    target.btnDelete = null;
    target.txtPassengerName = null;
    target.passengerProfile = null;
    target.txtPickUpTime = null;
    target.txtPickUpAddress = null;
    target.txtDropOffAddress = null;
    target.txtDriverId = null;
    target.txtTaxiColor = null;
    target.txtPlatNo = null;
  }
}
