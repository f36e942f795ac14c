/*
 * Wraps the system WifiManager for one screen: onStart registers a receiver for scan results and
 * network state changes and starts a scan, and onStop unregisters it and drops the listener. Each
 * set of scan results is reduced to one entry per network name, sorted by signal, stored in the
 * static wifis list and passed to the listener. If the network named by getCarsWifiName is in
 * range and no manual choice was made, an open-network connection to it begins. An attempt is
 * tracked in connecting and attempting until a network state broadcast, or a failed add or enable,
 * ends it through finishConnect.
 */
package com.melrinia.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.melrinia.service.WifiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans Wi-Fi networks and connects to one. Unless the user picked a network by hand (setManual),
 * a scan that finds the train Wi-Fi connects to it at once.
 */
public class MyWifiManager {
    private static final String TAG = "MyWifiManager";

    /**
     * 最近一次扫描到的wifi列表
     */
    public static ArrayList<Wifi> wifis = new ArrayList<>();

    private Context context;
    private WifiManager wifiManager;
    private OnScanWifiListener listener;
    private boolean manual = false;
    /**
     * Guards registration so repeated onStart or onStop calls neither register the receiver twice
     * nor unregister one that is not registered, which throws IllegalArgumentException.
     */
    private boolean registered = false;
    /**
     * The network being connected, until its result arrives.
     */
    private Wifi connecting;
    /**
     * true once the system reported the connection in progress for the current attempt.
     */
    private boolean attempting;

    public interface OnScanWifiListener {
        void scanStart();

        void connectStart(Wifi wifi);

        /**
         * @param result whether the train Wi-Fi was found
         */
        void scanEnd(boolean result, ArrayList<Wifi> wifiList);

        /**
         * result is true only when the network that became connected has the name of the one being
         * joined.
         */
        void connectEnd(boolean result);
    }

    /**
     * One scanned network as listed; level is the ScanResult signal in dBm, so a value nearer zero
     * is stronger.
     */
    public static class Wifi {
        public String name;
        public int level;
        /**
         * hasPassword and isEAP are read from the scan result's capabilities text, and isEAP
         * always implies hasPassword.
         */
        public boolean hasPassword;
        public boolean isEAP;

        public String getName() {
            return name;
        }

        public int getLevel() {
            return level;
        }

