/*
 * Connects AppChannelAdapter.ViewHolder to its inflated view. Each field is looked up by id and
 * may stay null, because a holder's layout holds only some of these views. Clicks on a root or
 * retry view, when present, reach the holder's onViewClicked through Butter Knife's debouncing
 * listener. unbind clears the fields and the click listeners, and it may run only once.
 */
package com.melrinia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvoro.ads.library.act.AdsBanner;
import com.melrinia.R;
import com.melrinia.view.EmptyView;
import com.melrinia.view.InnerGridView;
import com.melrinia.view.RatioImageView;

public class AppChannelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppChannelAdapter.ViewHolder target;

  private View rootView;

  /**
   * Kept, like rootView, only so that unbind can detach the listener set on it.
   */
  private View retryView;

  @UiThread
  public AppChannelAdapter$ViewHolder_ViewBinding(final AppChannelAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findOptionalViewAsType leaves a field null when its id is absent from this layout; the
    // quoted text names the field in cast errors.
    target.adBanner = Utils.findOptionalViewAsType(source, R.id.ad_banner, "field 'adBanner'", AdsBanner.class);
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.name = Utils.findOptionalViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.alias = Utils.findOptionalViewAsType(source, R.id.alias, "field 'alias'", TextView.class);
    target.contents = Utils.findOptionalViewAsType(source, R.id.contents, "field 'contents'", InnerGridView.class);
    target.cover = Utils.findOptionalViewAsType(source, R.id.cover, "field 'cover'", RatioImageView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    View view;
    // A missing root view is skipped rather than treated as an error, in line with the optional
    // fields above.
    view = source.findViewById(R.id.root);
    if (view != null) {
      rootView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    view = source.findViewById(R.id.retry);
    if (view != null) {
      retryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    AppChannelAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adBanner = null;
    target.recyclerView = null;
    target.name = null;
    target.alias = null;
    target.contents = null;
    target.cover = null;
    target.emptyView = null;

    if (rootView != null) {
      rootView.setOnClickListener(null);
      rootView = null;
    }
    if (retryView != null) {
      retryView.setOnClickListener(null);
      retryView = null;
    }
  }
}
