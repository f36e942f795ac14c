/*
 * Hosts an indoor map screen from the LocationSDK inside a single-page pager, picking which
 * building to load from a launch extra, a view-link query or the SDK's own building list. onCreate
 * reads the launch data, then initView holds a screen wake lock and inflates the layout, then
 * initLocationSDK sets up the SDK, wires its callback listener, starts initialization and adds the
 * SDK's root fragment to the pager. The SDK later calls back with the buildings found and the map
 * data state, and those callbacks pick the building and the first page shown.
 */
package com.melrinia.activity.GPSDx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.daxi.share.api.DXShareManager;
import com.indoor.foundation.utils.SystemConfig;
import com.indoor.map.factory.DXFactoryManager;
import com.locationmanager.DXIntegratedLocationManager;
import com.locationsdk.api.DXAMapExtension;
import com.locationsdk.api.LocationSDK;
import com.locationsdk.service.DXBuildingInfo;
import com.locationsdk.service.DXLocationPoint;
import com.melrinia.R;
import com.melrinia.gpslibrary.MainFragment;
import com.melrinia.gpslibrary.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class MainActivityGps extends FragmentActivity{
	public static final String data_download = "数据已更新";
	public static final String data_error = "数据错误";
	public static final String data_updating = "数据更新中";
	public static final String data_exist = "数据已下载";
	/**
	 * Default building id; it is static, so a bdid read from a view link replaces it for every
	 * later instance, and it is used only when the SDK reports an empty building list.
	 */
	public static String strBDID = "B000A11DAN";
	protected String targetLon;
	protected String targetLat;
	protected String targetName;
	protected String targetFloorId;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	private NoScrollViewPager viewPager;
	private Context mContext;
	private PowerManager.WakeLock wakeLock = null;
	private PowerManager powerManager = null;
	private String strCityBDID;
	/**
	 * True only when the activity was opened by an ACTION_VIEW intent carrying data; it decides
	 * whether the first page is a point of interest or the main page.
	 */
	boolean isSchema = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext= this;
		isSchema = false;
			Intent intent = getIntent();
			String action = intent.getAction();
			// Set when StratCityActivity starts this screen with the chosen station id; null on
			// any other launch.
			strCityBDID = intent.getStringExtra("strBDID");
			Log.e("TAG", "onCreate: "+ strCityBDID);
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = intent.getData();
			if (uri != null) {
				targetLon = uri.getQueryParameter("targetLon");
				Log.e("TAG", "onCreate: "+ targetLon);
				targetLat = uri.getQueryParameter("targetLat");
				Log.e("TAG", "onCreate: "+ targetLat);
				targetName = uri.getQueryParameter("targetName");
				Log.e("TAG", "onCreate: "+ targetName);
				targetFloorId = uri.getQueryParameter("targetFloorId");
				Log.e("TAG", "onCreate: "+ targetFloorId);
				// Becomes null if the link has no bdid parameter, and that null is what reaches
				// sdk.Initialize when no building is found.
				strBDID = uri.getQueryParameter("bdid");
				Log.e("TAG", "onCreate: "+ strBDID);

				isSchema = true;
			}
		}
		// initView must run first, because addMapToFragments at the end of initLocationSDK uses
		// viewPager.
		initView();
		initLocationSDK();
	}

	public void initView() {
		powerManager = (PowerManager) getSystemService(MainActivityGps.this.POWER_SERVICE);
        // 禁止手机休眠（背景灯会调暗，但CPU会运行）
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "PowerManagementPlugin");
            try {
                wakeLock.acquire();
            }
            catch (Exception e) {
                // Clearing the field on failure stops onDestroy from releasing a lock that was
                // never held.
                wakeLock = null;
            }
        }
		// Window features must be requested before setContentView, so this call cannot move below
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_gps);
		viewPager = (NoScrollViewPager) findViewById(R.id.id_viewpager);
	}


	public void initLocationSDK() {

		MainFragment homeFragment =  new MainFragment();

		final LocationSDK sdk = LocationSDK.getInstance();
		sdk.setParam("isCrypt", "true");
		sdk.setParam("Token", "YOUR_LOCATION_SDK_TOKEN");
		sdk.InitWithApp(this, homeFragment);

		//设置分享组件
		final DXShareManager shareManager = DXShareManager.getInstance();

		sdk.setLocationSDKListener(new LocationSDK.OnLocationSDKListener() {
			@Override
			public boolean onPageGoBack(int stackLeftCount) {
				// 只剩最后一页时退出当前activity
				if(stackLeftCount == 1){
					MainActivityGps.this.finish();
				}
				// Returns false for every stack depth, including the last page, where finish has
				// already been called.
				return false;
			}
			@Override
			public void onBuildingDecided(List<DXBuildingInfo> bdList) {
				// One building loads at once, several open a picker, and none falls back to
				// strBDID.
				if (bdList.size()==1) {
					DXBuildingInfo  bdInfo = bdList.get(0);
					sdk.Initialize(bdInfo.getBdid());
				}else if (bdList.size()>1) {
					List<String> cn_nameList = new ArrayList<String>();
					for (int i = 0; i < bdList.size(); i++) {
						cn_nameList.add(bdList.get(i).getCn_name());
					}
					final List<DXBuildingInfo> tempBDList = bdList;
					sdk.showSelectDialog("请选择车站", cn_nameList, new LocationSDK.DXSelectDialogListener() {

						@Override
						public void onSelectChanged(int selectIndex) {
							// A negative index means the picker closed with no choice, so the
							// screen closes.
							if (selectIndex>=0) {
								sdk.Initialize(tempBDList.get(selectIndex).getBdid());
							}else{
								MainActivityGps.this.finish();
							}
						}
					});
					
				}else{
					sdk.Initialize(strBDID);
				}
			}

			@Override
			public void onLocationManagerInit(
					DXIntegratedLocationManager integratedLocationManager) {
				DXAMapExtension.getInstance().createAMapLocation(
						integratedLocationManager);
			}

			@Override
			public void onMapControllerInit(
					DXFactoryManager dxFactoryManager) {
				DXAMapExtension.getInstance().createAMapController(
						dxFactoryManager);
			}

			@Override
			public void onMapConfigDataStateChanged(Context mapContext,
					int state) {
				if (state == SystemConfig.DATA_NOT_EXIST) {
					Toast.makeText(mContext, data_error, Toast.LENGTH_SHORT)
							.show();
				}else if (state == SystemConfig.DATA_LOAD_FROM_LOCAL ) {
					// For a view link with targetLon=116.4 and targetLat=39.9 both values parse
					// and the point is shown; if either is missing or not numeric, parseDouble
					// throws and the main page is shown instead.
					if (isSchema) {
						double lon;
						double lat;
						try {
							lon = Double.parseDouble(targetLon);
							lat = Double.parseDouble(targetLat);
						} catch (RuntimeException e) {
							LocationSDK.getInstance().showMainPage("");
							return;
						}
						sdk.showPoi(targetName, lon, lat, targetFloorId);
					} else {
						LocationSDK.getInstance().showMainPage("");
					}
				}else if (state == SystemConfig.DATA_UPDATE_FROM_SERVER) {
					Toast.makeText(mContext, data_download, Toast.LENGTH_SHORT).show();
				}else if (state == SystemConfig.DATA_UPDATING) {
					Toast.makeText(mContext, data_updating, Toast.LENGTH_SHORT).show();
				}else if (state == SystemConfig.DATA_UPDATE_INIT_FINISHED) {
					
				}
			}

			@Override
			public void onShareBtnClicked(String shareUrl,
					HashMap<String, String> shareData) {
				shareManager.Share(shareUrl,shareData, null,"点击查看位置");
			}

			@Override
			public void onChangeBuildingBtnClicked() {
				Intent intent = new Intent(MainActivityGps.this, StratCityActivity.class);
				// An empty string is sent in place of null, so StratCityActivity always gets a
				// non-null extra.
				intent.putExtra("coach", strCityBDID==null?"" :strCityBDID);
				startActivity(intent);
			}

			@Override
			public void onDidEnterRegion(String regionId) {

			}

			@Override
			public void onDidExitRegion(String regionId) {

			}
			
			@Override
			public void onPositionChanged(DXLocationPoint locationPoint) {
				locationPoint.getLatitude();
				locationPoint.getLongitude();
				locationPoint.getType();
				locationPoint.getFlootId();
			}
		});
		// Starts building resolution, whose result arrives later through onBuildingDecided.
		if (strCityBDID != null) {
			sdk.Initialize(strCityBDID);
		} else {
			sdk.Initialize("");
		}

		addMapToFragments();

	}

	
	public void addMapToFragments() {
		Fragment rootMapFragment = LocationSDK.getInstance().getRootFragment();
		mFragments.add(rootMapFragment);
		// The pager holds only the one SDK root fragment, so getCount returns 1 after this call.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mFragments.size();
			}

			// Left empty so the base adapter never detaches the SDK's fragment, which this
			// activity does not own.
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};
		viewPager.setAdapter(mAdapter);
	}

	@Override
	protected void onDestroy() {
		// Releases only a lock that is still held.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		wakeLock = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Back is sent to the SDK's page stack, and super.onKeyDown is skipped, so the activity's
		// own back handling does not run; it closes only when onPageGoBack sees the last page.
		if(keyCoder==KeyEvent.KEYCODE_BACK){
			LocationSDK.getInstance().goBack();
			return false;
		}
		return super.onKeyDown(keyCoder, event);
	}

}
