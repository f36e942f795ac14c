/*
 * Binds SearchWifiFragment's views from an inflated layout and routes clicks on four of them to
 * the fragment's onViewClicked. The constructor looks up each view by id, casts it to its field
 * type and assigns it to the fragment. It keeps its own reference to each clickable view so unbind
 * can detach those listeners. unbind clears every field set here along with the listeners, and may
 * be called only once.
 */
package com.melrinia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrinia.R;

/**
 * 搜索wifi页面的视图绑定
 */
public class SearchWifiFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SearchWifiFragment target;

  /**
   * These four views are held only so unbind can remove their click listeners.
   */
  private View tvHelpWifiView;
  private View btnDisconnectWifiView;
  private View btnConnectWifiView;
  private View ivRefreshWifisView;

  @UiThread
  public SearchWifiFragment_ViewBinding(final SearchWifiFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_help_wifi, "field 'tv_help' and method 'onViewClicked'");
    target.tv_help = Utils.castView(view, R.id.tv_help_wifi, "field 'tv_help'", TextView.class);
    tvHelpWifiView = view;
    // The debouncing listener suppresses rapid repeat clicks. All four clickable views call the
    // same onViewClicked, so the fragment must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling use findRequiredViewAsType, which does the lookup and the cast
    // in one step.
    target.block_success = Utils.findRequiredViewAsType(source, R.id.block1_searchwifi_success, "field 'block_success'", LinearLayout.class);
    target.connect_wifi_name = Utils.findRequiredViewAsType(source, R.id.connect_wifi_name, "field 'connect_wifi_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_disconnect_wifi, "field 'btn_disconnect' and method 'onViewClicked'");
    target.btn_disconnect = Utils.castView(view, R.id.btn_disconnect_wifi, "field 'btn_disconnect'", Button.class);
    btnDisconnectWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.block_fail = Utils.findRequiredViewAsType(source, R.id.block2_searchwifi_fail, "field 'block_fail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_connect_wifi, "field 'btn_connect' and method 'onViewClicked'");
    target.btn_connect = Utils.castView(view, R.id.btn_connect_wifi, "field 'btn_connect'", Button.class);
    btnConnectWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_usedfloat = Utils.findRequiredViewAsType(source, R.id.tv11_float, "field 'tv_usedfloat'", TextView.class);
    target.tv_restfloat = Utils.findRequiredViewAsType(source, R.id.tv21_float, "field 'tv_restfloat'", TextView.class);
    target.lv_wifi = Utils.findRequiredViewAsType(source, R.id.lv_wifis, "field 'lv_wifi'", ListView.class);
    target.floats_infos = Utils.findRequiredViewAsType(source, R.id.floats_infos, "field 'floats_infos'", LinearLayout.class);
    // view_separator is kept as a plain View, so no cast is needed.
    target.view_separator = Utils.findRequiredView(source, R.id.view_separator, "field 'view_separator'");
    target.tv_titleWifis = Utils.findRequiredViewAsType(source, R.id.title_wifis, "field 'tv_titleWifis'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_refresh_wifis, "field 'iv_refresh' and method 'onViewClicked'");
    target.iv_refresh = Utils.castView(view, R.id.iv_refresh_wifis, "field 'iv_refresh'", ImageView.class);
    ivRefreshWifisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.block3 = Utils.findRequiredViewAsType(source, R.id.block3, "field 'block3'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchWifiFragment target = this.target;
    // A second call fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated call fail before touching any field.
    this.target = null;

    target.tv_help = null;
    target.block_success = null;
    target.connect_wifi_name = null;
    target.btn_disconnect = null;
    target.block_fail = null;
    target.btn_connect = null;
    target.tv_usedfloat = null;
    target.tv_restfloat = null;
    target.lv_wifi = null;
    target.floats_infos = null;
    target.view_separator = null;
    target.tv_titleWifis = null;
    target.iv_refresh = null;
    target.block3 = null;

    // Removing the listeners stops the views from keeping the fragment reachable through these
    // anonymous listener objects.
    tvHelpWifiView.setOnClickListener(null);
    tvHelpWifiView = null;
    btnDisconnectWifiView.setOnClickListener(null);
    btnDisconnectWifiView = null;
    btnConnectWifiView.setOnClickListener(null);
    btnConnectWifiView = null;
    ivRefreshWifisView.setOnClickListener(null);
    ivRefreshWifisView = null;
  }
}
