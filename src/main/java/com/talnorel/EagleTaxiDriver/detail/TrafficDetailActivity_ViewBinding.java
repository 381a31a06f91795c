/*
 * Binds a TrafficDetailActivity's toolbar, title text view and web view by id under a root view,
 * by default the window's decor view, and clears those fields on unbind. findRequiredViewAsType
 * throws when a view with the id is absent, so the layout must contain all three ids.
 */
package com.talnorel.EagleTaxiDriver.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnorel.EagleTaxiDriver.R;

public class TrafficDetailActivity_ViewBinding implements Unbinder {
  private TrafficDetailActivity target;

  @UiThread
  public TrafficDetailActivity_ViewBinding(TrafficDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrafficDetailActivity_ViewBinding(TrafficDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textViewTrafficTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTrafficTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficDetailActivity target = this.target;
    // Guards against a second unbind: target is nulled before the fields are cleared, so this
    // binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textViewTrafficTitle = null;
    target.webView = null;
  }
}
