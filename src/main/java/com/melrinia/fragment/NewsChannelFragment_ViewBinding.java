/*
 * Binding helper that ButterKnife.bind uses for NewsChannelFragment: the constructor fills each
 * annotated view field with the view of the matching id under the given root, failing if one is
 * missing or of another type, and unbind sets them back to null.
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

public class NewsChannelFragment_ViewBinding implements Unbinder {
  private NewsChannelFragment target;

  @UiThread
  public NewsChannelFragment_ViewBinding(NewsChannelFragment target, View source) {
    this.target = target;

    target.adBanner = Utils.findRequiredViewAsType(source, R.id.ad_banner, "field 'adBanner'", AdsBanner.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.pullView = Utils.findRequiredViewAsType(source, R.id.pull_view, "field 'pullView'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsChannelFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adBanner = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.scrollableLayout = null;
    target.pullView = null;
  }
}