        @Override
        public String toString() {
            return "Wifi{name='" + name + "', level=" + level + ", hasPassword=" + hasPassword
                    + ", isEAP=" + isEAP + '}';
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                onScanResults();
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                onNetworkState(info);
            }
        }
    };

    public MyWifiManager(Context context) {
        // The application context is kept, so the receiver registration and this object do not
        // hold on to a calling activity.
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Starts listening for scan results and connection changes, and starts a scan.
     */
    public void onStart() {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
        startScan();
    }

    public void onStop() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
        listener = null;
    }

    /**
     * Sets the listener and starts a new scan for it.
     */
    public void setOnWifiListenver(OnScanWifiListener listener) {
        this.listener = listener;
        startScan();
    }

    /**
     * true once the user picked a network, so a scan no longer switches to the train Wi-Fi.
     */
    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public String getCarsWifiName() {
        return WifiService.WIFI_NAME;
    }

    /**
     * 是否已连接车载wifi
     */
    public boolean isConnectCars() {
        // The system reports the SSID in double quotes, so they are stripped before comparing;
        // only a COMPLETED supplicant state counts as connected.
        WifiInfo info = wifiManager.getConnectionInfo();
        return info != null && info.getSSID() != null
                && info.getSupplicantState() == SupplicantState.COMPLETED
                && getCarsWifiName().equals(info.getSSID().replace("\"", "").trim());
    }

    private void startScan() {
        if (listener != null) {
            listener.scanStart();
        }
        // When Wi-Fi is off or the scan request is refused, the last cached results are used at
        // once, so the listener still gets scanEnd after scanStart.
        if (!wifiManager.isWifiEnabled() || !wifiManager.startScan()) {
            onScanResults();
        }
    }

    private void onScanResults() {
        List<ScanResult> results = wifiManager.getScanResults();
        // One entry per name, keeping the strongest signal.
        Map<String, Wifi> byName = new LinkedHashMap<>();
        if (results != null) {
            for (ScanResult r : results) {
                // Hidden networks with an empty name are skipped.
                if (TextUtils.isEmpty(r.SSID)) continue;
                Wifi old = byName.get(r.SSID);
                // On a tie the first entry stays; a stronger duplicate replaces it, and the
                // LinkedHashMap keeps the name in its first position.
                if (old != null && old.level >= r.level) continue;
                Wifi wifi = new Wifi();
                wifi.name = r.SSID;
                wifi.level = r.level;
                String cap = r.capabilities == null ? "" : r.capabilities;
                wifi.isEAP = cap.contains("EAP");
                // Any WPA, WEP or EAP mark means a password; e.g. "[WPA2-PSK-CCMP][ESS]" gives
                // hasPassword true and isEAP false, while "[ESS]" gives both false.
                wifi.hasPassword = cap.contains("WPA") || cap.contains("WEP") || wifi.isEAP;
                byName.put(r.SSID, wifi);
            }
        }
        ArrayList<Wifi> list = new ArrayList<>(byName.values());
        Collections.sort(list, new Comparator<Wifi>() {
            @Override
            public int compare(Wifi a, Wifi b) {
                // Descending by level: for a at -40 and b at -70 this gives -70 - (-40) = -30, so
                // a sorts first.
                return b.level - a.level;
            }
        });
        Wifi cars = byName.get(getCarsWifiName());
        // The static list is replaced, not cleared, so a list handed out earlier keeps its old
        // contents.
        wifis = list;
        if (listener != null) {
            listener.scanEnd(cars != null, list);
        }
        // Auto connect happens only when not manual, not already on that network and with no
        // attempt pending; the one-argument ConnectWifi joins it as an open network.
        if (cars != null && !manual && !isConnectCars() && connecting == null) {
            ConnectWifi(cars);
        }
    }

    private void onNetworkState(NetworkInfo info) {
        // Broadcasts are ignored unless an attempt started by connect is pending.
        if (connecting == null || info == null) return;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo == null || wifiInfo.getSSID() == null ? "" : wifiInfo.getSSID().replace("\"", "");
        if (info.getState() == NetworkInfo.State.CONNECTED) {
            // Success only if the current SSID, quotes stripped, equals the name being joined, so
            // ending up on another network reports false.
            finishConnect(connecting.name.equals(ssid));
        } else if (info.getDetailedState() == NetworkInfo.DetailedState.FAILED
                || (attempting && info.getState() == NetworkInfo.State.DISCONNECTED)) {
            // Reached on a FAILED detailed state, or on DISCONNECTED only once CONNECTING was seen
            // for this attempt, so a disconnect arriving before the new attempt started does not
            // end it.
            finishConnect(false);
        } else if (info.getState() == NetworkInfo.State.CONNECTING) {
            attempting = true;
        }
    }

    private void finishConnect(boolean result) {
        Log.i(TAG, "connectEnd " + connecting + " " + result);
        // Cleared before the listener runs, so a connectEnd handler may start another connection.
        connecting = null;
        if (listener != null) {
            listener.connectEnd(result);
        }
    }

    /**
     * 连接无密码wifi
     */
    public void ConnectWifi(Wifi wifi) {
        WifiConfiguration config = newConfig(wifi);
        // KeyMgmt.NONE makes the configuration an open network with no key.
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        connect(wifi, config);
    }

    /**
     * 连接有密码wifi
     *
     * @param type 3 WPA/WPA2 password, 4 EAP (user name and password)
     */
    public void ConnectWifi(Wifi wifi, String pwd, String userName, int type) {
        WifiConfiguration config = newConfig(wifi);
        // EAP needs WifiEnterpriseConfig, available from API 18; any other type, or type 4 below
        // API 18, falls back to a WPA pre-shared key.
        if (type == 4 && Build.VERSION.SDK_INT >= 18) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
            WifiEnterpriseConfig enterprise = new WifiEnterpriseConfig();
            enterprise.setEapMethod(WifiEnterpriseConfig.Eap.PEAP);
            enterprise.setPhase2Method(WifiEnterpriseConfig.Phase2.MSCHAPV2);
            enterprise.setIdentity(userName);
            enterprise.setPassword(pwd);
            config.enterpriseConfig = enterprise;
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            // The passphrase is wrapped in double quotes, as WifiConfiguration expects for an
            // ASCII passphrase rather than a hex key.
            config.preSharedKey = "\"" + pwd + "\"";
        }
        connect(wifi, config);
    }

    private WifiConfiguration newConfig(Wifi wifi) {
        WifiConfiguration config = new WifiConfiguration();
        // The quoted form is also what connect compares against the SSIDs of saved networks.
        config.SSID = "\"" + wifi.name + "\"";
        return config;
    }

    private void connect(Wifi wifi, WifiConfiguration config) {
        // Set before any system call so broadcasts arriving during the attempt are matched to it;
        // attempting is reset so a CONNECTING seen in an earlier attempt does not count.
        connecting = wifi;
        attempting = false;
        if (listener != null) {
            listener.connectStart(wifi);
        }
        // A saved configuration of the same name is replaced by the new one.
        List<WifiConfiguration> saved = wifiManager.getConfiguredNetworks();
        if (saved != null) {
            for (WifiConfiguration c : saved) {
                // Every saved entry with that SSID is removed, not only the first.
                if (config.SSID.equals(c.SSID)) {
                    wifiManager.removeNetwork(c.networkId);
                }
            }
        }
        int id = wifiManager.addNetwork(config);
        // addNetwork gives -1 on failure; then, or when enabling fails, the attempt ends at once
        // with false and no broadcast is awaited.
        if (id == -1 || !wifiManager.enableNetwork(id, true)) {
            finishConnect(false);
            return;
        }
        // With enableNetwork(id, true) the other networks are disabled; after saving and
        // reconnecting, the result arrives through onNetworkState.
        wifiManager.saveConfiguration();
        wifiManager.reconnect();
    }
}
