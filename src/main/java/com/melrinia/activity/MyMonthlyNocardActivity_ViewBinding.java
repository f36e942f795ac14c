/*
 * Connects MyMonthlyNocardActivity's annotated view fields to the views in its layout and routes
 * clicks on the open button to onViewClicked. The constructor finds each view under a source view
 * and fails if one is missing or has the wrong type. unbind reverses this by clearing the fields
 * and the click listener, and it may run only once.
 */
package com.melrinia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrinia.R;
import com.melrinia.view.TopBar;

public class MyMonthlyNocardActivity_ViewBinding implements Unbinder {
  private MyMonthlyNocardActivity target;

  /**
   * Keeps a reference to the button so unbind can remove the listener set on it.
   */
  private View view2131755497;

  @UiThread
  public MyMonthlyNocardActivity_ViewBinding(MyMonthlyNocardActivity target) {
    // With only an activity given, its window's decor view is the root that is searched for the
    // views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMonthlyNocardActivity_ViewBinding(final MyMonthlyNocardActivity target, View source) {
    this.target = target;

    View view;
    target.iv_mymonthly = Utils.findRequiredViewAsType(source, R.id.iv_mymonthly, "field 'iv_mymonthly'", ImageView.class);
    target.tv_mymonthType = Utils.findRequiredViewAsType(source, R.id.tv_mymonthType, "field 'tv_mymonthType'", TextView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    view = Utils.findRequiredView(source, R.id.btn_open, "field 'btn_open' and method 'onViewClicked'");
    target.btn_open = Utils.castView(view, R.id.btn_open, "field 'btn_open'", Button.class);
    view2131755497 = view;
    // DebouncingOnClickListener ignores a click that follows another in quick succession, so a
    // fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMonthlyNocardActivity target = this.target;
    // A second call throws, because the first one has already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_mymonthly = null;
    target.tv_mymonthType = null;
    target.mTopBar = null;
    target.btn_open = null;

    view2131755497.setOnClickListener(null);
    view2131755497 = null;
  }
}
