/*
 * Shows the stations from a food search in a left-hand list, with a merchant-list fragment for the
 * selected station beside it. The result arrives as the serializable "bean" extra. Its station
 * list feeds both the adapter and one fragment per station, built in the same order, so a tapped
 * list position selects the fragment at the same index. A separate entry opens the train company's
 * own shop using the result's company id and secrets.
 */
package com.melrinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.sylevel.http.action.ActionManager;
import com.melrinia.R;
import com.melrinia.adapter.ItemTrainsAdapter;
import com.melrinia.bean.BeanStationFood;
import com.melrinia.bean.wrap.ResGetStationsForFood;
import com.melrinia.fragment.FragmentShopListFragment;

import java.util.ArrayList;

public class FoodShopListActivity extends BaseActivity {

	/**
	 * trains and fs are parallel lists: index i in each describes the same station.
	 */
	private ArrayList<BeanStationFood> trains = new ArrayList<BeanStationFood>();
	private ArrayList<FragmentShopListFragment> fs = new ArrayList<FragmentShopListFragment>();
	private ResGetStationsForFood stations;
	protected ListView leftMenu;
	private ItemTrainsAdapter adapter;
	private View shop12306;

	protected FrameLayout framelayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_food_shop_list);
		// FoodSearchActivity.getStations starts this screen only with a non-empty station list in
		// this extra.
		stations = (ResGetStationsForFood) getIntent().getSerializableExtra("bean");
		trains = stations.getDisStationList();
		initView();
		initFramgent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tags the visit with the date and train code from the last manual search in
		// FoodSearchActivity.
		ActionManager.register(this, "enter", "meal_mc_list", "车站/商家列表进入", FoodSearchActivity.dateS + "#" + FoodSearchActivity.trainCode,
				null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActionManager.unregister("meal_mc_list", "车站/商家列表离开");
	}

	private void initView() {
		leftMenu = (ListView) findViewById(R.id.left_menu);
		framelayout = (FrameLayout) findViewById(R.id.framelayout);
		shop12306 = findViewById(R.id.shop12306);

		adapter = new ItemTrainsAdapter(this, trains);
		leftMenu.setAdapter(adapter);
		leftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter marks the tapped row as selected, and the frame swaps to that
				// station's fragment.
				adapter.setSelectPosition(position);
				replace(R.id.framelayout, (Fragment) fs.get(position));
				adapter.notifyDataSetChanged();
			}
		});

		// The 12306 shop entry is hidden when there is no usable company id, because ShopAction
		// would pass that id on.
		if (stations == null || stations.getTrainCompanyId() == null || "".equals(stations.getTrainCompanyId().trim())) {
			shop12306.setVisibility(View.GONE);
		}
	}

	private void initFramgent() {
		for (int i = 0; i < trains.size(); i++) {
			fs.add(new FragmentShopListFragment(trains.get(i).getSecret(), trains.get(i).getSecretMd5(), trains.get(i).getMerchantList()));
		}

		// The first station's fragment is shown on opening; with an empty list the frame stays
		// empty.
		if (fs.size() > 0) {
			replace(R.id.framelayout, fs.get(0));
		}
	}

	public void ShopAction(View v) {
		Intent i = new Intent(this, FoodShopActivity.class);
		i.putExtra("companyId", stations.getTrainCompanyId());
		i.putExtra("secret", stations.getSecret());
		i.putExtra("secretMd5", stations.getSecretMd5());
		i.putExtra("is12306", true);
		startActivity(i);
	}
}
