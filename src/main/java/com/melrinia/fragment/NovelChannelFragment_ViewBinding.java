/*
 * Binds NovelChannelFragment's five view fields to views looked up by id in the inflated layout,
 * and clears them again on unbind.
 */
package com.melrinia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanvoro.ads.library.act.AdsBanner;
import com.melrinia.R;
import com.scrollablelayout.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NovelChannelFragment_ViewBinding implements Unbinder {
  private NovelChannelFragment target;

  @UiThread
  public NovelChannelFragment_ViewBinding(NovelChannelFragment target, View source) {
    this.target = target;

    // Each lookup requires a view of the given type; a missing or wrongly typed view makes it fail
    // with a message naming the field.
    target.adBanner = Utils.findRequiredViewAsType(source, R.id.ad_banner, "field 'adBanner'", AdsBanner.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.pullView = Utils.findRequiredViewAsType(source, R.id.pull_view, "field 'pullView'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NovelChannelFragment target = this.target;
    // Unbind may run only once; clearing target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the fragment's callbacks detect a destroyed view by checking
    // adBanner or pullView for null.
    target.adBanner = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.scrollableLayout = null;
    target.pullView = null;
  }
}
