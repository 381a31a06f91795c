/*
 * Connects an EmergencyDetail to its views. The constructors look up the title and description
 * views by id under a root view, by default the window's decor view, and store them in the
 * activity's fields. unbind sets those fields back to null and can run only once.
 */
package com.talnorel.EagleTaxiDriver.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnorel.EagleTaxiDriver.R;

public class EmergencyDetail_ViewBinding implements Unbinder {
  private EmergencyDetail target;

  @UiThread
  public EmergencyDetail_ViewBinding(EmergencyDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmergencyDetail_ViewBinding(EmergencyDetail target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmergencyDetail target = this.target;
    // A second call throws here instead of passing silently, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtDescription = null;
  }
}
