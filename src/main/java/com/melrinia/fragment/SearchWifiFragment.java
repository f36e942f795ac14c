/*
 * Shows the device's Wi-Fi state and nearby networks, and connects to or forgets networks through
 * WifiManager. onResume registers a broadcast receiver and calls search, which either offers to
 * turn Wi-Fi on or refreshes the connected-network panel, then spins the refresh icon and starts a
 * scan. When results arrive, the receiver stops the spin and refills list_wifis; on the first
 * results it also installs the item click handler. A tap picks a security tag from the network's
 * capabilities, then either reconnects a saved profile or collects credentials in a dialog before
 * createWifiInfo builds a profile and connect enables it. EventBus events and network-state
 * broadcasts refresh the traffic panel, which is shown only for the "CRNeT-WiFi" network.
 */
package com.melrinia.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.common.collect.Lists;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.adapter.WifisAdapter;
import com.melrinia.base.BaseFragment;
import com.melrinia.event.EventFlowInfo;
import com.melrinia.service.WifiService;
import com.melrinia.service.WifiState;
import com.melrinia.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The ButterKnife bindings below are made in onCreateView, so the bound views are null before it
 * runs.
 */
public class SearchWifiFragment extends BaseFragment {

    @BindView(R.id.iv_refresh_wifis)
    ImageView iv_refresh;
    @BindView(R.id.tv_help_wifi)
    TextView tv_help;
    @BindView(R.id.lv_wifis)
    ListView lv_wifi;
    @BindView(R.id.block1_searchwifi_success)
    LinearLayout block_success;
    @BindView(R.id.block2_searchwifi_fail)
    LinearLayout block_fail;
    /**
     * Resized in onCreateView from the display size rather than from the layout file.
     */
    @BindView(R.id.block3)
    FrameLayout block3;

    @BindView(R.id.view_separator)
    View view_separator;
    @BindView(R.id.connect_wifi_name)
    TextView connect_wifi_name;
    @BindView(R.id.btn_connect_wifi)
    Button btn_connect;
    @BindView(R.id.btn_disconnect_wifi)
    Button btn_disconnect;
    /**
     * Traffic panel. Its visibility is set by search, initCurrentWifiView, connectSuccess,
     * noConect and flowinfo, and the last of these calls to run decides what is shown.
     */
    @BindView(R.id.floats_infos)
    LinearLayout floats_infos;
    @BindView(R.id.tv11_float)
    TextView tv_usedfloat;
    @BindView(R.id.tv21_float)
    TextView tv_restfloat;
    @BindView(R.id.title_wifis)
    LinearLayout tv_titleWifis;

    /**
     * Each popup window is created on its first use and kept; later calls reuse the same window
     * object.
     */
    private PopupWindow popupWindow = null;
    private PopupWindow popupWindowEAP = null;
    private PopupWindow popupWindowPhase2 = null;
    private PopupWindow popupWindowCertificate = null;
    /**
     * Scan results shown in lv_wifi. The receiver clears and refills this same list object, which
     * is the one passed to WifisAdapter, and the item click handler reads it by position.
     */
    private List<ScanResult> list_wifis = Lists.newArrayList();
    private WifisAdapter adapter = null;
    private Context context;
    /**
     * Buttons of the most recent EAP credentials dialog. The picker popups write their choice onto
     * these, so they are reassigned each time that dialog is built.
     */
    private Button btn3, btn4, btn5;
    private List<String> listEAP = new ArrayList<>();
    private List<String> listPhase2 = new ArrayList<>();
    private List<String> listCertificate = new ArrayList<>();
    /**
     * Labels picked in the popups, or "" until a choice is made. createWifiInfo turns eapResult
     * and phase2Result into platform constants through eapMethodOf and phase2MethodOf.
     */
    private String eapResult = "", phase2Result = "", certificateResult = "";
    /**
     * Static, so it is shared by every instance. initCurrentWifiView sets it to the connected
     * network or to null, and the disconnect button reads it.
     */
    private static WifiInfo currentWifiInfo = null;

    private WifiManager wifiManager = null;

    /**
     * Codes returned by getWifiState, which maps the WifiManager state constants onto these.
     */
    public static final int WIFI_STATE_DISABLING = 0;
    public static final int WIFI_STATE_DISABLED = 1;
    public static final int WIFI_STATE_ENABLING = 2;
    public static final int WIFI_STATE_ENABLED = 3;
    public static final int WIFI_STATE_UNKNOWN = 4;

    /**
     * Security-type tags chosen by the item click handler; createWifiInfo and createWifiInfo1
     * compare them only by equality.
     */
    public static int WIFICIPHER_WPA = 875;
    public static int WIFICIPHER_WPA_EAP = 876;
    public static int WIFICIPHER_WEP = 877;
    public static int WIFICIPHER_NOPASS = 878;

    private FragmentManager fmanager;
    private FragmentTransaction ftransaction;
    /**
     * Saved profile found for the tapped network, or null. It decides between connectHas and
     * building a new profile.
     */
    private WifiConfiguration config;

