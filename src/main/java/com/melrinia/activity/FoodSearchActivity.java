/*
 * Lets a logged-in user name a train and travel date, either by typing them or by scanning a
 * ticket code, then looks up food ordering for that train and opens the matching shop screen. The
 * date and train code are held in the WrapTicketDecode bean. searchAction copies the form into
 * that bean, while a successful scan replaces the bean with the server's decoded ticket and fills
 * the form from it. getStations sends the bean's date and code, then opens either the per-station
 * list or, through ShopAction, the train company's shop. The static dateS and trainCode keep the
 * last manual search so other screens can tag their analytics.
 */
package com.melrinia.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevel.http.action.ActionManager;
import com.melrinia.API;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.wrap.ResGetStationsForFood;
import com.melrinia.bean.wrap.WrapTicketDecode;
import com.melrinia.util.FinalHttp;
import com.melrinia.view.AsPicker;
import com.melrinia.view.wheel.OnWheelChangedListener;
import com.melrinia.view.wheel.WheelView;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FoodSearchActivity extends BaseActivity {

	protected TextView date;
	protected EditText num;
	/**
	 * Set only by searchAction. FoodShopListActivity reads them as a "date#code" analytics tag, so
	 * a scanned ticket leaves the previous values in place.
	 */
	public static String trainCode;
	public static String dateS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_food_search);
		// Without a token the activity goes to login and finishes before initView, so date, num
		// and bean are never set up.
		if (App.get().getToken() == null || "".equals(App.get().getToken())) {
			Toast.makeText(this, "请先登录,才能使用订餐服务", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else {
			initView();
		}
	}

	public void back(View v) {
		finish();
	}

	public void searchAction(View v) {
		if ("".equals(date.getText().toString().trim())) {
			Toast.makeText(this, "请选择乘车日期", Toast.LENGTH_SHORT).show();
		} else if ("".equals(num.getText().toString().trim())) {
			Toast.makeText(this, "请输入出发车次", Toast.LENGTH_SHORT).show();
			num.requestFocus();
		} else {
			// Removing 年, 月 and 日 turns the display text into yyyyMMdd, e.g. a "…年03月05日" label
			// gives YYYY0305. Both the picker and initView pad to two digits, so this is always
			// eight characters, the same layout getUserInfo slices.
			bean.setTrainDate(date.getText().toString().replace("年", "").replace("月", "").replace("日", ""));
			bean.setTrainCodeAt(num.getText().toString().toUpperCase().trim());

			dateS = bean.getTrainDate();
			trainCode = bean.getTrainCodeAt();
			getStations();
		}
	}

	/**
	 * Offers the dates from today to 30 days ahead on three wheels. The picker and its lists are
	 * built only on the first call, so later calls reopen the range computed on that first call.
	 */
	public void DateAction(View v) {
		Log.i("chenliang", "dataAction...");

		Date today = new Date();
		Calendar c1 = Calendar.getInstance();
		c1.setTime(today);

		Calendar c2 = Calendar.getInstance();
		c2.setTime(today);
		c2.add(Calendar.DATE, 30);

		if (picker == null) {
			picker = new AsPicker(this);

			data1 = new ArrayList<String>();
			// A second year appears only when the 30-day range crosses New Year, and then its
			// value is the first year plus one.
			if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
				data1.add(c1.get(Calendar.YEAR) + "年");
			} else {
				data1.add(c1.get(Calendar.YEAR) + "年");
				data1.add((c1.get(Calendar.YEAR) + 1) + "年");
			}

			data2 = new ArrayList<String>();
			// Two months are listed whenever the range runs past the end of the current month.
			if (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)) {
				data2.add((c1.get(Calendar.MONTH) + 1) + "月");
			} else {
				data2.add((c1.get(Calendar.MONTH) + 1) + "月");
				data2.add((c2.get(Calendar.MONTH) + 1) + "月");
			}

			data3 = new ArrayList<String>();

			// day1: days left in the current month, day2: days of the next month within the range
			day1 = new ArrayList<String>();
			day2 = new ArrayList<String>();
			// Example: on day 20 of a 30-day month, c2 is day 20 of the next month, so day1 holds
			// 20..30 (11 entries) and day2 holds 1..20. data3 starts as day1, matching the first
			// month.
			if (data2.size() == 1) {
				for (int i = c1.get(Calendar.DATE); i <= c2.get(Calendar.DATE); i++) {
					day1.add(i + "日");
				}
				data3.addAll(day1);
			} else {
				for (int i = c1.get(Calendar.DATE); i <= c1.getActualMaximum(Calendar.DATE); i++) {
					day1.add(i + "日");
				}
				data3.addAll(day1);
				for (int i = 1; i <= c2.get(Calendar.DATE); i++) {
					day2.add(i + "日");
				}
			}

			picker.setData(data1, data2, data3);

			picker.setOnOkClickListener(new AsPicker.OnOkClickListener() {

				@SuppressLint("SetTextI18n")
				@Override
				public void result(int... positions) {

					for (int i = 0; i < positions.length; i++) {
						Log.i("picker", positions[i] + "");
					}

					// Labels shorter than three characters get a leading zero, so "3月" becomes
					// "03月" while "12月" stays unchanged. This keeps the text that searchAction
					// strips at eight digits.
					String m = data2.get(positions[1]).length() >= 3 ? data2.get(positions[1]) : "0" + data2.get(positions[1]);
					String d = data3.get(positions[2]).length() >= 3 ? data3.get(positions[2]) : "0" + data3.get(positions[2]);

					// With two years the range crosses New Year, so the second month lies in the second year.
					date.setText(data1.get(data1.size() > 1 ? positions[1] : 0) + m + d);
				}
			});

			// When the month wheel moves, data3 switches between day1 for the first month and day2
			// for the second. The year and month positions are read before setData and written
			// back after it, so the refresh keeps what the user chose.
			picker.wheels[1].addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					if (wheel.getCurrentItem() == 0) {
						int p1 = picker.wheels[0].getCurrentItem();
						int p2 = picker.wheels[1].getCurrentItem();
						data3.clear();
						data3.addAll(day1);
						picker.setData(data1, data2, data3);
						picker.wheels[0].setCurrentItem(p1);
						picker.wheels[1].setCurrentItem(p2);
					} else {
						int p1 = picker.wheels[0].getCurrentItem();
						int p2 = picker.wheels[1].getCurrentItem();
						data3.clear();
						data3.addAll(day2);
						picker.setData(data1, data2, data3);
						picker.wheels[0].setCurrentItem(p1);
						picker.wheels[1].setCurrentItem(p2);
					}
				}
			});
		}
		picker.setTitle("请选择日期");
		picker.show();

	}

	private void initView() {
		date = (TextView) findViewById(R.id.date);
		num = (EditText) findViewById(R.id.num);

		bean = new WrapTicketDecode();

		Date dateS = new Date();
		Calendar c1 = Calendar.getInstance();
		c1.setTime(dateS);

		String y = c1.get(Calendar.YEAR) + "年";
		// Month and day are zero-padded to two digits, matching the picker's format.
		String m = c1.get(Calendar.MONTH) + 1 >= 10 ? (c1.get(Calendar.MONTH) + 1) + "月" : "0" + (c1.get(Calendar.MONTH) + 1) + "月";
		String d = c1.get(Calendar.DATE) >= 10 ? c1.get(Calendar.DATE) + "日" : "0" + c1.get(Calendar.DATE) + "日";

		date.setText(y + m + d);

	}

	AsPicker picker;
	private ArrayList<String> data1;
	private ArrayList<String> data2;
	private ArrayList<String> data3;
	private ArrayList<String> day1;
	private ArrayList<String> day2;

	public void scan(View v) {
		ZXingLibrary.initDisplayOpinion(this);
		Intent intent = new Intent(this, CaptureActivity2.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 is the one scan uses. A result_type of 1 carries the decoded text and 2
		// means decoding failed; any other value is ignored.
		if (requestCode == 0 && data != null) {
			// 处理扫描结果
			Bundle bundle = data.getExtras();
			if (null != bundle) {
				if (bundle.getInt("result_type") == 1) {
					String result = bundle.getString("result_string");
					getUserInfo(result);
				} else if (bundle.getInt("result_type") == 2) {
					Toast.makeText(this, "解析失败", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private WrapTicketDecode bean;

	/**
	 * Sends the scanned text to the server to be decoded into a ticket. On success the returned
	 * bean replaces the form's bean, so the later station query uses the ticket's date and train
	 * code.
	 */
	private void getUserInfo(String result) {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("正在解析...");
		dialog.show();

		API.exe(FinalHttp.with().foodGetScanUserInfo(result), new API.OnResult<WrapTicketDecode>() {

			@Override
			public void onSuccess(boolean isSuccess, ResultObject<WrapTicketDecode, Object> result) {
				dialog.dismiss();
				if (isSuccess) {
					bean = result.getData();
					String dateStr = bean.getTrainDate();

					// trainDate is sliced as yyyyMMdd, so it must have at least eight characters.
					date.setText(dateStr.substring(0, 4) + "年" + dateStr.substring(4, 6) + "月" + dateStr.substring(6, 8) + "日");
					num.setText(bean.getTrainCodeAt());

					// getStations runs one second later and reads the bean that was just replaced.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							getStations();
						}
					}, 1000);

				} else {
					Toast.makeText(FoodSearchActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onError(Throwable error) {
				dialog.dismiss();
				Toast.makeText(FoodSearchActivity.this, "网络异常...", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Queries stations for the bean's date and train code, which were filled by either
	 * searchAction or getUserInfo.
	 */
	public void getStations() {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("正在查询...");
		dialog.show();

		API.exe(FinalHttp.with().foodGetStations(bean.getTrainDate(), bean.getTrainCodeAt()), new API.OnResult<ResGetStationsForFood>() {

			@Override
			public void onSuccess(boolean isSuccess, ResultObject<ResGetStationsForFood, Object> result) {
				dialog.dismiss();
				if (isSuccess) {

					// A non-empty station list opens the per-station screen with the whole result.
					// Null data reaches ShopAction with a null id, which only shows the no-data
					// toast. Any other data opens the company-level shop using the result's ids.
					if (result.getData() != null && result.getData().getDisStationList() != null
							&& result.getData().getDisStationList().size() > 0) {
						Intent i = new Intent(FoodSearchActivity.this, FoodShopListActivity.class);
						i.putExtra("bean", result.getData());
						startActivity(i);
					} else if (result.getData() == null) {
						ShopAction(null, null, null);
					} else {
						ShopAction(result.getData().getTrainCompanyId(), result.getData().getSecret(), result.getData().getSecretMd5());
					}
				} else {
					Toast.makeText(getApplicationContext(), "无该车订餐数据", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onError(Throwable error) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "网络异常...", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * A null or blank companyId only shows the no-data toast. Otherwise FoodShopActivity opens
	 * with the company id, both secrets and is12306 set to true.
	 */
	public void ShopAction(String companyId, String secret, String secretMd5) {
		if (companyId == null || "".equals(companyId.trim())) {
			Toast.makeText(getApplicationContext(), "无该车订餐数据", Toast.LENGTH_LONG).show();
		} else {
			Intent i = new Intent(this, FoodShopActivity.class);
			i.putExtra("companyId", companyId);
			i.putExtra("secret", secret);
			i.putExtra("secretMd5", secretMd5);
			i.putExtra("is12306", true);
			startActivity(i);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume registers the "meal_search" page and onPause unregisters the same key, so
		// every visit is logged as an enter/leave pair.
		ActionManager.register(this, "enter", "meal_search", "搜索页进入", null, null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActionManager.unregister("meal_search", "搜索页离开");
	}
}
