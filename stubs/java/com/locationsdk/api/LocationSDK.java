/*
 * Stand-in for the Daxi indoor location SDK's LocationSDK: there is no indoor map or positioning
 * in this build. Initialize reports the map data of a station it knows (the eight buildings of
 * the app's station list) as loaded (DATA_LOAD_FROM_LOCAL) and of any other bdid as missing
 * (DATA_NOT_EXIST). The root fragment is the host fragment given to InitWithApp; its placeholder
 * page names the station that showMainPage or showPoi opened, above the SDK's "change station"
 * button (onChangeBuildingBtnClicked). goBack leaves its single page. Written for this app's
 * calls; not the original library.
 */
package com.locationsdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.util.Log;

import com.indoor.foundation.utils.SystemConfig;
import com.indoor.map.factory.DXFactoryManager;
import com.locationmanager.DXIntegratedLocationManager;
import com.locationsdk.service.DXBuildingInfo;
import com.locationsdk.service.DXLocationPoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationSDK {
    private static final String TAG = "LocationSDK";
    private static LocationSDK sInstance;
    /** The buildings with map data: bdid -> station name. */
    private static final Map<String, String> STATIONS = new HashMap<>();

    static {
        STATIONS.put("B000A11DAN", "北京南站");
        STATIONS.put("B000A11DAJ", "北京西站");
        STATIONS.put("B000A11DAS", "天津西站");
        STATIONS.put("B000A11DAM", "济南西站");
        STATIONS.put("B000A11DAQ", "上海虹桥站");
        STATIONS.put("B000A11DAO", "南京南站");
        STATIONS.put("B000A11DAW", "青岛北站");
        STATIONS.put("B000A11DAV", "青岛站");
    }

    private final Map<String, String> params = new HashMap<>();
    private Activity activity;
    private Fragment rootFragment;
    private OnLocationSDKListener listener;
    /** The station whose data Initialize loaded, and the station of the page shown (null: none). */
    private String station;
    private String page;

    public interface OnLocationSDKListener {
        boolean onPageGoBack(int stackLeftCount);

        void onBuildingDecided(List<DXBuildingInfo> bdList);

        void onLocationManagerInit(DXIntegratedLocationManager integratedLocationManager);

        void onMapControllerInit(DXFactoryManager dxFactoryManager);

        void onMapConfigDataStateChanged(Context mapContext, int state);

        void onShareBtnClicked(String shareUrl, HashMap<String, String> shareData);

        void onChangeBuildingBtnClicked();

        void onDidEnterRegion(String regionId);

        void onDidExitRegion(String regionId);

        void onPositionChanged(DXLocationPoint locationPoint);
    }

    public interface DXSelectDialogListener {
        void onSelectChanged(int selectIndex);
    }

    public static synchronized LocationSDK getInstance() {
        if (sInstance == null) {
            sInstance = new LocationSDK();
        }
        return sInstance;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void InitWithApp(Activity activity, final Fragment rootFragment) {
        this.activity = activity;
        this.rootFragment = rootFragment;
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                    new FragmentManager.FragmentLifecycleCallbacks() {
                        @Override
                        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                            if (f == rootFragment && v instanceof ViewGroup) {
                                if (page != null) {
                                    TextView name = new TextView(v.getContext());
                                    name.setText(page);
                                    ((ViewGroup) v).addView(name);
                                }
                                ((ViewGroup) v).addView(changeBuildingButton(v.getContext()));
                            }
                        }
                    }, false);
        }
    }

    /** The map page's "change station" button: the host's onChangeBuildingBtnClicked. */
    private Button changeBuildingButton(Context context) {
        Button button = new Button(context);
        button.setText("切换车站");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onChangeBuildingBtnClicked();
                }
            }
        });
        return button;
    }

    public void setLocationSDKListener(OnLocationSDKListener listener) {
        this.listener = listener;
    }

    public void Initialize(String bdid) {
        station = STATIONS.get(bdid);
        page = null;
        Log.i(TAG, "Initialize(" + bdid + "): " + (station == null ? "no indoor map data" : station));
        if (listener != null) {
            listener.onMapConfigDataStateChanged(activity, station == null ? SystemConfig.DATA_NOT_EXIST : SystemConfig.DATA_LOAD_FROM_LOCAL);
        }
    }

    public void showSelectDialog(String title, List<String> names, final DXSelectDialogListener selectListener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectListener.onSelectChanged(which);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        selectListener.onSelectChanged(-1);
                    }
                })
                .show();
    }

    public void showPoi(String name, double lon, double lat, String floorId) {
        Log.i(TAG, "showPoi(" + name + "): no indoor map in this build");
        page = station;
    }

    public void showMainPage(String page) {
        Log.i(TAG, "showMainPage: no indoor map in this build");
        this.page = station;
    }

    public Fragment getRootFragment() {
        return rootFragment;
    }

    /** There is only the root page, so going back leaves it. */
    public void goBack() {
        if (listener != null) {
            listener.onPageGoBack(1);
        }
    }
}