    /**
     * Picker contents are read as keys 1 to size, in order, so the keys must stay without gaps: a
     * missing key adds a null item, and the highest key would then never be read.
     */
    private static Map<Integer, String> eapMethod = new HashMap<Integer, String>();
    private static Map<Integer, String> phase2Method = new HashMap<Integer, String>();
    private static Map<Integer, String> caCertificateALias = new HashMap<Integer, String>();

    static {
        eapMethod.put(1, "PEAP");
        eapMethod.put(2, "TLS");
        eapMethod.put(3, "TTLS");
        eapMethod.put(4, "PWD");
        eapMethod.put(5, "SIM");
        eapMethod.put(6, "AKA");
        eapMethod.put(7, "TTLS");


        // This label matches no case in phase2MethodOf, so choosing it yields Phase2.NONE through
        // the default branch.
        phase2Method.put(1, "无");
        phase2Method.put(2, "PAP");
        phase2Method.put(3, "MSCHAP");
        phase2Method.put(4, "MSCHAPV2");
        phase2Method.put(5, "GTC");


        caCertificateALias.put(1, "未指定");
    }

    private Unbinder unbinder;

    /**
     * Binds the views, registers with EventBus (the matching unregister is in onDestroyView) and
     * sizes block3 in pixels from the default display.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_search, null);
        unbinder = ButterKnife.bind(this, view);

        // Taken from the application context; the null-guarded lookups in the other methods use
        // the same source.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(getActivity().WIFI_SERVICE);
        EventBus.getDefault().register(this);
        context = getActivity();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Worked example for a 1080x1920 display: the height is 1920*33/48 = 1320 and the top
        // margin is 1920*15/48 = 600, so the block ends exactly at the bottom edge. The side
        // margins are 1080/25 = 43 after integer division.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height * 33 / 48);
        params.setMargins(width / 25, height * 15 / 48, width / 25, 0);
        block3.setLayoutParams(params);
        return view;
    }


    /**
     * The registerReceiver call here pairs with the unregister in onPause, so broadcasts reach the
     * fragment only while it is resumed. If Wi-Fi is still off after search, control passes to the
     * fragment tagged "wifi".
     */
    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
        search();
        if (!isWifiStatus()) {
            go2wifi();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // receiver is assigned when the fragment is constructed, so this check passes. onPause
        // must follow an onResume, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so the subscriber methods stop running once the
        // bound views are torn down.
        EventBus.getDefault().unregister(this);
    }



