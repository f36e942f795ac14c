/*
 * Runs the Wi-Fi screen: it shows the current connection, a list of scanned networks and traffic
 * figures, and lets the user connect, disconnect or join a listed network. onCreateView binds the
 * views, registers with EventBus, starts WifiService and calls checkNetwork, which picks the first
 * layout through linkNetwork or noWiFi. MyWifiManager scan and connect callbacks, plus WifiState
 * and EventFlowInfo events, keep redrawing the same views. The isShowBigImage and wifi_refresh
 * flags and the static fields of WifiService carry state between these paths. requestData decides
 * whether the special network is present, then chains the open-access request, the traffic query
 * and the shared state events.
 */
package com.melrinia.fragment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanvoro.ads.library.ads.AdsManager;
import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.request.QueryFlowInfo;
import com.sylevel.http.request.QueryTrainInfo;
import com.sylevel.http.request.QueryWifiOpen;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.activity.AddExtraFlowActivity;
import com.melrinia.activity.LoginActivity;
import com.melrinia.activity.WifiHelpActivity;
import com.melrinia.base.BaseFragment;
import com.melrinia.bean.FlowInfoBean;
import com.melrinia.bean.OpenWifiPer;
import com.melrinia.bean.TrainInfoBean;
import com.melrinia.event.EventExit;
import com.melrinia.event.EventFlowInfo;
import com.melrinia.event.EventMusicFinish;
import com.melrinia.event.EventOpenWifi;
import com.melrinia.event.EventWifiChange;
import com.melrinia.log.UserActionManager;
import com.melrinia.log.bean.UserEventBeanNew;
import com.melrinia.service.WifiService;
import com.melrinia.service.WifiState;
import com.melrinia.util.Device;
import com.melrinia.util.FinalKit;
import com.melrinia.util.MyDialog;
import com.melrinia.util.MyWifiManager;
import com.melrinia.util.OnSetPwdListener;
import com.melrinia.util.WifiDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiFragment extends BaseFragment implements MyWifiManager.OnScanWifiListener, View.OnClickListener {
    private static final String TAG = "WifiFragment1";

    private TextView wifiName;                  //当前连接的wifi名
    private TextView wifiState;                 //当前wifi的连接状态
    private TextView wifiUsageFlow;             //用户使用流量
    private TextView wifiResidualFlow;          //用户剩余流量
    private TextView wifiMessage;
    private ListView wifiListView;              //wifi列表
    private ImageView wifiStateImage;           //未连接的图片
    private ImageView wifiStateBigImage;
    private Button networkBt;                   //网络切换按钮
    private Context context;
    private MyWifiManager wifiManager;
    List<MyWifiManager.Wifi> wifiList;          //所有wifi列表
    private WifiListAdapter wifiListAdapter;
    private LinearLayout ll_networkflow;
    private ConnectivityManager con;
    private WifiManager mWifiManager;
    /**
     * Refreshed from the Wi-Fi NetworkInfo in checkNetwork and connectEnd; only connectEnd reads
     * it to decide whether a successful connect should redraw through linkNetwork.
     */
    private boolean isWifi;
    private boolean internet;
    private View wifi_nonect_ll;
    private String networkName;
    private LinearLayout wifi_ll_list;
    private LinearLayout ll_wifi;
    /**
     * True after the button has turned Wi-Fi off and false after it has turned it on;
     * linkedInitView shows the no-Wi-Fi layout while it is true, even if the supplicant still
     * reports COMPLETED.
     */
    private boolean wifi_refresh;
    private ImageView music;
    private TextView wifi_help_tv;
    private TextView wifi_nonect_tv;
    private TextView smallhat;
    private TextView textView_title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_wifi_connect2, null);
        wifiName = (TextView) view.findViewById(R.id.wifi_name);
        wifiState = (TextView) view.findViewById(R.id.wifi_state);
        wifiUsageFlow = (TextView) view.findViewById(R.id.wifi_usage_flow);
        wifiResidualFlow = (TextView) view.findViewById(R.id.wifi_residual_flow);
        wifiStateImage = (ImageView) view.findViewById(R.id.wifi_state_image);
        wifiStateBigImage = (ImageView) view.findViewById(R.id.wifi_state_image_big);
        networkBt = (Button) view.findViewById(R.id.network_bt);
        ll_networkflow = (LinearLayout) view.findViewById(R.id.ll_networkflow);
        wifiListView = (ListView) view.findViewById(R.id.wifi_list);
        wifi_help_tv = (TextView) view.findViewById(R.id.wifi_help_tv);
        wifi_nonect_tv = (TextView) view.findViewById(R.id.wifi_nonect_tv);
        wifi_nonect_ll = view.findViewById(R.id.wifi_nonect_ll);
        wifi_ll_list = (LinearLayout) view.findViewById(R.id.wifi_ll_list);
        music = (ImageView) view.findViewById(R.id.stop_music);
        textView_title = (TextView) view.findViewById(R.id.textview_title);
        music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only pause is read here; setPause is written alongside pause() or replay(), and
                // the icon is switched to match the new playing state.
                if (App.get().music.pause) {
                    App.get().music.setPause = false;
                    App.get().music.replay();
                    music.setImageResource(R.drawable.yes_music);
                } else {
                    App.get().music.setPause = true;
                    App.get().music.pause();
                    music.setImageResource(R.drawable.no_music);
                }
            }
        });
        ll_wifi = (LinearLayout) view.findViewById(R.id.linear_wifi);
        context = getActivity().getApplicationContext();
        // The helper is created and started before the listener is attached, and onDestroyView
        // calls onStop on it.
        wifiManager = new MyWifiManager(getContext());
        wifiManager.onStart();
        // Registration here is paired with the unregister in onDestroyView. Both must stay
        // balanced, or the EventBus subscribers stay attached to a dead view.
        EventBus.getDefault().register(this);
        WifiService.start(getActivity().getApplicationContext());
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setOnWifiListenver(this);
        // checkNetwork needs mWifiManager, set just above, and fills con, which connectEnd later
        // uses.
        checkNetwork();
        networkBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The labels change here only if isWifiEnabled already reports the new state right
                // after the call; otherwise the views are left for later callbacks to update.
                if (mWifiManager.isWifiEnabled()) {       //手机Wlan开关状态为开
                    wifi_refresh = true;
                    mWifiManager.setWifiEnabled(false);
                    if (!mWifiManager.isWifiEnabled()) {
                        wifiStateImage.setVisibility(View.VISIBLE);
                        wifiName.setVisibility(View.GONE);
                        networkBt.setText("连接Wi-Fi");
                        wifiState.setText("已断开连接");
                    }
                } else {
                    wifi_refresh = false;
                    mWifiManager.setWifiEnabled(true);
                    if (mWifiManager.isWifiEnabled()) {
                        networkBt.setText("断开连接");
                        wifiStateImage.setVisibility(View.VISIBLE);
                    }
                    // linkNetwork runs even when isWifiEnabled still reads false; in that case
                    // linkedInitView falls back to noWiFi.
                    linkNetwork();
                }
            }
        });
        wifi_help_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity().getApplicationContext(), WifiHelpActivity.class));
            }
        });
        wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyWifiManager.Wifi wifi = (MyWifiManager.Wifi) parent.getItemAtPosition(position);
                WifiInfo info = mWifiManager.getConnectionInfo();
                String currentSSid = info.getSSID();
                // getSSID can return the name wrapped in double quotes, so the quotes are stripped
                // before comparing with the scanned name.
                currentSSid = currentSSid.replace("\"", "");
                if (currentSSid.equals(wifi.name) && info.getSupplicantState() == SupplicantState.COMPLETED) {
                    Log.i(TAG, "连接的wifi名和点击的一样；无需再次连接");
                } else if (!mWifiManager.isWifiEnabled()) {
                    Toast.makeText(context, "WiFi连接未打开", Toast.LENGTH_LONG).show();
                } else {
                    // Secured networks go through the password dialog, passing isEAP so it can ask
                    // for a user name; open networks are marked as a manual connect and joined at
                    // once.
                    if (wifi.hasPassword) {
                        showDialog(wifi, wifi.isEAP);
                    } else {
                        wifiManager.setManual(true);
                        wifiManager.ConnectWifi(wifi);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Draws the connected layout first, then either switches to the traffic view through
     * connectSuccess or redraws through linkedInitView. connectSuccess is used only when
     * WifiService reports the special network and the current SSID, without quotes, equals that
     * name; in every other case linkedInitView decides, and may fall back to noWiFi.
     */
    public void linkNetwork() {
        connectedUI();
        if (WifiService.wifiState.CRNeT_WiFi) {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            String currnetssid = wifiInfo.getSSID();
            currnetssid = currnetssid.replace("\"", "");
            if ("CRNeT-WiFi".equals(currnetssid)) {
                connectSuccess();
            } else {
                linkedInitView();
            }
        } else {
            linkedInitView();
        }
    }

    /**
     * With Wi-Fi off this shows the no-Wi-Fi layout; otherwise it rebuilds the list, hides the
     * traffic panel and sets labels from the supplicant state. Both branches are needed because
     * linkNetwork calls connectedUI first, and this method must overwrite what that showed.
     */
    private void linkedInitView() {
        if (!mWifiManager.isWifiEnabled()) {
            noWiFi();
        } else {
            isShowBigImage = false;
            initList();
            wifi_nonect_ll.setVisibility(View.GONE);
            wifi_ll_list.setVisibility(View.VISIBLE);
            ll_networkflow.setVisibility(View.GONE);
            wifiName.setText(getConnectWifiName());
            wifiState.setVisibility(View.VISIBLE);
            wifiStateBigImage.setVisibility(View.GONE);
            wifi_nonect_tv.setVisibility(View.GONE);
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                if (wifi_refresh) {
                    noWiFi();
                } else {
                    wifiName.setVisibility(View.VISIBLE);
                    wifiStateImage.setVisibility(View.GONE);
                    wifiState.setText("连接成功");
                    networkBt.setText("断开连接");
                }
            } else {
                wifiName.setVisibility(View.GONE);
                wifiStateImage.setVisibility(View.VISIBLE);
                wifiState.setText("已断开连接");
                networkBt.setText("连接Wi-Fi");
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * On return to the foreground the UI is redrawn only when Wi-Fi is off or fully connected; a
     * half-finished connection just logs and leaves the views as they were.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!mWifiManager.isWifiEnabled()) {
            noWiFi();
        } else {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                linkNetwork();
            } else {
                Log.e(TAG, "wifi的状态在从后台切换回来的时候wifi未成功连接");
            }
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A null ConnectivityManager, a null
     * array or an empty array all give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 检查网络
     */
    private void checkNetwork() {
        // Both flags keep their previous values when the matching NetworkInfo is null; the final
        // choice of layout depends only on whether the Wi-Fi adapter is enabled.
        con = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (con != null) {
            if (con.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
                isWifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
            }
            if (con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                internet = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
            }
        }
        if (mWifiManager.isWifiEnabled()) {
            linkNetwork();
        } else {
            noWiFi();
        }
    }

    /**
     * 初始化wifi列表
     */
    private void initList() {
        // Copies the shared static scan list into this fragment's own list, so a later
        // reassignment of MyWifiManager.wifis does not change rows already shown. The adapter is
        // created once and attached to the ListView only the first time.
        if (wifiList == null) {
            wifiList = new ArrayList<>();
        }
        wifiList.clear();
        wifiList.addAll(MyWifiManager.wifis);
        if (wifiListAdapter == null) {
            wifiListAdapter = new WifiListAdapter(getActivity());
        }
        // setDatas ignores a null or empty list and keeps the previous rows, though it still
        // notifies the ListView.
        wifiListAdapter.setDatas(wifiList);
        if (wifiListView.getAdapter() == null) {
            wifiListView.setAdapter(wifiListAdapter);
        }
    }

    /**
     * Returns the first saved configuration whose SSID matches the network name once quotes are
     * stripped from both, or null when none matches.
     */
    private WifiConfiguration isSaveWifiConfig(MyWifiManager.Wifi wifi) {

        List<WifiConfiguration> wifiConfigList = mWifiManager.getConfiguredNetworks();
        WifiConfiguration wifiConfiguration = null;
        for (WifiConfiguration config : wifiConfigList) {
            String configSSid = config.SSID;
            configSSid = configSSid.replace("\"", "");
            if (wifi.getName().replace("\"", "").equals(configSSid)) {
                wifiConfiguration = config;
                return wifiConfiguration;
            }
        }
        return wifiConfiguration;
    }

    /**
     * 显示Wifi连接的Dialog
     *
     * @param wifi         设置的wifi
     * @param isShowXieYi  是否显示用户名输入
     */

    private void showDialog(final MyWifiManager.Wifi wifi, final boolean isShowXieYi) {
        // Builds the connect dialog for a secured network; the listener below receives the typed
        // password and user name when the user confirms.
        final WifiDialog dialog = new WifiDialog(getActivity(), wifi, isShowXieYi);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle(wifi.getName());
        dialog.setNegativeButton("关闭");
        dialog.setPositiveButton("连接");
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.wifi_dialog, null);
        dialog.onClick(contentView);
        dialog.setOnSetPwdListener(new OnSetPwdListener() {
            @Override
            public void onSetPwd(MyWifiManager.Wifi wifi, String pwd, String userName) {
                int type = 3;
                // The type passed to ConnectWifi is 3 for a dialog without the user-name field and
                // 4 for one with it; for example, an EAP network opened with isShowXieYi true
                // connects with type 4.
                if (!isShowXieYi) type = 3;
                else
                    type = 4;
                List<WifiConfiguration> wifiConfigList = mWifiManager.getConfiguredNetworks();
                WifiInfo info = mWifiManager.getConnectionInfo();
                // With no saved configurations the loop does not run and the connect below always
                // happens. Otherwise the first entry decides. If the current SSID already equals
                // the chosen name and the supplicant is COMPLETED, the method returns without
                // connecting. A saved entry with that name connects and returns.
                for (WifiConfiguration wifiConfiguration : wifiConfigList) {
                    String configSSid = wifiConfiguration.SSID;
                    configSSid = configSSid.replace("\"", "");
                    String currentSSid = info.getSSID();
                    currentSSid = currentSSid.replace("\"", "");
                    if (currentSSid.equals(wifi.name) && info.getSupplicantState() == SupplicantState.COMPLETED) {
                        Log.i(TAG, "连接的wifi名和点击的一样；无需再次连接");
                        return;
                    } else if (configSSid.equals(wifi.name)) {
                        Log.i(TAG, "去连接已经连接过的wifi了：userName：" + userName + "，type:" + type
                                + ",wifi:" + wifi.toString() + ",\n 原先存储的 wifiConfiguration:\n" + wifiConfiguration.toString());
                        wifiManager.ConnectWifi(wifi, pwd, userName, type);
                        wifiManager.setManual(true);
                        return;
                    } else {
                        // A non-matching entry only logs, and the loop moves to the next saved
                        // entry; when no entry matches and the early return never fires, the
                        // connect after the loop runs.
                        Log.e(TAG, "wifi点击连接名称不一致");
                    }
                }
                wifiManager.ConnectWifi(wifi, pwd, userName, type);
                wifiManager.setManual(true);
                Log.e(TAG, "之前没有连接过");
            }
        });
        dialog.show();
    }

    /**
     * Checks allowedKeyManagement bits in a fixed order, 1 then 3 then 2, and returns the code of
     * the first bit found set, or 1 when none is set. For example, a configuration with bits 1 and
     * 2 both set returns 3, because bit 1 is checked first.
     */
    private  int getSecurity(WifiConfiguration config) {
        Log.i(TAG, "getSecurity:" + config.toString());
        if (config.allowedKeyManagement.get(1)) {
            return 3;
        }
        if (config.allowedKeyManagement.get(3)) {
            return 2;
        }
        if (config.allowedKeyManagement.get(2)) {
            return 4;
        }
        return 1;
    }

    /**
     * 获取本地所连接的wifi名称
     */
    private String getConnectWifiName() {
        // Returns the quote-stripped SSID only while the supplicant state is COMPLETED; both arms
        // of the inner conditional give an empty string, so any other state yields an empty name.
        // networkName is also kept in the field as a side effect.
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        networkName = wifiInfo != null ? wifiInfo.getSSID().replace("\"", "") : null;
        Log.e(TAG, "getConnectWifiName,networkName:" + networkName);
        return wifiInfo.getSupplicantState() == SupplicantState.COMPLETED ? networkName : "<unknown ssid>".equals(networkName) ? "" : "";
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Public entry point that redraws through linkedInitView.
     */
    public void connect() {
        linkedInitView();
    }

    /**
     * wifi列表的adapter
     */
    private class WifiListAdapter extends BaseAdapter {
        /**
         * The adapter keeps its own copy of the rows in datas; setDatas replaces them, so the list
         * passed in may change later without affecting the rows shown.
         */
        Context context;
        List<MyWifiManager.Wifi> datas = new ArrayList<>();

        public WifiListAdapter(Context context) {
            this.context = context;
        }

        public void setDatas(List<MyWifiManager.Wifi> datas) {
            if (datas != null && datas.size() > 0) {
                this.datas.clear();
                this.datas.addAll(datas);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas == null ? 0 : datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a fresh row is inflated and its views cached in a ViewHolder tag,
            // and a recycled row reuses that tag instead of searching its views again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.wifi_list_item, null);
                viewHolder.wifi_list_tv = (TextView) convertView.findViewById(R.id.wifi_list_tv);
                viewHolder.wifi_list_image = (ImageView) convertView.findViewById(R.id.wifi_list_image);
                viewHolder.itemWifiImageLock = (ImageView) convertView.findViewById(R.id.item_wifi_image_lock);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MyWifiManager.Wifi wifi = datas.get(position);
            viewHolder.wifi_list_tv.setText(wifi.getName().trim());
            // The lock icon marks secured networks, the same hasPassword flag that decides in the
            // item click whether the password dialog opens.
            if (wifi.hasPassword) {
                viewHolder.itemWifiImageLock.setVisibility(View.VISIBLE);
            } else
                viewHolder.itemWifiImageLock.setVisibility(View.GONE);
            // getSignalLevel only returns 1 to 4 or -200, so each row gets one of the five signal
            // icons.
            int sl = getSignalLevel(wifi.getLevel());
            if (sl == 1) {
                viewHolder.wifi_list_image.setImageResource(R.drawable.level1);
            } else if (sl == 2) {
                viewHolder.wifi_list_image.setImageResource(R.drawable.level2);
            } else if (sl == 3) {
                viewHolder.wifi_list_image.setImageResource(R.drawable.level3);
            } else if (sl == 4) {
                viewHolder.wifi_list_image.setImageResource(R.drawable.level4);
            } else if (sl == -200) {
                viewHolder.wifi_list_image.setImageResource(R.drawable.nowifi);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView wifi_list_tv;
            ImageView wifi_list_image;
            ImageView itemWifiImageLock;
        }

        /**
         * Buckets the absolute value of the level into 4 (under 50), 3 (50 to 69), 2 (70 to 84), 1
         * (85 to 99), or -200 for 100 and above. For example, a level of -62 gives 62, which falls
         * in the second bucket and returns 3, shown as the third signal icon.
         */
        private int getSignalLevel(int level) {
            int sl = Math.abs(level);
            if (sl >= 0 && sl < 50) {
                return 4;
            } else if (sl >= 50 && sl < 70) {
                return 3;
            } else if (sl >= 70 && sl < 85) {
                return 2;
            } else if (sl >= 85 && sl < 100) {
                return 1;
            } else {
                return -200;
            }
        }
    }

    /**
     * scanStart only calls checkConnect, whose body is empty, so the start of a scan leaves the
     * screen as it is.
     */
    @Override
    public void scanStart() {
        checkConnect();
    }

    @Override
    public void connectStart(MyWifiManager.Wifi wifi) {//开始连接的wifi
        // The traffic panel is hidden at once; the null checks let this callback run without
        // touching views that are not bound.
        ll_networkflow.setVisibility(View.GONE);
        if (wifiState != null) {
            wifiState.setText("正在连接...");
        }
        if (wifiName != null && wifi != null) {
            wifiName.setText(wifi.name);
        }
    }

    @Override
    public void scanEnd(boolean isEnd, ArrayList<MyWifiManager.Wifi> wifis) {//扫描出来的wifi
        // The static list must be written before initList, because initList reads
        // MyWifiManager.wifis rather than the wifis argument.
        MyWifiManager.wifis = wifis;
        initList();
    }

    @Override
    public void connectEnd(boolean isSuccess) {//连接结束
         Log.e(TAG, "连接完成回调 connectEnd:" + isSuccess);
        // con is set only by checkNetwork; when it is null the isWifi and internet values from the
        // last check are reused.
        if (con != null) {
            if (con.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
                isWifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
            }
            if (con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                internet = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
            }
        }
        // A reported failure can still be a live link, so the fallback below treats a non-empty
        // SSID with a COMPLETED supplicant as connected as well.
        if (isSuccess && isWifi) {
            if (isWifi) {
                linkNetwork();
            }
        } else {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (!TextUtils.isEmpty(wifiInfo.getSSID().replace("\"", "")) && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                linkNetwork();
            } else {
                wifiName.setVisibility(View.GONE);
                // isShowBigImage was set by the last of noWiFi, linkedInitView or connectSuccess,
                // so the disconnected image stays in the same size as the layout already on
                // screen.
                if (isShowBigImage) {
                    wifiStateImage.setVisibility(View.GONE);
                    wifiStateBigImage.setVisibility(View.VISIBLE);
                } else {
                    wifiStateImage.setVisibility(View.VISIBLE);
                    wifiStateBigImage.setVisibility(View.GONE);
                }
                wifiName.setText("");
                wifiState.setText("已断开连接");
                networkBt.setText("连接Wi-Fi");
            }
        }
    }

    @Override
    public void onDestroyView() {
        wifiManager.onStop();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Shows the large no-Wi-Fi image, hides the list and labels, and sets isShowBigImage, which
     * connectEnd reads to keep that image size.
     */
    public void noWiFi() {
        isShowBigImage = true;
        wifiStateBigImage.setVisibility(View.VISIBLE);
        wifiStateImage.setVisibility(View.GONE);
        wifi_nonect_tv.setVisibility(View.VISIBLE);
        wifi_ll_list.setVisibility(View.GONE);
        wifiName.setVisibility(View.GONE);
        wifiState.setVisibility(View.GONE);
        wifi_nonect_ll.setVisibility(View.VISIBLE);
        networkBt.setText("连接Wi-Fi");
    }

    /**
     * Switches every shared view to the connected layout; linkNetwork always calls this before its
     * branches, which then overwrite parts of it.
     */
    public void connectedUI() {
        wifiStateBigImage.setVisibility(View.GONE);
        wifiStateImage.setVisibility(View.GONE);
        wifi_nonect_tv.setVisibility(View.GONE);
        wifi_ll_list.setVisibility(View.VISIBLE);
        wifiName.setVisibility(View.VISIBLE);
        wifiState.setVisibility(View.VISIBLE);
        wifi_nonect_ll.setVisibility(View.GONE);
        networkBt.setText("断开连接");
    }

    /**
     * Changes only the name, state label and button text; image and list visibility are left as
     * they are.
     */
    public void closeWifiUI() {
        wifiName.setVisibility(View.GONE);
        wifiState.setText("已断开连接");
        networkBt.setText("连接Wi-Fi");
    }

    public void checkConnect() {

    }

    /**
     * 是否显示未连接的大图
     */
    boolean isShowBigImage;

    /**
     * Shows the traffic panel with the figures cached in WifiService.wifiState. The division by
     * 1024 is on whole numbers, so 5000 is shown as 4MB, while the flowinfo event handler uses
     * float division and shows the same 5000 as 5MB.
     */
    public void connectSuccess() {
        Log.e(TAG, "connectSuccess 调用了显示流量信息了");
        isShowBigImage = false;
        wifiName.setText(getConnectWifiName());
        wifiState.setText("连接成功");
        wifiStateImage.setVisibility(View.GONE);
        wifiStateBigImage.setVisibility(View.GONE);
        wifi_nonect_tv.setVisibility(View.GONE);
        ll_networkflow.setVisibility(View.VISIBLE);
        wifiUsageFlow.setText(WifiService.wifiState.usedBytes / 1024 + "MB");
        wifiResidualFlow.setText(WifiService.wifiState.overBytes / 1024 + "MB");

    }

    public void gif(int resId, ImageView imageView) {
        try {
            // Any exception from Glide while starting the GIF load is printed and ignored, leaving
            // the ImageView unchanged.
            Glide.with(this).asGif().load(resId).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dialog() {
        // Builds a notice dialog whose OK action finishes the host activity.
        final MyDialog dialog = new MyDialog(getActivity());
        dialog.setTitle("提醒");
        dialog.setMessage("你的铁路Wi-Fi权限开通成功!");
        dialog.setYesText("知道了");
        dialog.setNoText("关闭");
        dialog.setOkListener(new MyDialog.OkListener() {
            @Override
            public void ok() {
                getActivity().finish();
            }
        });

    }

    /**
     * 从EventBus发Event，这边接收上网流量，显示的UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void flowinfo(EventFlowInfo wifi) {
        // Runs on the main thread, so the views can be set directly. Dividing by 1024F and
        // formatting with %.0f rounds to the nearest whole number; for example, 1536 becomes 1.5
        // and is shown as 2MB.
        Log.e(TAG, "WifiService flowinfo:" + wifi.toString());
        float usedBytes = wifi.usedBytes / 1024F;
        float overBytes = wifi.overBytes / 1024F;
        wifiUsageFlow.setText(String.format("%.0f", usedBytes) + "MB");
        wifiResidualFlow.setText(String.format("%.0f", overBytes) + "MB");
    }

    /**
     * 从EventBus发Event，这边接收连接wifi信息了，显示的UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wifState(WifiState wifi) {
        // Receives the shared WifiState object, including the posts made by yesCRNeT_WiFi and
        // noCRNeT_WiFi in this fragment, and redraws either the traffic view or the list view.
        Log.e(TAG, "WifiService wifState:" + wifi.toString());
        if (wifi.CRNeT_WiFi) {
            connectSuccess();
        } else {
            linkedInitView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMusicFinish(EventMusicFinish event) {
        // Hides the music toggle for good on this view; nothing in this fragment makes it visible
        // again.
        music.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventExit(EventExit eventExit) {
        // Finishes the host activity that holds this fragment.
        getActivity().finish();
    }

    void requestData() {
        Log.e(TAG, "requestData 请求wifi高铁信息");
        // Queries the train information; the result decides whether the phone is treated as being
        // on the special network.
        QueryTrainInfo<TrainInfoBean> queryTrainInfo = new QueryTrainInfo<TrainInfoBean>(getActivity());
        queryTrainInfo.start(TrainInfoBean.class, new AppCallback<TrainInfoBean>() {
            @Override
            public void callbackString(String string) {

            }

            @Override
            public void callback(TrainInfoBean trainInfoBean) {
                // A stateId of 0 counts as success. yesCRNeT_WiFi runs before mTrainNo is set, so
                // code reached from it still sees the previous train number.
                if (trainInfoBean != null && trainInfoBean.getStateId() == 0) {//成功
                    Log.i(TAG, "查询车底号信息....成功");
                    yesCRNeT_WiFi();
                    WifiService.mTrainNo = trainInfoBean.getMap().getTrainNo().get(0);
                } else {
                    Log.i(TAG, "查询车底号信息....失败");
                    WifiService.mTrainNo = "";
                    noCRNeT_WiFi();
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "查询车底号信息....异常");
                // A failed or thrown request clears the train number and switches to the
                // non-special state; onErrorcode has an empty body and does neither.
                WifiService.mTrainNo = "";
                noCRNeT_WiFi();
            }

            @Override
            public void onErrorcode(Exception e, int statecode, String statusmsg) {

            }
        });
    }

    /**
     * 判断是否是高铁环境
     */
    private void yesCRNeT_WiFi() {
        // The WifiState post and the ad reload happen only on a change from false to true, so
        // repeated successes do not repost or reload.
        Log.i(TAG, "高铁wifi环境---------------------------------------WifiService.wifiState:"+WifiService.wifiState.toString());
        if (!WifiService.wifiState.CRNeT_WiFi) {
            WifiService.wifiState.CRNeT_WiFi = true;
            EventBus.getDefault().post(WifiService.wifiState);
            refreshAdsData();
        }
        AdsManager.CRNet_WiFi = true;
        // A blank token while the app runs opens the login screen as a new task; otherwise
        // openWifiRequest runs, which itself does nothing without a token.
        if (StringUtils.isBlank(App.get().getToken()) && FinalKit.isAppRunning()) {
            Intent intent_login = new Intent(getActivity(), LoginActivity.class);// 跳转到登陆界面
            intent_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent_login);
        } else {
            openWifiRequest();
        }
        // getState also writes a NET_CHANGE user event, so each call here records the network type
        // as well as posting it.
        EventBus.getDefault().post(new EventWifiChange(getState(getActivity())));
    }

    /**
     * 非高铁环境
     */
    private void noCRNeT_WiFi() {
        // Mirrors yesCRNeT_WiFi: the ad flag is always cleared, but the state post and ad reload
        // run only on a change from true to false.
        AdsManager.CRNet_WiFi = false;
        Log.i(TAG, "非高铁wifi环境---------------------------------------");
        if (WifiService.wifiState.CRNeT_WiFi) {
            WifiService.wifiState.CRNeT_WiFi = false;
            EventBus.getDefault().post(WifiService.wifiState);
            refreshAdsData();

        }
        EventBus.getDefault().post(new EventWifiChange(getState(getActivity())));
    }

    /**
     * 开通wifi网络请求
     */
    private void openWifiRequest() {
        // Sends the phone number, MAC address and IP address to request access; it runs only with
        // a non-empty token.
        if (App.get().getToken() != null && !"".equals(App.get().getToken())) {
            String phone = App.get().getUser_2().getPhone();
            String mac = Device.getMac(getActivity());
            String ip = Device.getIp(getActivity());
            // A null MAC becomes an empty string; otherwise its colons are removed before it is
            // sent.
            mac = mac == null ? "" : mac.replace(":", "");
            QueryWifiOpen<OpenWifiPer> queryClient = new QueryWifiOpen<OpenWifiPer>(getActivity().getApplicationContext(), phone, mac, ip);
            queryClient.start(OpenWifiPer.class, new AppCallback<OpenWifiPer>() {

                @Override
                public void callbackString(String string) {

                }

                @Override
                public void callback(OpenWifiPer openWifiPer) {
                    // State "0" means access was granted: the success event is posted, the traffic
                    // query starts and a with-network user event is written. Any other result,
                    // including a null body, writes the without-network event and posts a false
                    // EventOpenWifi.
                    if (openWifiPer != null && "0".equals(openWifiPer.getState())) {
                        Log.i(TAG, "开通wifi成功..." + openWifiPer.toString());
                        EventBus.getDefault().post(new EventOpenWifi(true));
                        flowInfo();
                        UserEventBeanNew userEventBean = new UserEventBeanNew();
                        userEventBean.setName("网络切换");
                        userEventBean.setKey("NET_CHANGE");
                        userEventBean.setValue("CRNET_WIFI_WITH_NET");
                        userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                        if (App.TagON) {
                            Log.e("SONG", "" + userEventBean.toString());
                        }
                        UserActionManager instance = UserActionManager.getInstance();
                        instance.writeUserCode2(userEventBean);
                    } else {
                        UserEventBeanNew userEventBean = new UserEventBeanNew();
                        userEventBean.setName("网络切换");
                        userEventBean.setKey("NET_CHANGE");
                        userEventBean.setValue("CRNET_WIFI_WITHOUT_NET");
                        userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                        if (App.TagON) {
                            Log.e("SONG", "" + userEventBean.toString());
                        }
                        UserActionManager instance = UserActionManager.getInstance();
                        instance.writeUserCode2(userEventBean);
                        if (openWifiPer != null) {
                            Log.i(TAG, "开通wifi失败..." + openWifiPer.getMsg());
                        } else {
                            Log.i(TAG, "开通wifi失败...");
                        }
                        EventBus.getDefault().post(new EventOpenWifi(false));
                    }
                }

                // A request error leaves this callback empty, so no EventOpenWifi is posted in
                // that case.
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onErrorcode(Exception e, int statecode, String statusmsg) {

                }
            });
        }
    }

    /**
     * 获取流量信息
     */
    public void flowInfo() {
        // Queries used and remaining traffic for the logged-in phone; it runs only with a
        // non-empty token.
        if (App.get().getToken() != null && !"".equals(App.get().getToken())) {
            String phone = App.get().getUser_2().getPhone();
            QueryFlowInfo<FlowInfoBean> queryClient = new QueryFlowInfo<>(getActivity(), phone);
            queryClient.start(FlowInfoBean.class, new AppCallback<FlowInfoBean>() {
                @Override
                public void callbackString(String string) {

                }

                @Override
                public void callback(FlowInfoBean flowInfoBean) {
                    // Any exception while reading the response is logged and dropped, so the
                    // earlier traffic values stay in place.
                    try {
                        if (flowInfoBean != null && flowInfoBean.getStateId() == 0) {
                            Log.i(TAG, "获取流量成功:" + flowInfoBean.toString());
                            int usedBytes = flowInfoBean.getData().getResult().getUsedBytes();// 用户使用总流量
                            int overBytes = flowInfoBean.getData().getResult().getOverBytes();// 用户剩余流量流量
                            // The figures are copied into WifiService statics and its shared
                            // wifiState, which connectSuccess reads, then posted as EventFlowInfo,
                            // which the flowinfo handler above receives to update the labels.
                            WifiService.mUsedBytes = usedBytes;
                            WifiService.mOverBytes = overBytes;
                            WifiService.wifiState.usedBytes = usedBytes;
                            WifiService.wifiState.overBytes = overBytes;
                            EventBus.getDefault().post(new EventFlowInfo(usedBytes, overBytes));
                            // A remaining balance of zero or less opens the screen for buying more
                            // traffic.
                            AddExtraFlowActivity(overBytes);
                        } else {
                            Log.i(TAG, "获取流量失败:"+flowInfoBean);
                        }
                    } catch (Exception i) {
                        Log.e(TAG, "获取流量解析异常", i);
                    }

                }

                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "获取流量异常：" + e.getMessage());
                }

                @Override
                public void onErrorcode(Exception e, int statecode, String statusmsg) {

                }
            });
        }
    }

    /**
     * 显示增加流量的界面
     */
    public void AddExtraFlowActivity(long overFlow) {
        // Opens the extra-traffic screen as a new task only when overFlow is zero or negative and
        // the app is running; for example, overFlow 0 opens it, and 1 does not.
        if (overFlow <= 0 && FinalKit.isAppRunning()) {
            Intent intent = new Intent(getActivity(), AddExtraFlowActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public void refreshAdsData() {
        // The Application is read now, so the delayed task does not need the activity two seconds
        // later, when the fragment may be detached.
        final Application application = getActivity().getApplication();
        // The no-argument Handler posts to the looper of the calling thread; the ads reload runs
        // there after a 2000 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdsManager.init(application);
            }
        }, 2000);
    }

    /**
     * Classifies the connection in the order Wi-Fi, then mobile, then none, and writes a
     * NET_CHANGE user event whose value is the same string it returns. On Wi-Fi, the shared
     * CRNeT_WiFi flag picks between the two Wi-Fi labels.
     */
    public static String getState(Context con) {
        String state = "";
        if (WifiService.isWifi(con)) {
            if (WifiService.wifiState.CRNeT_WiFi) {
                UserEventBeanNew userEventBean = new UserEventBeanNew();
                userEventBean.setName("网络切换");
                userEventBean.setKey("NET_CHANGE");
                userEventBean.setValue("CRNET_WIFI");
                userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (App.TagON) {
                    Log.e("SONG", "" + userEventBean.toString());
                }
                UserActionManager instance = UserActionManager.getInstance();
                instance.writeUserCode2(userEventBean);

                state = "CRNET_WIFI";
            } else {
                UserEventBeanNew userEventBean = new UserEventBeanNew();
                userEventBean.setName("网络切换");
                userEventBean.setKey("NET_CHANGE");
                userEventBean.setValue("WIFI");
                userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (App.TagON) {
                    Log.e("SONG", "" + userEventBean.toString());
                }
                UserActionManager instance = UserActionManager.getInstance();
                instance.writeUserCode2(userEventBean);

                state = "WIFI";
            }
        } else if (WifiService.isMobileAvailable(con)) {
            UserEventBeanNew userEventBean = new UserEventBeanNew();
            userEventBean.setName("网络切换");
            userEventBean.setKey("NET_CHANGE");
            // isNG is called twice, once for the logged value and once for the return value below.
            userEventBean.setValue("" + WifiService.isNG(con));
            userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
            if (App.TagON) {
                Log.e("SONG", "" + userEventBean.toString());
            }
            UserActionManager instance = UserActionManager.getInstance();
            instance.writeUserCode2(userEventBean);

            state = WifiService.isNG(con);
        } else {
            UserEventBeanNew userEventBean = new UserEventBeanNew();
            userEventBean.setName("网络切换");
            userEventBean.setKey("NET_CHANGE");
            userEventBean.setValue("NOSIGNAL");
            userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
            if (App.TagON) {
                Log.e("SONG", "" + userEventBean.toString());
            }
            UserActionManager instance = UserActionManager.getInstance();
            instance.writeUserCode2(userEventBean);
            state = "NOSIGNAL";
        }
        return state;
    }
}
