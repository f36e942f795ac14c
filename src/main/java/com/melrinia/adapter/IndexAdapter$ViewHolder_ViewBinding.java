/*
 * Binds the views and click handlers of an IndexAdapter.ViewHolder from an item view, then
 * releases them on unbind. The constructor looks up each view by id and assigns it to the holder,
 * and hooks the root and retry views to the holder's onViewClicked. Every lookup is optional, so a
 * layout that lacks an id just leaves that field null. unbind must run at most once: it clears the
 * holder's fields and detaches the listeners kept in this object.
 */
package com.melrinia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvoro.ads.library.act.AdsBanner;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melrinia.R;

public class IndexAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private IndexAdapter.ViewHolder target;

  /**
   * Root view that got a click listener, kept so unbind can remove it; null if the layout has no
   * root.
   */
  private View view2131755499;

  /**
   * Retry view that got a click listener, kept for the same reason as the root view.
   */
  private View view2131756361;

  @UiThread
  public IndexAdapter$ViewHolder_ViewBinding(final IndexAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.adBanner = Utils.findOptionalViewAsType(source, R.id.ad_banner, "field 'adBanner'", AdsBanner.class);
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findOptionalViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.dateAndView = Utils.findOptionalViewAsType(source, R.id.date_and_view, "field 'dateAndView'", TextView.class);
    target.cover = Utils.findOptionalViewAsType(source, R.id.cover, "field 'cover'", RoundedImageView.class);
    // The root is found by hand rather than with findOptionalViewAsType because the same view is
    // needed for the listener below.
    view = source.findViewById(R.id.root);
    target.root = Utils.castView(view, R.id.root, "field 'root'", LinearLayout.class);
    // Only layouts that contain a root view get the listener.
    if (view != null) {
      view2131755499 = view;
      // DebouncingOnClickListener collapses rapid repeated taps into one doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    target.cover1 = Utils.findOptionalViewAsType(source, R.id.cover1, "field 'cover1'", RoundedImageView.class);
    target.cover2 = Utils.findOptionalViewAsType(source, R.id.cover2, "field 'cover2'", RoundedImageView.class);
    target.cover3 = Utils.findOptionalViewAsType(source, R.id.cover3, "field 'cover3'", RoundedImageView.class);
    // Retry has no field on the holder; it only forwards clicks to onViewClicked.
    view = source.findViewById(R.id.retry);
    if (view != null) {
      view2131756361 = view;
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
    IndexAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adBanner = null;
    target.recyclerView = null;
    target.title = null;
    target.dateAndView = null;
    target.cover = null;
    target.root = null;
    target.cover1 = null;
    target.cover2 = null;
    target.cover3 = null;

    // Listeners are cleared only for views that were actually found when binding.
    if (view2131755499 != null) {
      view2131755499.setOnClickListener(null);
      view2131755499 = null;
    }
    if (view2131756361 != null) {
      view2131756361.setOnClickListener(null);
      view2131756361 = null;
    }
  }
}