    /**
     * The connect button and the refresh icon both just rescan through search.
     */
    @OnClick({R.id.tv_help_wifi, R.id.btn_connect_wifi, R.id.btn_disconnect_wifi, R.id.iv_refresh_wifis})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_help_wifi:
                showHelpPopup(v);
                break;
            case R.id.btn_connect_wifi:
                search();
                break;
            case R.id.btn_disconnect_wifi:
                // currentWifiInfo is null when no network is connected, and a null or empty SSID
                // is ignored. The SSID is passed as getSSID returns it, with its quotes, which is
                // the form compared against saved profiles in removeWifi.
                if (currentWifiInfo != null) {
                    String ssid = currentWifiInfo.getSSID() == null ? "" : currentWifiInfo.getSSID();
                    if (!ssid.equals("")) {
                        removeWifi(ssid);
                    }
                }
                break;
            case R.id.iv_refresh_wifis:
                search();
                break;
        }
    }



    /**
     * Hides this fragment and shows the one registered under the tag "wifi" in a single committed
     * transaction. It runs from onResume and from connectivity broadcasts whenever Wi-Fi is
     * disabled.
     */
    private void go2wifi() {
        fmanager = getActivity().getSupportFragmentManager();
        ftransaction = fmanager.beginTransaction();
        ftransaction.hide(this);
        ftransaction.show(fmanager.findFragmentByTag("wifi"));
        ftransaction.setCustomAnimations(R.anim.znz_bottom_out, R.anim.znz_bottom_in);
        ftransaction.commit();
    }


    /**
     * Shows a full-screen help panel centred on the anchor's window. The window is built once; it
     * is not focusable and touches outside it do not close it, so it is dismissed from the confirm
     * button's listener.
     */
    public PopupWindow showHelpPopup(View anchorView) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.i_wificonnect_help, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        }

        TextView view1 = (TextView) v.findViewById(R.id.tv_helpwifi_content);
        Button btn_confirm = (Button) v.findViewById(R.id.btn_confirm_help);


        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });


        popupWindow.setOutsideTouchable(false);//外面不可点击
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.animShowPopup);

        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);


        return popupWindow;
    }


    /**
     * Shows the EAP method picker below the tapped button. Picking an item stores its label in
     * eapResult, writes it on btn3 and dismisses the popup.
     */
    public PopupWindow showEAPPopup(final View view) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.i_wifi_eapmethod, null);
        if (popupWindowEAP == null) {
            popupWindowEAP = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // Cleared first so that repeated calls do not append duplicates; with the current map this
        // yields seven items in key order.
        listEAP.clear();

        // map keys start at 1
        for (int i = 1; i <= eapMethod.size(); i++) {
            listEAP.add(eapMethod.get(i));
        }
        TextView tv = (TextView) v.findViewById(R.id.tv_title);
        ListView lv = (ListView) v.findViewById(R.id.lv_eapmethod);
        MyListAdapter adapter = new MyListAdapter(getActivity(), listEAP);
        lv.setAdapter(adapter);
        tv.setText("EAP Method");
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                eapResult = listEAP.get(position);
                if (btn3 != null) {
                    btn3.setText(eapResult);
                }
                if (popupWindowEAP != null) {
                    popupWindowEAP.dismiss();
                }
            }
        });


        popupWindowEAP.setOutsideTouchable(false);//外面不可点击
        popupWindowEAP.setTouchable(true);
        popupWindowEAP.setFocusable(false);
        popupWindowEAP.setAnimationStyle(R.style.animShowPopup);
        // Anchored directly below the button that opened it.
        popupWindowEAP.showAsDropDown(view);

        return popupWindowEAP;
    }


    /**
     * Same pattern as showEAPPopup, for the certificate list. The choice goes to certificateResult
     * and btn5, and with a single entry in caCertificateALias the list has one item.
     */
    public PopupWindow showCertificatePopup(final View view) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.i_wifi_eapmethod, null);
        if (popupWindowCertificate == null) {
            popupWindowCertificate = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        listCertificate.clear();


        // map keys start at 1
        for (int i = 1; i <= caCertificateALias.size(); i++) {
            listCertificate.add(caCertificateALias.get(i));
        }
        TextView tv = (TextView) v.findViewById(R.id.tv_title);
        ListView lv = (ListView) v.findViewById(R.id.lv_eapmethod);
        MyListAdapter adapter = new MyListAdapter(getActivity(), listCertificate);
        lv.setAdapter(adapter);
        tv.setText("证书");
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                certificateResult = listCertificate.get(position);
                if (btn5 != null) {
                    btn5.setText(certificateResult);
                }
                if (popupWindowCertificate != null) {
                    popupWindowCertificate.dismiss();
                }
            }
        });


        popupWindowCertificate.setOutsideTouchable(false);//外面不可点击
        popupWindowCertificate.setTouchable(true);
        popupWindowCertificate.setFocusable(false);
        popupWindowCertificate.setAnimationStyle(R.style.animShowPopup);
        popupWindowCertificate.showAsDropDown(view);

        return popupWindowCertificate;
    }


    /**
     * Same pattern for Phase 2. The choice goes to phase2Result and btn4, and createWifiInfo later
     * converts it with phase2MethodOf.
     */
    public PopupWindow showPhase2Popup(final View view) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.i_wifi_eapmethod, null);
        if (popupWindowPhase2 == null) {
            popupWindowPhase2 = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        listPhase2.clear();

        // map keys start at 1
        for (int i = 1; i <= phase2Method.size(); i++) {
            listPhase2.add(phase2Method.get(i));
        }
        TextView tv = (TextView) v.findViewById(R.id.tv_title);
        ListView lv = (ListView) v.findViewById(R.id.lv_eapmethod);
        MyListAdapter adapter = new MyListAdapter(getActivity(), listPhase2);
        lv.setAdapter(adapter);
        tv.setText("Phase 2");
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                phase2Result = listPhase2.get(position);
                if (btn4 != null) {
                    btn4.setText(phase2Result);
                }
                if (popupWindowPhase2 != null) {
                    popupWindowPhase2.dismiss();
                }
            }
        });


        popupWindowPhase2.setOutsideTouchable(false);//外面不可点击
        popupWindowPhase2.setTouchable(true);
        popupWindowPhase2.setFocusable(false);
        popupWindowPhase2.setAnimationStyle(R.style.animShowPopup);
        popupWindowPhase2.showAsDropDown(view);

        return popupWindowPhase2;
    }


    /**
     * Listens for connectivity changes, finished scans and Wi-Fi network state changes; receiver
     * handles all three.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        getActivity().registerReceiver(receiver, intentFilter);

    }

    /**
     * Reports whether the Wi-Fi radio is enabled, looking up WifiManager first if it is not set
     * yet.
     */
    private boolean isWifiStatus() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(getActivity().WIFI_SERVICE);
        }

        return wifiManager.isWifiEnabled();

    }

    /**
     * When Wi-Fi is off, this hides the traffic panel and asks whether to turn Wi-Fi on: the
     * positive button calls setWifiEnabled(true) and the negative one only shows a notice. When
     * Wi-Fi is on, it refreshes the connected-network panel. Either way the refresh icon starts
     * spinning and a scan is requested.
     */
    private void search() {

        // Relies on wifiManager having been set in onCreateView.
        if (!wifiManager.isWifiEnabled()) {
            floats_infos.setVisibility(View.GONE);
            view_separator.setVisibility(View.GONE);
            if (wifiManager==null){
                wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(getActivity().WIFI_SERVICE);
            }
            new AlertDialog.Builder(getActivity())
                    .setPositiveButton("是滴，开起来", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            wifiManager.setWifiEnabled(true);

                        }
                    }).setMessage("Wi-Fi未开启，是否立即开启?")
                    .setNegativeButton("暂时不开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            T.show(getActivity(), "您没有开启Wi-Fi。", 0);
                        }
                    })
                    .show();

        } else {
            initCurrentWifiView();


        }

        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);
        if (anim != null) {
            iv_refresh.startAnimation(anim);
        } else {
            iv_refresh.setAnimation(anim);
            iv_refresh.startAnimation(anim);
        }
        // Results arrive later through SCAN_RESULTS_AVAILABLE_ACTION, and receiver clears the spin
        // animation at that point.
        wifiManager.startScan();


    }


    /**
     * Fills the connected-network panel, with isWifi deciding the branch. When connected, the info
     * is stored in currentWifiInfo for the disconnect button; otherwise currentWifiInfo is cleared
     * and the failure block is shown.
     */
    private void initCurrentWifiView() {
        if (isWifi()) {
            WifiInfo currentWifi = getCurrentWifi();

            SupplicantState supplicantState = currentWifi.getSupplicantState();
            String stateStr = supplicantState.toString();
            if (App.TagON) {
                Log.e("SONG", "supplicantState:" + stateStr);

            }

            // Throws IllegalArgumentException for any supplicant state not listed in
            // currentWifiConnect, and that exception leaves this method.
            currentWifiConnect(supplicantState);
            currentWifiInfo = currentWifi;
            String ssid = currentWifiInfo.getSSID() == null ? "" : currentWifiInfo.getSSID();
            // getSSID wraps UTF-8 names in double quotes. The quotes are stripped only for display
            // and for the CRNeT-WiFi comparison; currentWifiInfo keeps the quoted form. For
            // example, "\"CRNeT-WiFi\"" becomes CRNeT-WiFi, which shows the traffic panel.
            if (ssid.length() > 0) {
                ssid = ssid.replace("\"", "");
            }
            block_success.setVisibility(View.VISIBLE);
            block_fail.setVisibility(View.GONE);

            if (ssid.equals("CRNeT-WiFi")) {
                floats_infos.setVisibility(View.VISIBLE);
                view_separator.setVisibility(View.VISIBLE);
                connectSuccess();
            } else {

                floats_infos.setVisibility(View.GONE);
                view_separator.setVisibility(View.GONE);

            }
            connect_wifi_name.setText("" + ssid);
        } else {
            getCurrentWifi();
            currentWifiInfo = null;
            block_success.setVisibility(View.GONE);
            block_fail.setVisibility(View.VISIBLE);
            floats_infos.setVisibility(View.GONE);
        }

    }
    /**
     * Shows the traffic panel with the two values from WifiService.wifiState, each divided by 1024
     * and labelled MB.
     */
    public void connectSuccess() {
        floats_infos.setVisibility(View.VISIBLE);
        tv_usedfloat.setText(WifiService.wifiState.usedBytes/1024 + "MB");
        tv_restfloat.setText(WifiService.wifiState.overBytes/1024 + "MB");
    }

    /**
     * Hides only the traffic panel; the rest of the view is left as it is.
     */
    public void noConect() {
        floats_infos.setVisibility(View.GONE);

    }

    /**
     * EventBus subscriber run on the main thread. When App reports isInTrain, both counts are
     * divided by 1024.0f and rounded by %.0f, so 1536 becomes 1.5 and shows as "2MB"; otherwise
     * the panel is hidden. initCurrentWifiView runs last, so its visibility choice overrides this
     * one, and on CRNeT-WiFi connectSuccess rewrites both texts from WifiService.wifiState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void flowinfo(EventFlowInfo wifi) {

        if(App.get().isInTrain()){
            float used = wifi.usedBytes/1024.0f;
            float over = wifi.overBytes/1024.0f;
            floats_infos.setVisibility(View.VISIBLE);
            tv_usedfloat.setText(String.format("%.0f",used) + "MB");
            tv_restfloat.setText(String.format("%.0f",over) + "MB");
        }else{
            floats_infos.setVisibility(View.GONE);
        }
        initCurrentWifiView();

    }

    /**
     * Main-thread subscriber: the CRNeT_WiFi flag of the posted WifiState chooses between showing
     * and hiding the traffic panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wifState(WifiState wifi) {
        if (wifi.CRNeT_WiFi) {
            connectSuccess();
        } else {
            noConect();
        }

    }

    /**
     * Classifies a supplicant state. The six authenticating, associating, handshake and completed
     * states return true, and the seven listed idle, scanning and invalid states return false. Any
     * other state throws IllegalArgumentException.
     */
    private boolean currentWifiConnect(SupplicantState supplicantState) {
        switch (supplicantState) {
            case AUTHENTICATING:
            case ASSOCIATING:
            case ASSOCIATED:
            case FOUR_WAY_HANDSHAKE:
            case GROUP_HANDSHAKE:
            case COMPLETED:
                return true;

            case DISCONNECTED:
            case INTERFACE_DISABLED:
            case INACTIVE:
            case SCANNING:
            case DORMANT:
            case UNINITIALIZED:
            case INVALID:
                return false;
            default:
                throw new IllegalArgumentException("Unknown supplicant state");
        }
    }


    /**
     * Adapter for the picker popups; it shows each string of the list it was given in an
     * i_list_item row. The click listeners read the backing list directly by position, so getItem
     * and getItemId return fixed placeholders.
     */
    private class MyListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<String> mList;

        public MyListAdapter(Context context, List<String> mList) {
            this.mInflater = LayoutInflater.from(context);
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // A null list shows as empty.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no view to recycle, and its child views are
            // kept in the row's tag so that reuse skips findViewById.
            MyListViewHolder holder = null;
            if (convertView == null) {
                holder = new MyListViewHolder();

                convertView = mInflater.inflate(R.layout.i_list_item, null);

                holder.tv = (TextView) convertView.findViewById(R.id.i_listitem_tv);
                holder.iv = (ImageView) convertView.findViewById(R.id.i_listitem_iv);

                convertView.setTag(holder);
            } else {
                holder = (MyListViewHolder) convertView.getTag();
            }

            if (mList.size() >= position) {
                holder.tv.setText(mList.get(position));
            }


            return convertView;
        }
    }

    class MyListViewHolder {
        TextView tv;
        ImageView iv;
    }

    /**
     * Builds a profile from fixed bit indices and passes it to connect. The NOPASS tag gets a
     * quoted SSID; any other tag also gets a quoted pre-shared key and hiddenSSID set.
     */
    private void createWifiInfo1(String SSID, String Password, int Type) {
        WifiConfiguration localWifiConfiguration = new WifiConfiguration();

        if (Type == WIFICIPHER_NOPASS) {
            localWifiConfiguration.SSID = ("\"" + SSID + "\"");
            localWifiConfiguration.status = 2;
            localWifiConfiguration.allowedGroupCiphers.set(3);
            localWifiConfiguration.allowedKeyManagement.set(1);   // 相当于WPA2-Personal
            localWifiConfiguration.allowedKeyManagement.set(0);   //相当于开放式(open)
            localWifiConfiguration.allowedPairwiseCiphers.set(1);
            localWifiConfiguration.allowedPairwiseCiphers.set(2);
            localWifiConfiguration.allowedProtocols.set(1);      // RSN(WPA2)

            connect(localWifiConfiguration);

        } else {

            localWifiConfiguration.SSID = ("\"" + SSID + "\"");
            //加双引号表示字符串，否则神烦。如果不加则表示用十六进制数表示。
            localWifiConfiguration.preSharedKey = ("\"" + Password + "\"");
            localWifiConfiguration.hiddenSSID = true;
            localWifiConfiguration.status = 2;

            // 加密方式
            localWifiConfiguration.allowedGroupCiphers.set(2);

            localWifiConfiguration.allowedGroupCiphers.set(3);
            localWifiConfiguration.allowedKeyManagement.set(1);

            localWifiConfiguration.allowedPairwiseCiphers.set(1);//[Group]-[Pairwise]=TKIP
            localWifiConfiguration.allowedPairwiseCiphers.set(2);
            localWifiConfiguration.allowedProtocols.set(1);      // RSN(WPA2)


            connect(localWifiConfiguration);
        }

    }

    /**
     * Builds a profile for the tapped network and hands it to connect. A saved profile whose SSID
     * equals the quoted first argument is removed first. The Type tag picks the security setup
     * (open, WEP, WPA pre-shared key or 802.1X EAP), and a tag matching none of them leaves only
     * the base settings.
     */
    private void createWifiInfo(String SSID, String Password, int Type, ScanResult scanResult) {
        WifiConfiguration config = new WifiConfiguration();

        //1、清除上次同类型的配置信息
        config.allowedAuthAlgorithms.clear();
        // All five bit sets are cleared before any bit is set, so each branch starts from empty
        // sets.
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();

        config.allowedProtocols.set(1);
        config.priority = 100;
        config.status = 1;

        //2、指定网络的SSID，SSID必须用双引号括起，否则返回的networkId=-1
        config.SSID = ("\"" + SSID + "\"");


        // For the EAP tag the first argument holds the user name, so this lookup uses that name
        // rather than the network SSID.
        WifiConfiguration tempConfig = this.isExsits(SSID);
        if (tempConfig != null) {
            boolean remove = wifiManager.removeNetwork(tempConfig.networkId);

            wifiManager.saveConfiguration();
            if (App.TagON) {
                Log.e("SONGWIFI", "remove:" + remove);
            }
        }

        // 3、根据密码类型来配置wifi网络信息
        if (Type == WIFICIPHER_NOPASS)
        {
            //没有密码
            config.wepKeys[0] = "\"" + "" + "\"";
            // Open network: the WEP key is an empty quoted string and the key index is 0.
            config.allowedKeyManagement.set(0);	//相当于开放式(open)
            config.wepTxKeyIndex = 0;
        }

        //WEP加密
        else if (Type == WIFICIPHER_WEP) {
            config.hiddenSSID = true;


            // A key of one of the listed lengths that is all hex digits is passed unquoted;
            // anything else is quoted as text. For example, "0123456789" has length 10 and is all
            // hex, so it is stored as is, while "abc12" is stored as "\"abc12\"".
            int lengthPass = Password.length();

            if (lengthPass == 10
                    || lengthPass == 26
                    || lengthPass == 58) {
                if (Password.matches("[0-9A-Fa-f]*")) {
                    config.wepKeys[0] = Password;
                } else {
                    config.wepKeys[0] = ("\"" + Password + "\"");
                }


            } else {
                config.wepKeys[0] = ("\"" + Password + "\"");
            }


            config.allowedAuthAlgorithms.set(0);
            config.allowedAuthAlgorithms.set(1);
            config.allowedGroupCiphers.set(3);
            config.allowedGroupCiphers.set(2);
            config.allowedGroupCiphers.set(0);
            config.allowedGroupCiphers.set(1);
            config.allowedKeyManagement.set(0);
            config.wepTxKeyIndex = 0;
        }
        //WPA加密
        else if (Type == WIFICIPHER_WPA) {
            // A 64-character hex string is used raw; any other password is quoted, so secret1
            // becomes "\"secret1\"".
            if (Password.matches("[0-9A-Fa-f]{64}")) {
                config.preSharedKey = Password;
            } else {
                config.preSharedKey = ("\"" + Password + "\"");
            }
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms.set(0);
            config.allowedGroupCiphers.set(2);
            config.allowedKeyManagement.set(1);
            config.allowedPairwiseCiphers.set(1);
            config.allowedProtocols.set(0);
            config.status = WifiConfiguration.Status.ENABLED;
        } else if (Type == WIFICIPHER_WPA_EAP) {
            // here SSID holds the user name, the network name comes from the scan result
            config.allowedKeyManagement.set(2);
            // Uses the scan result's SSID, replacing the quoted first argument set earlier.
            config.SSID = "\"" + scanResult.SSID + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
            // The enterprise fields are set only on API level 18 or higher; below that the profile
            // carries just the SSID and the key management bits. An empty eapResult maps to PEAP
            // and an empty phase2Result to NONE, which is what a user gets without opening the
            // advanced settings.
            if (Build.VERSION.SDK_INT >= 18) {
                config.enterpriseConfig.setEapMethod(eapMethodOf(eapResult));
                config.enterpriseConfig.setPhase2Method(phase2MethodOf(phase2Result));
                config.enterpriseConfig.setIdentity(SSID);
                config.enterpriseConfig.setPassword(Password);
            }
        }
        connect(config);

    }

    /**
     * Maps a picker label to WifiEnterpriseConfig.Eap. Unmatched labels, including "" and "PEAP",
     * fall to PEAP, and a null name would throw NullPointerException in the string switch.
     */
    private int eapMethodOf(String name) {
        switch (name) {
            case "TLS": return WifiEnterpriseConfig.Eap.TLS;
            case "TTLS": return WifiEnterpriseConfig.Eap.TTLS;
            case "PWD": return WifiEnterpriseConfig.Eap.PWD;
            case "SIM": return WifiEnterpriseConfig.Eap.SIM;
            case "AKA": return WifiEnterpriseConfig.Eap.AKA;
            default: return WifiEnterpriseConfig.Eap.PEAP;
        }
    }

    /**
     * Maps a Phase 2 label to WifiEnterpriseConfig.Phase2; anything unmatched, including "" and
     * the first picker label, gives NONE.
     */
    private int phase2MethodOf(String name) {
        switch (name) {
            case "PAP": return WifiEnterpriseConfig.Phase2.PAP;
            case "MSCHAP": return WifiEnterpriseConfig.Phase2.MSCHAP;
            case "MSCHAPV2": return WifiEnterpriseConfig.Phase2.MSCHAPV2;
            case "GTC": return WifiEnterpriseConfig.Phase2.GTC;
            default: return WifiEnterpriseConfig.Phase2.NONE;
        }
    }

    /**
     * Returns the first saved profile whose SSID equals the argument wrapped in quotes, or null
     * when none matches or the platform returns no list. For example, Home matches a saved SSID
     * "\"Home\"".
     */
    private WifiConfiguration isExsits(String SSID) {
        List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
        if (existingConfigs == null) {
            return null;
        }
        Iterator<WifiConfiguration> iterator = existingConfigs.iterator();

        WifiConfiguration existingConfig;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            existingConfig = iterator.next();
        } while (!existingConfig.SSID.equals("\"" + SSID + "\""));

        if (App.TagON) {
            Log.e("SONGWIFI", "WIFI EXIST");
        }


        return existingConfig;
    }

    /**
     * Adds the profile and asks the framework to enable it and connect. If addNetwork fails, it
     * returns -1 and enableNetwork then reports false, so the user sees the failure toast followed
     * by reconnect().
     */
    private void connect(WifiConfiguration conf) {
        int wcgID = wifiManager.addNetwork(conf);
        boolean flag;
        flag = wifiManager.enableNetwork(wcgID, true);
        if (!flag) {
            Toast.makeText(getActivity(), "连接失败，请重新连接。", Toast.LENGTH_SHORT).show();
            wifiManager.reconnect();
        }
    }

    /**
     * Reuses a saved profile's networkId without adding it again and shows a toast either way; on
     * failure it also calls reconnect().
     */
    private void connectHas(WifiConfiguration conf) {
        int wcgID = conf.networkId;
        boolean flag = wifiManager.enableNetwork(wcgID, true);
        if (flag) {
            Toast.makeText(getActivity(), "连接成功。", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "连接失败，请重新连接。", Toast.LENGTH_SHORT).show();
            wifiManager.reconnect();
        }
    }


    /**
     * Removes every saved profile whose SSID equals ssid exactly as given, saves the list and
     * shows a toast for each match. No toast appears when nothing matches.
     */
    private void removeWifi(String ssid) {
        List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration wnn : existingConfigs) {

            if (wnn.SSID.equals("" + ssid)) {
                boolean flag = wifiManager.removeNetwork(wnn.networkId);
                wifiManager.saveConfiguration();

                if (flag) {
                    Toast.makeText(getActivity(), "已断开连接。", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "断开连接失败。", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Translates WifiManager.getWifiState into this class's WIFI_STATE_* codes. Unrecognised
     * values become WIFI_STATE_UNKNOWN, and the enabling state also shows a toast.
     */
    private int getWifiState() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(getActivity().WIFI_SERVICE);
        }

        int wifiState = wifiManager.getWifiState();
        int state;

        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLED:
                state = WIFI_STATE_DISABLED;
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                state = WIFI_STATE_DISABLING;
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                state = WIFI_STATE_ENABLED;
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                state = WIFI_STATE_ENABLING;
                Toast.makeText(getActivity(), "正在连接。。。", Toast.LENGTH_SHORT).show();
                break;
            case WifiManager.WIFI_STATE_UNKNOWN:
                state = WIFI_STATE_UNKNOWN;
                break;
            default:
                state = WIFI_STATE_UNKNOWN;
                break;

        }

        if (App.TagON) {
            Log.i("SONG", "state = " + state);
        }

        return state;
    }


    /**
     * Returns the current connection info, which may be null, and logs its SSID (or "null") when
     * App.TagON is set.
     */
    private WifiInfo getCurrentWifi() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(getActivity().WIFI_SERVICE);
        }

        WifiInfo wifiInfo;
        String ssid;
        wifiManager.getWifiState();
        wifiInfo = wifiManager.getConnectionInfo();
        ssid = wifiInfo != null ? wifiInfo.getSSID() : "null";

        if (App.TagON) {
            Log.i("SONG", "ssid = " + ssid);
        }

        return wifiInfo;
    }

    /**
     * True only when the connection info exists and its supplicant state maps to OBTAINING_IPADDR
     * or CONNECTED through WifiInfo.getDetailedStateOf.
     */
    private boolean isWifi() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(getActivity().WIFI_SERVICE);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo != null && (WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState())
                == NetworkInfo.DetailedState.OBTAINING_IPADDR
                || WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState()) == NetworkInfo.DetailedState.CONNECTED);
    }


    /**
     * Handles the three actions registered in registerReceiver; because it is registered without a
     * handler, onReceive runs on the main thread.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (App.TagON) {
                Log.e("SONG", "action:" + action);
            }

            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // A scan has finished, so the spin started in search is stopped.
                iv_refresh.clearAnimation();


                final List<ScanResult> results = wifiManager.getScanResults();


                // Refilled in place because the adapter was built from this list object and the
                // click handler reads it by position.
                list_wifis.clear();


                list_wifis.addAll(results);

                // On the first results, the adapter and the click handler are created once. The
                // return skips notifyDataSetChanged, which a freshly created adapter does not
                // need; later scans only notify.
                if (adapter == null) {
                    adapter = new WifisAdapter(list_wifis, getActivity());

                    lv_wifi.setAdapter(adapter);

                    lv_wifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                            final ScanResult scanResult = list_wifis.get(position);


                            // A saved profile is reconnected through connectHas; only unknown
                            // networks go through createWifiInfo.
                            config = isExsits(scanResult.SSID);
                            final String capabilities = scanResult.capabilities;
                            // Text containing WPA and EAP gives WPA_EAP, WPA alone gives WPA, WEP
                            // gives WEP and anything else gives NOPASS; empty capabilities keep
                            // this WPA default. For example, "[WPA2-PSK-CCMP][ESS]" gives WPA
                            // because WPA2 contains WPA, "[WPA2-EAP-CCMP][ESS]" gives WPA_EAP, and
                            // "[ESS]" gives NOPASS.
                            int type = WIFICIPHER_WPA;
                            if(!TextUtils.isEmpty(capabilities)){
                                if(capabilities.contains("WPA")||capabilities.contains("wpa")){
                                    if(capabilities.contains("EAP")||capabilities.contains("eap")){
                                        type=WIFICIPHER_WPA_EAP;
                                    }else{
                                        type=WIFICIPHER_WPA;
                                    }

                                }else if(capabilities.contains("WEP")||capabilities.contains("wep")){
                                    type=WIFICIPHER_WEP;
                                }else{
                                    type=WIFICIPHER_NOPASS;
                                }
                            }

                            if (config==null) {
                                // Open networks connect at once with an empty password.
                                if(type==WIFICIPHER_NOPASS){
                                    createWifiInfo(scanResult.SSID, "",type,scanResult);
                                }else if (type==WIFICIPHER_WPA_EAP){
                                    View testView = getActivity().getLayoutInflater().inflate(R.layout.dialog_wifiinfo, null);
                                    final EditText et1 = (EditText) testView.findViewById(R.id.wifi_user);
                                    final EditText et2 = (EditText) testView.findViewById(R.id.wifi_password);
                                    final CheckBox cb_advance = (CheckBox) testView.findViewById(R.id.advancedSettings);
                                    final LinearLayout advancedBlock = (LinearLayout) testView.findViewById(R.id.advancedBlock);
                                    // Stored in fields so that the picker popups can write their
                                    // choice onto this dialog's buttons.
                                    btn3 = (Button) testView.findViewById(R.id.wifi_eapmethod);
                                    btn4 = (Button) testView.findViewById(R.id.wifi_phase2);
                                    btn5 = (Button) testView.findViewById(R.id.wifi_cacertificate);
                                    cb_advance.setChecked(false);
                                    // Reset so that a choice made for an earlier network does not
                                    // carry over; createWifiInfo maps these empty values to PEAP
                                    // and NONE.
                                    eapResult = "";
                                    phase2Result = "";
                                    advancedBlock.setVisibility(View.GONE);
                                    cb_advance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                advancedBlock.setVisibility(View.VISIBLE);
                                            } else {
                                                advancedBlock.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    btn3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showEAPPopup(v);
                                        }
                                    });
                                    btn4.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showPhase2Popup(v);
                                        }
                                    });
                                    btn5.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showCertificatePopup(v);
                                        }
                                    });
                                    // Copied to a final local so that the dialog listener can
                                    // capture it.
                                    final int finalType = type;
                                    new AlertDialog.Builder(getActivity()).setTitle(scanResult.SSID + "").setIcon(
                                            android.R.drawable.ic_dialog_info).setView(
                                            testView).setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0,
                                                                    int arg1) {
                                                    // The user name and password must be non-empty, and
                                                    // with advanced settings checked each picker button
                                                    // must also show text. AlertDialog buttons close the
                                                    // dialog after their listener runs, so a failed
                                                    // check only shows a toast and builds nothing.
                                                    if (et1.getText() == null || et1.getText().length() == 0) {
                                                        Toast.makeText(getActivity(), "未输入用户名", Toast.LENGTH_SHORT).show();

                                                    } else if (et2.getText() == null || et2.getText().length() == 0) {
                                                        Toast.makeText(getActivity(), "未输入密码", Toast.LENGTH_SHORT).show();

                                                    } else {
                                                        if (cb_advance.isChecked()) {
                                                            if (btn3.getText() == null || btn3.getText().length() == 0) {
                                                                Toast.makeText(getActivity(), "未选择EAP Method", Toast.LENGTH_SHORT).show();
                                                                return;
                                                            } else if (btn4.getText() == null || btn4.getText().length() == 0) {
                                                                Toast.makeText(getActivity(), "未选择phase 2", Toast.LENGTH_SHORT).show();
                                                                return;
                                                            } else if (btn5.getText() == null || btn5.getText().length() == 0) {
                                                                Toast.makeText(getActivity(), "未选择证书", Toast.LENGTH_SHORT).show();
                                                                return;
                                                            }
                                                        }
                                                        if (App.TagON) {
                                                            Log.w("SONG", "et1.getText():" + et1.getText());

                                                        }

                                                        // The user name goes in the SSID slot;
                                                        // createWifiInfo takes the network name from
                                                        // scanResult instead.
                                                        createWifiInfo(et1.getText().toString(), et2.getText().toString(), finalType,scanResult);

                                                    }
                                                }
                                            }).setNegativeButton("取消",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface arg0,
                                                        int arg1) {
                                                    // Cancelling rescans and refreshes the
                                                    // connected-network panel.
                                                    search();

                                                }
                                            }).show();
                                }else{
                                    // WPA and WEP networks get a single password field, and its
                                    // text is passed as typed, even when empty.
                                    final EditText editText = new EditText(getActivity());
                                    final int finalType = type;
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle("请输入Wifi密码")
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setView(editText)
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (App.TagON) {
                                                        Log.w("SONG", "editText.getText().length():" + editText.getText().length());
                                                    }
                                                    createWifiInfo(scanResult.SSID, editText.getText().toString(), finalType,scanResult);
                                                }
                                            })
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    search();

                                                }
                                            })
                                            .show();
                                }

                            } else {

                                connectHas(config);
                            }


                        }
                    });

                    return;

                }

                adapter.notifyDataSetChanged();


            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Any connectivity change while Wi-Fi is off passes control to the fragment tagged
                // "wifi".
                if (!isWifiStatus()) {
                    go2wifi();
                }

                ConnectivityManager connectMgr = (ConnectivityManager) context
                        .getSystemService(context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectMgr == null ? null : connectMgr.getActiveNetworkInfo();


                if (info == null || !info.isConnected()) {
                } else {

                }
            }
            else if(action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
                if (App.TagON) {
                    Log.e("SONGWIFI", "NETWORK_STATE_CHANGED_ACTION");
                }
                // Network state changes redraw the connected-network panel and, through it, the
                // traffic panel.
                initCurrentWifiView();
            }

        }
    };


}
