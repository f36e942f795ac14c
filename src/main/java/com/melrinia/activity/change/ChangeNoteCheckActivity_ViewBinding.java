/*
 * Binds the views of ChangeNoteCheckActivity's layout into its fields by id and routes taps on
 * btn_agree to onViewClicked; unbind reverses both. It must be built after setContentView, because
 * each lookup is required and fails when the id is missing.
 */
package com.melrinia.activity.change;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrinia.R;
import com.melrinia.imagepicker.widget.SuperCheckBox;
import com.melrinia.view.TopBar;

public class ChangeNoteCheckActivity_ViewBinding implements Unbinder {
  private ChangeNoteCheckActivity target;

  private View btnAgreeView;

  @UiThread
  public ChangeNoteCheckActivity_ViewBinding(ChangeNoteCheckActivity target) {
    // With no source view given, lookups search the window's decor view, which holds the content
    // set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeNoteCheckActivity_ViewBinding(final ChangeNoteCheckActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", SuperCheckBox.class);
    // The button view is kept in btnAgreeView so unbind can remove its listener later.
    View view = Utils.findRequiredView(source, R.id.btn_agree, "field 'btnAgree' and method 'onViewClicked'");
    target.btnAgree = Utils.castView(view, R.id.btn_agree, "field 'btnAgree'", Button.class);
    btnAgreeView = view;
    // The debouncing listener drops taps that arrive before it re-enables, which keeps quick
    // repeat taps from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rlAgree = Utils.findRequiredViewAsType(source, R.id.rl_agree, "field 'rlAgree'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeNoteCheckActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mWebView = null;
    target.cbAgree = null;
    target.btnAgree = null;
    target.rlAgree = null;

    btnAgreeView.setOnClickListener(null);
    btnAgreeView = null;
  }
}
