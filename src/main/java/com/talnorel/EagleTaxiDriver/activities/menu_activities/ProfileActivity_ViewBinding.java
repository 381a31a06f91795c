/*
 * Fills ProfileActivity's twelve view fields by looking each id up under a root view, and clears
 * them all on unbind. The single-argument constructor roots the lookups at the activity window's
 * decor view. So the activity's layout must be set first, as ProfileActivity.onCreate does by
 * calling setContentView before ButterKnife.bind. The listeners and data these fields carry are
 * set later by the activity itself.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnorel.EagleTaxiDriver.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Delegates to the two-argument constructor with the decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another type. The
    // quoted field name shows up in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgUserProfile = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'imgUserProfile'", CircleImageView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.btnUpload = Utils.findRequiredViewAsType(source, R.id.btn_upload, "field 'btnUpload'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.edtCountryPhone = Utils.findRequiredViewAsType(source, R.id.edt_country_phone, "field 'edtCountryPhone'", Spinner.class);
    target.edtGender = Utils.findRequiredViewAsType(source, R.id.edt_gender, "field 'edtGender'", Spinner.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtEmai = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmai'", EditText.class);
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phone_number, "field 'edtPhoneNumber'", EditText.class);
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btnLogout'", TextView.class);
    target.layoutUser = Utils.findRequiredViewAsType(source, R.id.lyt_user, "field 'layoutUser'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // Guards against unbinding twice: target is nulled first, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so anything touching them after unbind
    // fails.
    target.toolbar = null;
    target.imgUserProfile = null;
    target.btnSave = null;
    target.btnUpload = null;
    target.btnCancel = null;
    target.edtCountryPhone = null;
    target.edtGender = null;
    target.edtName = null;
    target.edtEmai = null;
    target.edtPhoneNumber = null;
    target.btnLogout = null;
    target.layoutUser = null;
  }
}
