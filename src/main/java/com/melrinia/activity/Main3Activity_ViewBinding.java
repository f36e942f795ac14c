/*
 * Wires Main3Activity's six @BindView fields (three tab layouts and three labels) from a view
 * tree, and clears them again on unbind. Utils.findRequiredViewAsType looks up each id and casts
 * the view, failing with the quoted field name when the view is missing.
 */
package com.melrinia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrinia.R;

public class Main3Activity_ViewBinding implements Unbinder {
  private Main3Activity target;

  @UiThread
  public Main3Activity_ViewBinding(Main3Activity target) {
    // With no explicit source view, the search covers the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Main3Activity_ViewBinding(Main3Activity target, View source) {
    this.target = target;

    target.layout1 = Utils.findRequiredViewAsType(source, R.id.tab1_main3, "field 'layout1'", LinearLayout.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.tab2_main3, "field 'layout2'", LinearLayout.class);
    target.layout3 = Utils.findRequiredViewAsType(source, R.id.tab3_main3, "field 'layout3'", LinearLayout.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1_main3, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2_main3, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3_main3, "field 'tv3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Main3Activity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout1 = null;
    target.layout2 = null;
    target.layout3 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
  }
}
