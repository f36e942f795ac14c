/*
 * Shows a seven-day forecast for the city named in the cityname extra. inview binds the views and
 * trims the city name, then indate posts that name to the weather API on an IO thread and handles
 * the reply on the main thread. Each reply's day list feeds three grids, plus a line chart of
 * daytime highs and nighttime lows for its first seven entries. The request's subscription is kept
 * so onDestroy can cancel it.
 */
package com.melrinia.activity.weathercity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.ApiService;
import com.melrinia.R;
import com.melrinia.activity.weathercity.adapter.WeatherGridViewAdapter;
import com.melrinia.activity.weathercity.adapter.WeatherGridViewitemAdapter;
import com.melrinia.activity.weathercity.adapter.WeatherRecyclerviewAdapter;
import com.melrinia.activity.weathercity.bean.WeatherBean;
import com.melrinia.activity.weathercity.view.WeatherChartView;
import com.melrinia.util.FinalHttp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WeatherSevenActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "WeatherSevenActivity";
    private GridView weather_gridview;
    private GridView weather_gridview_tianqi;
    private GridView weather_gridview_tianqi2;
    private WeatherChartView chartView;
    private TextView weather_adress;
    private String cityname;
    private ImageView imagereturn;
    private String substringname;
    private String replacename;
    private Subscription subscription;
    /**
     * Highs for entries 0 to 6 of the reply, in that order; each is 0 when its value is missing.
     */
    int HighTemp;
    int HighTemp1;
    int HighTemp2;
    int HighTemp3;
    int HighTemp4;
    int HighTemp5;
    int HighTemp6;
    /**
     * Lows for entries 0 to 6, filled by the same rule as the highs.
     */
    int LowTemp;
    int LowTemp1;
    int LowTemp2;
    int LowTemp3;
    int LowTemp4;
    int LowTemp5;
    int LowTemp6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_seven);
        cityname = getIntent().getStringExtra("cityname");
        inview();
    }

    private void inview() {
        weather_gridview = (GridView) findViewById(R.id.weather_gridview);
        weather_gridview_tianqi = (GridView) findViewById(R.id.weather_gridview_tianqi);
        weather_gridview_tianqi2 = (GridView) findViewById(R.id.weather_gridview_tianqi2);
        chartView = (WeatherChartView) findViewById(R.id.line_char);
        weather_adress = (TextView) findViewById(R.id.weather_adress);
        imagereturn = (ImageView) findViewById(R.id.imagereturn);
        imagereturn.setOnClickListener(this);
        // Every 市 character is removed, so a name ending in it is shown and sent without it. A
        // name without one passes through unchanged.
        if (cityname.indexOf("市") != -1) {
            replacename = cityname.replace("市", "");
        } else {
            replacename = cityname;
        }
        weather_adress.setText(replacename);
        Log.e(TAG, "inview: " + replacename);
        indate();
    }

    private void indate() {

        Map<String, String> map = new HashMap<>();
        // The request carries the trimmed name under cityName, so the label and the query use the
        // same string.
        map.put("cityName", replacename);
        // Work runs on an IO thread and the results come back on the main thread, which both
        // callbacks need because they touch views. Both callbacks call FinalHttp's closeDialog
        // themselves, because onCompleted is empty.
        subscription = FinalHttp.with(ApiService.class)
                .PoastWeatherByNameAndDate(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(FinalHttp.progress(true))
                .subscribe(new Observer<WeatherBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onNext: " + e.toString());
                        // On failure the chart is hidden so no empty curve is shown, and the
                        // dialog is dismissed.
                        chartView.setVisibility(View.GONE);
                        FinalHttp.get().closeDialog();
                    }

                    @Override
                    public void onNext(WeatherBean weatherBean) {
                        List<WeatherBean.DataBean> data = weatherBean.getData();
                        Log.e(TAG, "onNext: " + data.size());
                        // The dialog is closed before any parsing, so it goes away even if the
                        // steps below throw.
                        FinalHttp.get().closeDialog();

                        // All three grids get the same list, each through a different adapter.
                        WeatherRecyclerviewAdapter weatherRecyclerviewAdapter = new WeatherRecyclerviewAdapter(data, WeatherSevenActivity.this);
                        weather_gridview.setAdapter(weatherRecyclerviewAdapter);
                        WeatherGridViewAdapter weatherGridViewAdapter = new WeatherGridViewAdapter(data, WeatherSevenActivity.this);
                        weather_gridview_tianqi.setAdapter(weatherGridViewAdapter);
                        WeatherGridViewitemAdapter weatherGridViewitemAdapter = new WeatherGridViewitemAdapter(data, WeatherSevenActivity.this);
                        weather_gridview_tianqi2.setAdapter(weatherGridViewitemAdapter);

                        // Entries 0 to 6 are read by index, so the reply must hold at least seven,
                        // and a shorter list throws here. A null or empty value becomes 0, a value
                        // such as "28" becomes 28, and text that is not a plain integer makes
                        // parseInt throw NumberFormatException. RxJava routes a throw from onNext
                        // to onError, which then hides the chart.
                        if (data.get(0).getHighTemp() == null || data.get(0).getHighTemp().equals("")) {
                            HighTemp = 0;
                        } else {
                            HighTemp = Integer.parseInt(data.get(0).getHighTemp());
                        }
                        if (data.get(1).getHighTemp() == null || data.get(1).getHighTemp().equals("")) {
                            HighTemp1 = 0;
                        } else {
                            HighTemp1 = Integer.parseInt(data.get(1).getHighTemp());
                        }
                        if (data.get(2).getHighTemp() == null || data.get(2).getHighTemp().equals("")) {
                            HighTemp2 = 0;
                        } else {
                            HighTemp2 = Integer.parseInt(data.get(2).getHighTemp());
                        }
                        if (data.get(3).getHighTemp() == null || data.get(3).getHighTemp().equals("")) {
                            HighTemp3 = 0;
                        } else {
                            HighTemp3 = Integer.parseInt(data.get(3).getHighTemp());
                        }
                        if (data.get(4).getHighTemp() == null|| data.get(4).getHighTemp().equals("")) {
                            HighTemp4 = 0;
                        } else {
                            HighTemp4 = Integer.parseInt(data.get(4).getHighTemp());
                        }
                        if (data.get(5).getHighTemp() == null || data.get(5).getHighTemp().equals("")) {
                            HighTemp5 = 0;
                        } else {
                            HighTemp5 = Integer.parseInt(data.get(5).getHighTemp());
                        }
                        if (data.get(6).getHighTemp() == null || data.get(6).getHighTemp().equals("")) {
                            HighTemp6 = 0;
                        } else {
                            HighTemp6 = Integer.parseInt(data.get(6).getHighTemp());
                        }
                        // Lows follow the same rule as the highs, so a missing low for entry 3,
                        // for example, plots as 0 at the fourth point.
                        if (data.get(0).getLowTemp() ==null|| data.get(0).getLowTemp().equals("")) {
                            LowTemp = 0;
                        } else {
                            LowTemp = Integer.parseInt(data.get(0).getLowTemp());
                        }
                        if (data.get(1).getLowTemp() == null||data.get(1).getLowTemp().equals("")) {
                            LowTemp1 = 0;
                        } else {
                            LowTemp1 = Integer.parseInt(data.get(1).getLowTemp());
                        }
                        if (data.get(2).getLowTemp() ==null|| data.get(2).getLowTemp().equals("")) {
                            LowTemp2 = 0;
                        } else {
                            LowTemp2 = Integer.parseInt(data.get(2).getLowTemp());
                        }
                        if (data.get(3).getLowTemp() == null || data.get(3).getLowTemp().equals("")) {
                            LowTemp3 = 0;
                        } else {
                            LowTemp3 = Integer.parseInt(data.get(3).getLowTemp());
                        }
                        if (data.get(4).getLowTemp() == null || data.get(4).getLowTemp().equals("")) {
                            LowTemp4 = 0;
                        } else {
                            LowTemp4 = Integer.parseInt(data.get(4).getLowTemp());
                        }
                        if (data.get(5).getLowTemp() ==null|| data.get(5).getLowTemp().equals("")) {
                            LowTemp5 = 0;
                        } else {
                            LowTemp5 = Integer.parseInt(data.get(5).getLowTemp());
                        }
                        if (data.get(6).getLowTemp() ==null|| data.get(6).getLowTemp().equals("")) {
                            LowTemp6 = 0;
                        } else {
                            LowTemp6 = Integer.parseInt(data.get(6).getLowTemp());
                        }
                        // The chart is made visible and given seven highs and seven lows in reply
                        // order, with index 0 being the first entry. invalidate asks for a redraw
                        // with the new arrays.
                        chartView.setVisibility(View.VISIBLE);
                        chartView.setTempDay(new int[]{HighTemp, HighTemp1, HighTemp2, HighTemp3, HighTemp4, HighTemp5, HighTemp6
                        });
                        chartView.setTempNight(new int[]{LowTemp, LowTemp1, LowTemp2, LowTemp3, LowTemp4, LowTemp5, LowTemp6});
                        chartView.invalidate();

                    }
                });


    }

    @Override
    protected void onDestroy() {
        // Unsubscribing keeps a reply that arrives after the activity is gone from touching its
        // views. The checks skip a subscription that is missing or already finished.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the return image registers this listener, and clicking it closes the screen.
        switch (v.getId()) {
            case R.id.imagereturn:
                finish();
                break;
        }
    }
}
