/*
 * Binds MyChangeActivity's four annotated view fields to views found under a root, as Butter Knife
 * binding does, and clears them in unbind. No click listeners are attached, so unbinding only
 * nulls fields.
 */
package com.melrinia.activity.change;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.melrinia.R;
import com.melrinia.view.EmptyView;
import com.melrinia.view.FixedViewPager;
import com.melrinia.view.TopBar;

public class MyChangeActivity_ViewBinding implements Unbinder {
  private MyChangeActivity target;

  @UiThread
  public MyChangeActivity_ViewBinding(MyChangeActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyChangeActivity_ViewBinding(MyChangeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", FixedViewPager.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyChangeActivity target = this.target;
    // Guards against a second unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.tabLayout = null;
    target.mViewPager = null;
    target.emptyView = null;
  }
}
