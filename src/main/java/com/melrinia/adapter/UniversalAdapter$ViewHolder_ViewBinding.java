/*
 * Connects a UniversalAdapter.ViewHolder to the views of one item view and later disconnects it.
 * The constructor fills each holder field by looking up its id in the source view, and it sends
 * clicks on the root and retry views to the holder's onViewClicked. unbind reverses all of this
 * exactly once. A second call throws, because the cleared target marks the bindings as gone.
 */
package com.melrinia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melrinia.R;
import com.melrinia.view.EmptyView;

public class UniversalAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; null means the bindings were already cleared.
   */
  private UniversalAdapter.ViewHolder target;

  /**
   * Kept only when the layout has a root view, so that unbind knows which listener to remove.
   */
  private View rootView;

  private View retryView;

  @UiThread
  public UniversalAdapter$ViewHolder_ViewBinding(final UniversalAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is optional, so a layout without that id leaves the field null instead of
    // failing. One holder class serves every item layout, so most layouts fill only some of these
    // fields.
    target.textView = Utils.findOptionalViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    target.title = Utils.findOptionalViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.cover = Utils.findOptionalViewAsType(source, R.id.cover, "field 'cover'", RoundedImageView.class);
    target.cover1 = Utils.findOptionalViewAsType(source, R.id.cover1, "field 'cover1'", RoundedImageView.class);
    target.cover2 = Utils.findOptionalViewAsType(source, R.id.cover2, "field 'cover2'", RoundedImageView.class);
    target.cover3 = Utils.findOptionalViewAsType(source, R.id.cover3, "field 'cover3'", RoundedImageView.class);
    target.dateAndView = Utils.findOptionalViewAsType(source, R.id.date_and_view, "field 'dateAndView'", TextView.class);
    target.name = Utils.findOptionalViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.category = Utils.findOptionalViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.mask = Utils.findOptionalViewAsType(source, R.id.mask, "field 'mask'", TextView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    View view;
    // findViewById returns null when the layout has no such id, and the listener is attached only
    // if the view was found.
    view = source.findViewById(R.id.root);
    if (view != null) {
      rootView = view;
      // The debouncing listener drops rapid repeat clicks. Both root and retry go to the same
      // onViewClicked, which tells them apart by view id.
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
    // The field is copied to a local and cleared before the views are released, so a second unbind
    // finds null and throws.
    UniversalAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.title = null;
    target.cover = null;
    target.cover1 = null;
    target.cover2 = null;
    target.cover3 = null;
    target.dateAndView = null;
    target.name = null;
    target.category = null;
    target.mask = null;
    target.emptyView = null;

    // The listeners are detached so the released views no longer call back into the holder.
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
