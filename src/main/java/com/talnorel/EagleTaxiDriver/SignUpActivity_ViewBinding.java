/*
 * Binds the sign-up screen's views by resource id to the fields of SignUpActivity and sets them
 * back to null on unbind. The one-argument constructor searches the window's decor view, so the
 * layout must be set first. unbind may run only once; a second call throws. Fields not listed
 * here, such as the bottom sheet behavior and the photo files, are managed by the activity itself.
 */
package com.talnorel.EagleTaxiDriver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as used up.
   */
  private SignUpActivity target;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if its id is missing or the view has
    // another type, so every one of these views must exist in activity_sign_up.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleSignUp = Utils.findRequiredViewAsType(source, R.id.title_signup, "field 'titleSignUp'", TextView.class);
    target.userProfile = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'userProfile'", CircleImageView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtCountryPhone = Utils.findRequiredViewAsType(source, R.id.edt_country_phone, "field 'edtCountryPhone'", Spinner.class);
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phone_number, "field 'edtPhoneNumber'", EditText.class);
    target.edtGender = Utils.findRequiredViewAsType(source, R.id.edt_gender, "field 'edtGender'", Spinner.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
    target.btnSignUp = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'btnSignUp'", Button.class);
    target.btnUpload = Utils.findRequiredViewAsType(source, R.id.btn_upload, "field 'btnUpload'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpActivity target = this.target;
    // A repeated unbind finds the target already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, so the activity no longer references these views
    // after unbinding.
    target.toolbar = null;
    target.titleSignUp = null;
    target.userProfile = null;
    target.edtName = null;
    target.edtCountryPhone = null;
    target.edtPhoneNumber = null;
    target.edtGender = null;
    target.edtEmail = null;
    target.btnSignUp = null;
    target.btnUpload = null;
    target.btnCancel = null;
  }
}
