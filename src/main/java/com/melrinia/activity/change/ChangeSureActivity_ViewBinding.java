/*
 * Binds ChangeSureActivity's views and click handlers to fields, as Butter Knife view binding
 * does, and releases them again. A constructor looks up each required view under a root view,
 * stores it on the activity, and attaches a debouncing click listener to six of them. Each of
 * these six listeners calls the activity's single onViewClicked, so that method must tell the
 * views apart by the view passed in. unbind must be called only once after construction: it nulls
 * the activity's view fields, then removes the six listeners using the View references kept for
 * that purpose.
 */
package com.melrinia.activity.change;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrinia.R;
import com.melrinia.view.TopBar;

public class ChangeSureActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose view fields are filled in; set to null by unbind, which is how a second unbind
   * call is detected.
   */
  private ChangeSureActivity target;

  /**
   * Untyped handle to the seat-detail row, kept only so unbind can detach its click listener; the
   * other fields ending in View serve the same role.
   */
  private View llSeatDetailView;

  private View tvScanView;

  private View tvSeatTypeView;

  private View tvBedTypeView;

  private View tvIdcardTypeView;

  private View tvNextView;

  @UiThread
  public ChangeSureActivity_ViewBinding(ChangeSureActivity target) {
    // With no root given, the whole window's decor view is searched, so the activity's content
    // view must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeSureActivity_ViewBinding(final ChangeSureActivity target, View source) {
    this.target = target;

    View view;
    target.tvSeatDetail = Utils.findRequiredViewAsType(source, R.id.tv_seat_detail, "field 'tvSeatDetail'", TextView.class);
    // Clickable views are found as plain View first and cast separately, so the untyped reference
    // can be stored for listener removal while the activity gets the typed TextView or
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_seat_detail, "field 'llSeatDetail' and method 'onViewClicked'");
    target.llSeatDetail = Utils.castView(view, R.id.ll_seat_detail, "field 'llSeatDetail'", LinearLayout.class);
    llSeatDetailView = view;
    // DebouncingOnClickListener drops rapid repeat clicks and forwards the rest to doClick; every
    // clickable view here routes to the same onViewClicked handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopBar.class);
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tvScan' and method 'onViewClicked'");
    target.tvScan = Utils.castView(view, R.id.tv_scan, "field 'tvScan'", TextView.class);
    tvScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_seat_type, "field 'tvSeatType' and method 'onViewClicked'");
    target.tvSeatType = Utils.castView(view, R.id.tv_seat_type, "field 'tvSeatType'", TextView.class);
    tvSeatTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCarriageNo = Utils.findRequiredViewAsType(source, R.id.et_carriage_no, "field 'etCarriageNo'", AppCompatEditText.class);
    target.etSeatNo = Utils.findRequiredViewAsType(source, R.id.et_seat_no, "field 'etSeatNo'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bed_type, "field 'tvBedType' and method 'onViewClicked'");
    target.tvBedType = Utils.castView(view, R.id.tv_bed_type, "field 'tvBedType'", TextView.class);
    tvBedTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_idcard_type, "field 'tvIdcardType' and method 'onViewClicked'");
    target.tvIdcardType = Utils.castView(view, R.id.tv_idcard_type, "field 'tvIdcardType'", TextView.class);
    tvIdcardTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etIdcardNo = Utils.findRequiredViewAsType(source, R.id.et_idcard_no, "field 'etIdcardNo'", AppCompatEditText.class);
    target.tvTrainNo = Utils.findRequiredViewAsType(source, R.id.tv_train_no, "field 'tvTrainNo'", TextView.class);
    target.tvStartStation = Utils.findRequiredViewAsType(source, R.id.tv_start_station, "field 'tvStartStation'", TextView.class);
    target.ivChange = Utils.findRequiredViewAsType(source, R.id.iv_change, "field 'ivChange'", ImageView.class);
    target.tvArriveStation = Utils.findRequiredViewAsType(source, R.id.tv_arrive_station, "field 'tvArriveStation'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvCarriageNo = Utils.findRequiredViewAsType(source, R.id.tv_carriage_no, "field 'tvCarriageNo'", TextView.class);
    target.tvSeatNo = Utils.findRequiredViewAsType(source, R.id.tv_seat_no, "field 'tvSeatNo'", TextView.class);
    // tvNext is bound like the other clickable text views, with its View kept for unbind and its
    // clicks sent to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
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
    ChangeSureActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to views from this layout, so it holds
    // none of them after unbinding.
    target.tvSeatDetail = null;
    target.llSeatDetail = null;
    target.topBar = null;
    target.tvScan = null;
    target.tvSeatType = null;
    target.etCarriageNo = null;
    target.etSeatNo = null;
    target.tvBedType = null;
    target.tvIdcardType = null;
    target.etIdcardNo = null;
    target.tvTrainNo = null;
    target.tvStartStation = null;
    target.ivChange = null;
    target.tvArriveStation = null;
    target.tvStartDate = null;
    target.tvCarriageNo = null;
    target.tvSeatNo = null;
    target.tvNext = null;

    // Listeners are cleared before the stored Views are nulled; each anonymous listener captures
    // target, so removing them stops the views from keeping the activity reachable.
    llSeatDetailView.setOnClickListener(null);
    llSeatDetailView = null;
    tvScanView.setOnClickListener(null);
    tvScanView = null;
    tvSeatTypeView.setOnClickListener(null);
    tvSeatTypeView = null;
    tvBedTypeView.setOnClickListener(null);
    tvBedTypeView = null;
    tvIdcardTypeView.setOnClickListener(null);
    tvIdcardTypeView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
