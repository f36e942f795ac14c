/*
 * Binds the views of MyMonthlyActivity by id into its fields and sends renew button clicks to
 * onViewClicked. unbind clears every field and the click listener, and may run only once.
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
import com.scrollablelayout.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyMonthlyActivity_ViewBinding implements Unbinder {
  private MyMonthlyActivity target;

  private View btnRenewView;

  @UiThread
  public MyMonthlyActivity_ViewBinding(MyMonthlyActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMonthlyActivity_ViewBinding(final MyMonthlyActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing or the view has a different type; the quoted
    // name is used in that error.
    target.iv_mymonthly = Utils.findRequiredViewAsType(source, R.id.iv_mymonthly, "field 'iv_mymonthly'", ImageView.class);
    target.tv_mymonthType = Utils.findRequiredViewAsType(source, R.id.tv_mymonthType, "field 'tv_mymonthType'", TextView.class);
    target.tv_mymonthStatus = Utils.findRequiredViewAsType(source, R.id.tv_mymonthStatus, "field 'tv_mymonthStatus'", TextView.class);
    target.tv_leftTime = Utils.findRequiredViewAsType(source, R.id.tv_leftTimeStatus, "field 'tv_leftTime'", TextView.class);
    target.tv_endTime = Utils.findRequiredViewAsType(source, R.id.tv_endTimeStatus, "field 'tv_endTime'", TextView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    view = Utils.findRequiredView(source, R.id.btn_renew, "field 'btn_renew' and method 'onViewClicked'");
    target.btn_renew = Utils.castView(view, R.id.btn_renew, "field 'btn_renew'", Button.class);
    // Kept so that unbind can remove the listener later.
    btnRenewView = view;
    // The debouncing listener drops a click that comes right after another, so a double tap does
    // not open the pay screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pullView = Utils.findRequiredViewAsType(source, R.id.pull_view, "field 'pullView'", PtrClassicFrameLayout.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'scrollableLayout'", ScrollableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMonthlyActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_mymonthly = null;
    target.tv_mymonthType = null;
    target.tv_mymonthStatus = null;
    target.tv_leftTime = null;
    target.tv_endTime = null;
    target.mTopBar = null;
    target.btn_renew = null;
    target.pullView = null;
    target.scrollableLayout = null;

    // Removing the listener drops the button's reference to this binding and so to the activity.
    btnRenewView.setOnClickListener(null);
    btnRenewView = null;
  }
}
