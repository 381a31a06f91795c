/*
 * Assigns LegalDetailActivity's two text views and its toolbar from views found by id under the
 * decor view or a given root, and clears them in unbind. Lookups use ButterKnife's
 * findRequiredViewAsType, which fails on a missing id or a wrong view class. unbind nulls the
 * target first, so a second call throws IllegalStateException.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnorel.EagleTaxiDriver.R;

public class LegalDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only until unbind; a null value means the bindings were already released.
   */
  private LegalDetailActivity target;

  @UiThread
  public LegalDetailActivity_ViewBinding(LegalDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LegalDetailActivity_ViewBinding(LegalDetailActivity target, View source) {
    this.target = target;

    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
    target.txtLegal = Utils.findRequiredViewAsType(source, R.id.title_legal, "field 'txtLegal'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LegalDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDescription = null;
    target.txtLegal = null;
    target.toolbar = null;
  }
}
