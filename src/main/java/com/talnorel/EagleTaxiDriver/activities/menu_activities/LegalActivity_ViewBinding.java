/*
 * Assigns LegalActivity's toolbar, recycler and shimmer fields from views found by id under the
 * decor view or a given root, and clears them in unbind. ButterKnife's findRequiredViewAsType
 * fails when an id is missing or has another type. unbind nulls the target first, so a second call
 * throws IllegalStateException.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnorel.EagleTaxiDriver.R;

public class LegalActivity_ViewBinding implements Unbinder {
  /**
   * Held between construction and unbind; null marks the bindings as already cleared.
   */
  private LegalActivity target;

  @UiThread
  public LegalActivity_ViewBinding(LegalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LegalActivity_ViewBinding(LegalActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_legal, "field 'recyclerView'", RecyclerView.class);
    target.preLoading = Utils.findRequiredViewAsType(source, R.id.pre_loading, "field 'preLoading'", ShimmerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LegalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.preLoading = null;
  }
}
