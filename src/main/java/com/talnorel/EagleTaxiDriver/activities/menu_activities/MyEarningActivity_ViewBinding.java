/*
 * Fills the four bound fields of MyEarningActivity by looking up their ids under a root view, and
 * clears them again on unbind. Without an explicit root, the activity window's decor view is
 * searched, so the content view must already be set. Each lookup is required, so a missing view or
 * one of the wrong class fails at bind time instead of leaving the field null. After one unbind
 * the target reference is gone, and a repeated unbind throws IllegalStateException.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnorel.EagleTaxiDriver.R;

public class MyEarningActivity_ViewBinding implements Unbinder {
  private MyEarningActivity target;

  @UiThread
  public MyEarningActivity_ViewBinding(MyEarningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyEarningActivity_ViewBinding(MyEarningActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtBalance = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'txtBalance'", TextView.class);
    target.layoutBalance = Utils.findRequiredViewAsType(source, R.id.lyt_balance, "field 'layoutBalance'", RelativeLayout.class);
    target.layoutSecondWallet = Utils.findRequiredViewAsType(source, R.id.lyt_second_wallet, "field 'layoutSecondWallet'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyEarningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtBalance = null;
    target.layoutBalance = null;
    target.layoutSecondWallet = null;
  }
}
