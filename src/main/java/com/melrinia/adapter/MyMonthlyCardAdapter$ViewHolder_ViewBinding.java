/*
 * Connects each view of one month-card order row to the matching field of
 * MyMonthlyCardAdapter.ViewHolder, and later drops those references. The constructor looks up
 * every id inside the row's root view through Utils.findRequiredViewAsType, which fails when a
 * view is missing or has another type. unbind clears the stored holder first and then every field,
 * and it may run only once for each binding.
 */
package com.melrinia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrinia.R;

public class MyMonthlyCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, and that is how a second unbind call is detected.
   */
  private MyMonthlyCardAdapter.ViewHolder target;

  @UiThread
  public MyMonthlyCardAdapter$ViewHolder_ViewBinding(MyMonthlyCardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is absent from source or the
    // view is not of the requested class.
    target.tv_imymonthTitle = Utils.findRequiredViewAsType(source, R.id.tv_imymonthTitle, "field 'tv_imymonthTitle'", TextView.class);
    target.iv_imymonthStatus = Utils.findRequiredViewAsType(source, R.id.iv_imymonthStatus, "field 'iv_imymonthStatus'", ImageView.class);
    target.tv_iv_imymonthPrice = Utils.findRequiredViewAsType(source, R.id.tv_iv_imymonthPrice, "field 'tv_iv_imymonthPrice'", TextView.class);
    target.useTime_block = Utils.findRequiredViewAsType(source, R.id.useTime_block, "field 'useTime_block'", LinearLayout.class);
    target.tv_iuseTime = Utils.findRequiredViewAsType(source, R.id.tv_iuseTime, "field 'tv_iuseTime'", TextView.class);
    target.endTime_block = Utils.findRequiredViewAsType(source, R.id.endTime_block, "field 'endTime_block'", LinearLayout.class);
    target.tv_iendTime = Utils.findRequiredViewAsType(source, R.id.tv_iendTime, "field 'tv_iendTime'", TextView.class);
    target.tv_ibuyTime = Utils.findRequiredViewAsType(source, R.id.tv_ibuyTime, "field 'tv_ibuyTime'", TextView.class);
    target.tv_iorderNo = Utils.findRequiredViewAsType(source, R.id.tv_iorderNo, "field 'tv_iorderNo'", TextView.class);
    target.lLayout_btn = Utils.findRequiredViewAsType(source, R.id.lLayout_btn, "field 'lLayout_btn'", LinearLayout.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMonthlyCardAdapter.ViewHolder target = this.target;
    // A repeated call finds target already null from the first call and throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_imymonthTitle = null;
    target.iv_imymonthStatus = null;
    target.tv_iv_imymonthPrice = null;
    target.useTime_block = null;
    target.tv_iuseTime = null;
    target.endTime_block = null;
    target.tv_iendTime = null;
    target.tv_ibuyTime = null;
    target.tv_iorderNo = null;
    target.lLayout_btn = null;
    target.btn_cancel = null;
    target.btn_pay = null;
  }
}
