/*
 * Binds the views of MainActivity's layout to the activity's fields, and later clears those
 * fields. The constructor looks up each view by resource id under a source view and writes it
 * straight into a field of the target, so those fields must be reachable from this package. Every
 * lookup is a required one. An id that is missing from the source, or a view of a different type
 * than requested, makes construction fail with an exception that quotes the given field
 * description. unbind nulls the same fields in the same order and may run only once per binding.
 */
package com.talnorel.EagleTaxiDriver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnorel.EagleTaxiDriver.utils.CircleProgressBar;

/**
 * Implements the library's Unbinder contract, so the caller can keep this object and release every
 * view reference below with one call.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind and null afterwards, which is how a second unbind
     * call is detected.
     */
    private MainActivity target;

    /**
     * Convenience form that uses the window's decor view as the search root, so each id below is
     * looked up across the whole window.
     */
    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The layout must already be inflated into the window, so this has to run after the
        // activity sets its content view; otherwise the first required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against an explicit root view. The order of the assignments matters only in that the
     * first id that is missing or of the wrong type stops the rest from being bound.
     */
    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        // Stored first so that unbind can later reach the same activity; the field assignments
        // below depend only on the parameters.
        this.target = target;
        // Each call finds the view with this id under source and casts it to the requested class;
        // the quoted text is used only in the error message, so it should name the field it fills.
        target.layoutStatus = Utils.findRequiredViewAsType(source, R.id.layout_status, "field 'layoutStatus'", LinearLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.txtReject = Utils.findRequiredViewAsType(source, R.id.txt_reject, "field 'txtReject'", TextView.class);
        target.scrollLayoutPickupDropoff = Utils.findRequiredViewAsType(source, R.id.scroll_layout_pickup_dropoff, "field 'scrollLayoutPickupDropoff'", ScrollView.class);
        target.layoutPickupDropoff = Utils.findRequiredViewAsType(source, R.id.layout_pickup_dropoff, "field 'layoutPickupDropoff'", LinearLayout.class);
        target.cardViewInfo = Utils.findRequiredViewAsType(source, R.id.cardview_info, "field 'cardViewInfo'", CardView.class);
        target.layoutSign = Utils.findRequiredViewAsType(source, R.id.layout_sign, "field 'layoutSign'", RelativeLayout.class);
        target.layoutNewJob = Utils.findRequiredViewAsType(source, R.id.layout_new_job, "field 'layoutNewJob'", RelativeLayout.class);
        target.txtRadius = Utils.findRequiredViewAsType(source, R.id.txt_radius, "field 'txtRadius'", TextView.class);
        target.layoutRadius = Utils.findRequiredViewAsType(source, R.id.layout_radius, "field 'layoutRadius'", LinearLayout.class);
        target.layoutZoom = Utils.findRequiredViewAsType(source, R.id.layout_zoom, "field 'layoutZoom'", LinearLayout.class);
        target.imageMap = Utils.findRequiredViewAsType(source, R.id.img_map, "field 'imageMap'", ImageView.class);
        // The id and the field name differ here: the view with id layout_image is what lands in
        // buttonImageChangeLanguage, so renaming either side means checking the other.
        target.buttonImageChangeLanguage = Utils.findRequiredViewAsType(source, R.id.layout_image, "field 'buttonImageChangeLanguage'", ImageView.class);
        target.buttonHideShowView = Utils.findRequiredViewAsType(source, R.id.button_hide_show_view, "field 'buttonHideShowView'", TextView.class);
        target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", ImageView.class);
        target.imgDetailProfile = Utils.findRequiredViewAsType(source, R.id.img_detail_profile, "field 'imgDetailProfile'", ImageView.class);
        target.txtShortName = Utils.findRequiredViewAsType(source, R.id.txt_shortname, "field 'txtShortName'", TextView.class);
        target.txtDetailShortName = Utils.findRequiredViewAsType(source, R.id.txt_detail_shortname, "field 'txtDetailShortName'", TextView.class);
        target.txtPhonenumber = Utils.findRequiredViewAsType(source, R.id.txt_detail_phonenumber, "field 'txtPhonenumber'", TextView.class);
        target.txtGender = Utils.findRequiredViewAsType(source, R.id.txt_detail_gender, "field 'txtGender'", TextView.class);
        target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_detail_email, "field 'txtEmail'", TextView.class);
        target.txtDetailDuration = Utils.findRequiredViewAsType(source, R.id.txt_detail_duration, "field 'txtDetailDuration'", TextView.class);
        target.txtDetailDistance = Utils.findRequiredViewAsType(source, R.id.txt_detail_distance, "field 'txtDetailDistance'", TextView.class);
        target.lytInfoDetail = Utils.findRequiredViewAsType(source, R.id.lyt_info_detail, "field 'lytInfoDetail'", LinearLayout.class);
        target.imgHideInfoDetail = Utils.findRequiredViewAsType(source, R.id.img_hide_info_detail, "field 'imgHideInfoDetail'", ImageView.class);
        // The requested class is the app's own CircleProgressBar, so the layout element with this
        // id must be that class or a subclass of it.
        target.waitingProgressBar = Utils.findRequiredViewAsType(source, R.id.waiting_progress_bar, "field 'waitingProgressBar'", CircleProgressBar.class);
        target.txtCircleTimer = Utils.findRequiredViewAsType(source, R.id.txt_timer, "field 'txtCircleTimer'", TextView.class);
        target.layoutSwipeButton = Utils.findRequiredViewAsType(source, R.id.layout_swipe_button, "field 'layoutSwipeButton'", RelativeLayout.class);
        // swipeButton is bound as a RelativeLayout container rather than a Button, so the layout
        // must declare it that way.
        target.swipeButton = Utils.findRequiredViewAsType(source, R.id.swipe_button, "field 'swipeButton'", RelativeLayout.class);
        target.swipeButtonText = Utils.findRequiredViewAsType(source, R.id.swipe_button_text, "field 'swipeButtonText'", TextView.class);
        target.btnSetTrip = Utils.findRequiredViewAsType(source, R.id.btn_set_trip, "field 'btnSetTrip'", Button.class);
        target.layoutOverlayInfo = Utils.findRequiredViewAsType(source, R.id.layout_overlay_info, "field 'layoutOverlayInfo'", LinearLayout.class);
        target.expandableCardView = Utils.findRequiredViewAsType(source, R.id.expandable_cardview, "field 'expandableCardView'", CardView.class);
        target.layoutOverlayPickupDropoff = Utils.findRequiredViewAsType(source, R.id.overlay_pickup_dropoff, "field 'layoutOverlayPickupDropoff'", LinearLayout.class);
        target.layoutDrag = Utils.findRequiredViewAsType(source, R.id.layout_drag, "field 'layoutDrag'", RelativeLayout.class);
        // Untyped lookup: the field receives a plain View, so any widget type is accepted under
        // this id and only its presence is checked.
        target.layoutDragNotch = Utils.findRequiredView(source, R.id.layout_drag_nocth, "field 'layoutDragNotch'");
        target.layoutDragHide = Utils.findRequiredView(source, R.id.layout_drag_hide, "field 'layoutDragHide'");
        target.imgOverlayProfile = Utils.findRequiredViewAsType(source, R.id.overlay_img_profile, "field 'imgOverlayProfile'", ImageView.class);
        target.txtOverlayShortname = Utils.findRequiredViewAsType(source, R.id.overlay_txt_shortname, "field 'txtOverlayShortname'", TextView.class);
        target.imgOverlayCall = Utils.findRequiredViewAsType(source, R.id.overlay_img_call, "field 'imgOverlayCall'", ImageView.class);
        target.txtArrivalTime = Utils.findRequiredViewAsType(source, R.id.txt_arrival_time, "field 'txtArrivalTime'", TextView.class);
        target.labelArrivalTime = Utils.findRequiredViewAsType(source, R.id.txt_label_arrival_time, "field 'labelArrivalTime'", TextView.class);
        target.layoutArrivalTime = Utils.findRequiredViewAsType(source, R.id.lyt_arrival_time, "field 'layoutArrivalTime'", LinearLayout.class);
        target.layoutOverlayBill = Utils.findRequiredViewAsType(source, R.id.layout_overlay_bill, "field 'layoutOverlayBill'", RelativeLayout.class);
        target.txtBill = Utils.findRequiredViewAsType(source, R.id.txt_bill, "field 'txtBill'", TextView.class);
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", RelativeLayout.class);
        // Like the two drag views above, switchCap is bound as a plain View without a type check.
        target.switchCap = Utils.findRequiredView(source, R.id.switch_cap, "field 'switchCap'");
        target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btn_accept, "field 'btnAccept'", Button.class);
        target.lytEstTimeDistance = Utils.findRequiredViewAsType(source, R.id.lyt_est_time_distance, "field 'lytEstTimeDistance'", LinearLayout.class);
        target.txtEstTime = Utils.findRequiredViewAsType(source, R.id.txt_est_time, "field 'txtEstTime'", TextView.class);
        target.txtEstDistance = Utils.findRequiredViewAsType(source, R.id.txt_est_distance, "field 'txtEstDistance'", TextView.class);
        target.imgRadius = Utils.findRequiredViewAsType(source, R.id.img_radius, "field 'imgRadius'", ImageView.class);
        target.lytOperationalArea = Utils.findRequiredViewAsType(source, R.id.lyt_operational_area, "field 'lytOperationalArea'", RelativeLayout.class);
        target.txtOperationArea = Utils.findRequiredViewAsType(source, R.id.txt_operational_area, "field 'txtOperationArea'", TextView.class);
        target.imgMinus = Utils.findRequiredViewAsType(source, R.id.img_minus, "field 'imgMinus'", ImageView.class);
        target.imgPlus = Utils.findRequiredViewAsType(source, R.id.img_plus, "field 'imgPlus'", ImageView.class);
        target.lytSummary = Utils.findRequiredViewAsType(source, R.id.lyt_summary, "field 'lytSummary'", LinearLayout.class);
        target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txtTotal'", TextView.class);
        target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txt_distance, "field 'txtDistance'", TextView.class);
        target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);
        target.txtTrip = Utils.findRequiredViewAsType(source, R.id.txt_trip, "field 'txtTrip'", TextView.class);
    }

    /**
     * Clears every reference set in the constructor so the activity's fields no longer point at
     * its views; the annotation requires overriding versions to call this one.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be nulled first while the local still reaches the
        // activity whose fields are cleared below.
        MainActivity target = this.target;
        // A second call finds the field already null and throws, so callers must unbind exactly
        // once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the view fields; from here on this binding no longer refers to the
        // activity.
        this.target = null;
        // Each field set in the constructor is nulled here; a field added to one list must also be
        // added to the other, or a view stays referenced after unbind.
        target.layoutStatus = null;
        target.toolbar = null;
        target.toolbarTitle = null;
        target.txtReject = null;
        target.scrollLayoutPickupDropoff = null;
        target.layoutPickupDropoff = null;
        target.cardViewInfo = null;
        target.layoutSign = null;
        target.layoutNewJob = null;
        target.txtRadius = null;
        target.layoutRadius = null;
        target.layoutZoom = null;
        target.imageMap = null;
        target.buttonImageChangeLanguage = null;
        target.buttonHideShowView = null;
        target.imgProfile = null;
        target.imgDetailProfile = null;
        target.txtShortName = null;
        target.txtDetailShortName = null;
        target.txtPhonenumber = null;
        target.txtGender = null;
        target.txtEmail = null;
        target.txtDetailDuration = null;
        target.txtDetailDistance = null;
        target.lytInfoDetail = null;
        target.imgHideInfoDetail = null;
        target.waitingProgressBar = null;
        target.txtCircleTimer = null;
        target.layoutSwipeButton = null;
        target.swipeButton = null;
        target.swipeButtonText = null;
        target.btnSetTrip = null;
        target.layoutOverlayInfo = null;
        target.expandableCardView = null;
        target.layoutOverlayPickupDropoff = null;
        target.layoutDrag = null;
        target.layoutDragNotch = null;
        target.layoutDragHide = null;
        target.imgOverlayProfile = null;
        target.txtOverlayShortname = null;
        target.imgOverlayCall = null;
        target.txtArrivalTime = null;
        target.labelArrivalTime = null;
        target.layoutArrivalTime = null;
        target.layoutOverlayBill = null;
        target.txtBill = null;
        target.switchButton = null;
        target.switchCap = null;
        target.btnAccept = null;
        target.lytEstTimeDistance = null;
        target.txtEstTime = null;
        target.txtEstDistance = null;
        target.imgRadius = null;
        target.lytOperationalArea = null;
        target.txtOperationArea = null;
        target.imgMinus = null;
        target.imgPlus = null;
        target.lytSummary = null;
        target.txtTotal = null;
        target.txtDistance = null;
        target.txtDuration = null;
        // Last field cleared. After this all of the activity's bound view fields are null, so
        // activity code that reads them must run before unbind or check for null.
        target.txtTrip = null;
    }
}
