/*
 * Lets the user pick a city and hands its Chinese name back to the caller as the "CloseBean"
 * string extra with result code 3. A FinalHttp request fetches cities grouped by initial letter,
 * and ParseSet flattens them into CloseBean rows in mCtiyClose. inview then builds the list, with
 * a header view holding a grid of fixed popular cities and a grid of records read from
 * WeatherAdressRecordsDao. The side bar jumps to a letter, and the search box filters mCtiyClose
 * by Chinese name, pinyin or sort letter. hasHead records whether the header is attached, and each
 * list click and side-bar jump uses it to shift positions by one.
 */
package com.melrinia.activity.weathercity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinia.ApiService;
import com.melrinia.R;
import com.melrinia.activity.weathercity.adapter.WeatherCityAdapter;
import com.melrinia.activity.weathercity.bean.CloseBean;
import com.melrinia.adapter.change.WeatherCityLiShiMyadaper;
import com.melrinia.bean.cache.TimeQiCityBean;
import com.melrinia.bean.gaode.WeatherAdressRecordsDao;
import com.melrinia.util.FinalHttp;
import com.melrinia.view.customview.CityMyGridView;
import com.melrinia.view.customview.EditTextWithDel;
import com.melrinia.view.customview.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DingWeiCityActivity extends AppCompatActivity implements View.OnClickListener {
    String TAG = "DingWeiCityActivity";
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private WeatherCityAdapter adapter;
    private EditTextWithDel mEtCityName;
    private CityMyGridView gridview;
    private ArrayAdapter arrayAdapter;
    /**
     * Filled with eighteen fixed names in onCreate; the popular-city grid shows them in this
     * order, so a grid click index is also an index into this list.
     */
    List<String> DingWeiReMenCity;
    /**
     * Rebuilt on every search-box change and handed to the adapter; it holds either all of
     * mCtiyClose or only the rows that match.
     */
    private List<CloseBean> mSortList;
    private ImageView imagereturn;
    private TextView tv_cancel;
    private Intent intent;
    /**
     * True while the header view is attached to sortListView; list position 0 is then the header
     * and city rows start at 1.
     */
    private boolean hasHead;
    private CityMyGridView station_zuijingshiyong;
    /**
     * Holds the DAO records in reverse of the order getRecordsList returns them; the recent grid
     * maps its position n to index n-1 here.
     */
    private List<CloseBean> searchRecordsList;//最近使用数据list
    private WeatherAdressRecordsDao mWeatherAdressRecordsDao;//数据库
    /**
     * Raw records in DAO order, kept only so reversedList can build the two display lists from it.
     */
    private List<CloseBean> tempList;//中间数据
    /**
     * Holds at most one entry, the first DAO record, which the recent grid shows at position 0 as
     * the located city.
     */
    private List<CloseBean> tempList2;//中间数据
    private WeatherCityLiShiMyadaper weatherCityLiShiMyadaper;
    /**
     * Main list adapter; filterData swaps its rows through updateListView, so getItem and
     * getPositionForSection always work on the rows on screen.
     */
    private WeatherCityAdapter weatherCityAdapter;
    /**
     * The header layout holding both grids; kept as a field so filterData can remove it and add it
     * back.
     */
    private LinearLayout inflate;
    String cityHanyuName;
    /**
     * Full flattened city list, null until ParseSet runs; filterData always filters from this
     * list, never from the adapter's current rows.
     */
    List<CloseBean> mCtiyClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);
        // The launching intent is reused as the result intent, so any extras the caller put in it
        // are returned together with "CloseBean".
        intent = getIntent();
        DingWeiReMenCity = new ArrayList<>();
        DingWeiReMenCity.add("北京");
        DingWeiReMenCity.add("上海");
        DingWeiReMenCity.add("天津");
        DingWeiReMenCity.add("重庆");
        DingWeiReMenCity.add("长沙");
        DingWeiReMenCity.add("长春");
        DingWeiReMenCity.add("成都");
        DingWeiReMenCity.add("哈尔滨");
        DingWeiReMenCity.add("济南");
        DingWeiReMenCity.add("石家庄");
        DingWeiReMenCity.add("南京");
        DingWeiReMenCity.add("拉萨");
        DingWeiReMenCity.add("兰州");
        DingWeiReMenCity.add("杭州");
        DingWeiReMenCity.add("广州");
        DingWeiReMenCity.add("福州");
        DingWeiReMenCity.add("深圳");
        DingWeiReMenCity.add("厦门");

        // Views are bound only after the city list arrives, because inview() hands mCtiyClose to
        // the adapter. If the request fails, no list or side bar is set up; only the back and
        // cancel handlers are.
        indate();
    }


    /**
     * Posts an empty parameter map to PoastTiemKeCity, runs the call on the io scheduler and
     * delivers to the main thread, where inview can touch views. The compose step is given true,
     * and each of the two result callbacks closes the dialog through
     * FinalHttp.get().closeDialog().
     */
    private void indate() {
        Map<String, String> map = new HashMap<>();
        FinalHttp.with(ApiService.class).PoastTiemKeCity(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(FinalHttp.<TimeQiCityBean>progress(true))
                .subscribe(new Observer<TimeQiCityBean>() {
                    // All work happens in onNext and onError; nothing waits for completion.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closes the progress dialog that progress(true) opened, tells the user
                        // and lets the back and cancel buttons close the screen.
                        FinalHttp.get().closeDialog();
                        Toast.makeText(DingWeiCityActivity.this, "城市列表加载失败", Toast.LENGTH_SHORT).show();
                        // On failure these are the only views bound, since inview never runs; the
                        // search box, list and side bar stay without listeners.
                        imagereturn = (ImageView) findViewById(R.id.imagereturn);
                        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
                        imagereturn.setOnClickListener(DingWeiCityActivity.this);
                        tv_cancel.setOnClickListener(DingWeiCityActivity.this);
                    }

                    @Override
                    public void onNext(TimeQiCityBean timeQiCityBean) {
                        // Order matters: ParseSet must fill mCtiyClose before inview passes it to
                        // the adapter, otherwise the adapter would get null.
                        FinalHttp.get().closeDialog();
                        ParseSet(timeQiCityBean);
                        inview();

                    }
                });

    }

    /**
     * Builds a new mCtiyClose from the twenty-two letter groups in the response: A to Z without I,
     * O, U and V. Each entry becomes a CloseBean with its Chinese name, pinyin name and the
     * group's letter as sort letter. Groups are appended in alphabetical order, so the rows come
     * out grouped by letter without any sorting: one city under A and two under B give rows A, B,
     * B.
     */
    private void ParseSet(TimeQiCityBean timeQiCityBean) {
        mCtiyClose = new ArrayList<CloseBean>();
        Log.e(TAG, "DingWeiCityActivityonNext: " + timeQiCityBean.getStatus());
        List<TimeQiCityBean.DataBean.ABean> Citya = timeQiCityBean.getData().getA();
        List<TimeQiCityBean.DataBean.BBean> Cityb = timeQiCityBean.getData().getB();
        List<TimeQiCityBean.DataBean.CBean> Cityc = timeQiCityBean.getData().getC();
        List<TimeQiCityBean.DataBean.DBean> Cityd = timeQiCityBean.getData().getD();
        List<TimeQiCityBean.DataBean.EBean> Citye = timeQiCityBean.getData().getE();
        List<TimeQiCityBean.DataBean.FBean> Cityf = timeQiCityBean.getData().getF();
        List<TimeQiCityBean.DataBean.GBean> Cityg = timeQiCityBean.getData().getG();
        List<TimeQiCityBean.DataBean.HBean> Cityh = timeQiCityBean.getData().getH();
        List<TimeQiCityBean.DataBean.JBean> Cityj = timeQiCityBean.getData().getJ();
        List<TimeQiCityBean.DataBean.KBean> Cityk = timeQiCityBean.getData().getK();
        List<TimeQiCityBean.DataBean.LBean> Cityl = timeQiCityBean.getData().getL();
        List<TimeQiCityBean.DataBean.MBean> Citym = timeQiCityBean.getData().getM();
        List<TimeQiCityBean.DataBean.NBean> Cityn = timeQiCityBean.getData().getN();
        List<TimeQiCityBean.DataBean.PBean> Cityp = timeQiCityBean.getData().getP();
        List<TimeQiCityBean.DataBean.QBean> Cityq = timeQiCityBean.getData().getQ();
        List<TimeQiCityBean.DataBean.RBean> Cityr = timeQiCityBean.getData().getR();
        List<TimeQiCityBean.DataBean.SBean> Citys = timeQiCityBean.getData().getS();
        List<TimeQiCityBean.DataBean.TBean> Cityt = timeQiCityBean.getData().getT();
        List<TimeQiCityBean.DataBean.WBean> Cityw = timeQiCityBean.getData().getW();
        List<TimeQiCityBean.DataBean.XBean> Cityx = timeQiCityBean.getData().getX();
        List<TimeQiCityBean.DataBean.YBean> Cityy = timeQiCityBean.getData().getY();
        List<TimeQiCityBean.DataBean.ZBean> Cityz = timeQiCityBean.getData().getZ();
        // Every loop below has the same shape and differs only in the group and the letter; a
        // change to the row fields must be made in all twenty-two.
        for (int i = 0; i < Citya.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Citya.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Citya.get(i).getCityPinyinName());
            // The sort letter comes from the response group, not from the pinyin, so filterData's
            // letter test and the side bar follow the server's grouping.
            closeBean.setSortLetters("A");
            Log.e(TAG, "ParseSet: "+Citya.get(i).getCityHanyuName());
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Cityb.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Cityb.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Cityb.get(i).getCityPinyinName());
            Log.e(TAG, "ParseSet: "+Cityb.get(i).getCityHanyuName());

            closeBean.setSortLetters("B");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Cityc.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Cityc.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Cityc.get(i).getCityPinyinName());
            Log.e(TAG, "ParseSet: "+Cityc.get(i).getCityHanyuName());
            closeBean.setSortLetters("C");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Cityd.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Cityd.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Cityd.get(i).getCityPinyinName());
            Log.e(TAG, "ParseSet: "+Cityd.get(i).getCityHanyuName());
            closeBean.setSortLetters("D");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Citye.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Citye.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Citye.get(i).getCityPinyinName());
            closeBean.setSortLetters("E");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Cityf.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Cityf.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Cityf.get(i).getCityPinyinName());
            closeBean.setSortLetters("F");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Cityg.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Cityg.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Cityg.get(i).getCityPinyinName());
            closeBean.setSortLetters("G");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Cityh.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Cityh.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Cityh.get(i).getCityPinyinName());
            closeBean.setSortLetters("H");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Cityj.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Cityj.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Cityj.get(i).getCityPinyinName());
            closeBean.setSortLetters("J");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Cityk.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Cityk.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Cityk.get(i).getCityPinyinName());
            closeBean.setSortLetters("K");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Cityl.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Cityl.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Cityl.get(i).getCityPinyinName());
            closeBean.setSortLetters("L");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Citym.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Citym.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Citym.get(i).getCityPinyinName());
            closeBean.setSortLetters("M");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Cityn.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Cityn.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Cityn.get(i).getCityPinyinName());
            closeBean.setSortLetters("N");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Cityp.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Cityp.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Cityp.get(i).getCityPinyinName());
            closeBean.setSortLetters("P");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Cityq.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Cityq.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Cityq.get(i).getCityPinyinName());
            closeBean.setSortLetters("Q");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Cityr.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Cityr.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Cityr.get(i).getCityPinyinName());
            closeBean.setSortLetters("R");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Citys.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Citys.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Citys.get(i).getCityPinyinName());
            closeBean.setSortLetters("S");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Cityt.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Cityt.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Cityt.get(i).getCityPinyinName());
            closeBean.setSortLetters("T");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Cityw.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Cityw.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Cityw.get(i).getCityPinyinName());
            closeBean.setSortLetters("W");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Cityx.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Cityx.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Cityx.get(i).getCityPinyinName());
            closeBean.setSortLetters("X");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Cityy.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Cityy.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Cityy.get(i).getCityPinyinName());
            closeBean.setSortLetters("Y");
            mCtiyClose.add(closeBean);
        }
        for (int i = 0; i < Cityz.size(); i++) {
            CloseBean closeBean = new CloseBean();
            closeBean.setCityHanyuName(Cityz.get(i).getCityHanyuName());
            closeBean.setCityPinyinName(Cityz.get(i).getCityPinyinName());
            closeBean.setSortLetters("Z");
            Log.e(TAG, "ParseSet: "+Cityz.get(i).toString());
            mCtiyClose.add(closeBean);
        }
    }

    /**
     * Inflates the header, binds the screen's views, and wraps mCtiyClose in the main adapter. It
     * then fills the recent-record state and the header grids and installs every listener. It runs
     * once, after the city list arrives.
     */
    private void inview() {
        inflate = (LinearLayout) View.inflate(this, R.layout.activity_head_list, null);
        gridview = (CityMyGridView) inflate.findViewById(R.id.gridview);
        station_zuijingshiyong = (CityMyGridView) inflate.findViewById(R.id.station_zuijingshiyong);
        imagereturn = (ImageView) findViewById(R.id.imagereturn);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        mEtCityName = (EditTextWithDel) findViewById(R.id.et_search);
        sortListView = (ListView) findViewById(R.id.lv_contact);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        // The adapter starts on the full list; filterData later replaces its rows but never
        // replaces the adapter.
        weatherCityAdapter = new WeatherCityAdapter(this, mCtiyClose);
        sortListView.setAdapter(weatherCityAdapter);
        sortListView.addHeaderView(inflate);
        // Set right after the header is added so the offsets in the click and side-bar handlers
        // match the list.
        hasHead = true;
        imagereturn.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        /*
        * 初始化最近数据
        * */
        initData();
        // initData, just above, has to run before the recent-city adapter is built below, because
        // it creates searchRecordsList, tempList2 and the DAO the click handlers use. initDatas
        // links the side bar to its letter popup before initEvents adds the touch listener.
        initDatas();

        initEvents();
        Log.e(TAG, "inview: " + DingWeiReMenCity.size());
        // Each name is shown with the item_gridview_city layout; filterData later replaces this
        // adapter with a new one on the same list.
        arrayAdapter = new ArrayAdapter(this, R.layout.item_gridview_city, DingWeiReMenCity);
        gridview.setAdapter(arrayAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String cityname = DingWeiReMenCity.get(i);
                // The pick is stored as a record before returning: tapping the third cell stores
                // and returns the third name in DingWeiReMenCity.
                mWeatherAdressRecordsDao.addRecords(cityname);
                intent.putExtra("CloseBean", cityname);
                setResult(3, intent);
                finish();
            }
        });

        // Gets both the reversed records and the one-entry located list; the click handler below
        // treats position 0 as the located city and shifts every other position by one.
        weatherCityLiShiMyadaper = new WeatherCityLiShiMyadaper(searchRecordsList, tempList2, this);
        station_zuijingshiyong.setAdapter(weatherCityLiShiMyadaper);

        station_zuijingshiyong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /*
                * 点击的是定位城市item
                * */
                if (position == 0) {
                    // When the located entry holds the literal 定位失败 text, only a toast is shown
                    // and the screen stays open.
                    if (tempList2.get(0).getCityHanyuName().equals("定位失败")) {
                        Toast.makeText(DingWeiCityActivity.this, "城市选择错误", Toast.LENGTH_SHORT).show();
                    } else {
                        // Returns the located name only when an equal name is found among the
                        // records; with no match nothing is returned and the screen stays open.
                        for (int i = 0; i < searchRecordsList.size(); i++) {
                            if (searchRecordsList.get(i).getCityHanyuName().equals(tempList2.get(0).getCityHanyuName())) {
                                String cityHanyuName = searchRecordsList.get(i).getCityHanyuName();
                                intent.putExtra("CloseBean", cityHanyuName);
                                setResult(3, intent);
                                finish();
                            }
                        }
                    }
                } else {
                    // Position 3 reads searchRecordsList index 2; the loop then finds the first
                    // record with that name and returns it. Clicks in this grid do not add a
                    // record.
                    String cityHanyuName1 = searchRecordsList.get(position - 1).getCityHanyuName();
                    for (int i = 0; i < searchRecordsList.size(); i++) {
                        if (searchRecordsList.get(i).getCityHanyuName().equals(cityHanyuName1)) {
                            String cityHanyuName = searchRecordsList.get(i).getCityHanyuName();
                            intent.putExtra("CloseBean", cityHanyuName);
                            setResult(3, intent);
                            finish();

                        }
                    }

                }
            }
        });
    }

    /*
     * 设置索引提示框
     * */
    private void initDatas() {
        sideBar.setTextView(dialog);
    }

    /**
     * Wires the side bar, the main list clicks and the search box; sortListView and
     * weatherCityAdapter must already be set up by inview.
     */
    private void initEvents() {

        // 设置右侧[A-Z]快速导航栏触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection gives -1 when no city has that letter, and then nothing
                // scrolls. When the header is shown, adding one skips it at position 0.
                int position = weatherCityAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(hasHead ? position + 1 : position);
                }
            }
        });

        // This handler is replaced by the one filterData installs on the first text change; both
        // apply the same header offset.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header itself, so a tap on it returns nothing.
                if (hasHead && position == 0) {
                    return;
                }
                if (hasHead) {
                    // With the header shown, tapping list position 5 reads adapter item 4.
                    cityHanyuName = ((CloseBean) weatherCityAdapter.getItem(position - 1)).getCityHanyuName();
                } else {
                    cityHanyuName = ((CloseBean) weatherCityAdapter.getItem(position)).getCityHanyuName();
                }
                // Stores the pick as a record and returns it with result code 3, as every other
                // pick path does.
                mWeatherAdressRecordsDao.addRecords(cityHanyuName);
                intent.putExtra("CloseBean", cityHanyuName);
                setResult(3, intent);
                finish();
            }
        });

        /**
         * 根据输入框中的值来过滤数据并更新ListView
         **/
        mEtCityName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every change, including deleting the text back to empty, which restores
                // the header and the full list.
                filterData(s.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // A fresh list on each call, so the adapter never sees rows from the previous filter.
        mSortList = new ArrayList<>();

        // Empty text puts the header back and shows every city again.
        if (TextUtils.isEmpty(filterStr)) {
            sortListView.addHeaderView(inflate);
            hasHead = true;
            mSortList.addAll(mCtiyClose);
        } else {
            // Without the header, list position 0 is the first matching city, so hasHead drops the
            // offset.
            sortListView.removeHeaderView(inflate);
            hasHead = false;
            mSortList.clear();
            for (CloseBean sortModel : mCtiyClose) {
                String name = sortModel.getCityHanyuName();
                String cityPinyinName = sortModel.getCityPinyinName();
                String sortLetters = sortModel.getSortLetters();
                // A row matches when its Chinese name or pinyin contains the text, or its sort
                // letter starts with it, all compared in upper case. Typing "s" keeps every S row
                // plus any row whose pinyin contains S; typing "bei" cannot match a one-letter
                // sort letter, so only name and pinyin matches remain.
                if (name.toUpperCase().indexOf(
                        filterStr.toString().toUpperCase()) != -1
                        || sortLetters.toUpperCase().startsWith(filterStr.toString().toUpperCase())
                        || cityPinyinName.toUpperCase().indexOf(
                        filterStr.toString().toUpperCase()) != -1
                        ) {
                    mSortList.add(sortModel);
                }
            }
        }

        // Reinstalled on each call; it reads hasHead at click time, so the offset follows whether
        // the header is attached at that moment.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 有头部时列表位置需减去头部
                if (hasHead && position == 0) {
                    return;
                }
                CloseBean contactSortModel = (CloseBean) weatherCityAdapter.getItem(hasHead ? position - 1 : position);
                mWeatherAdressRecordsDao.addRecords(contactSortModel.getCityHanyuName());
                intent.putExtra("CloseBean", contactSortModel.getCityHanyuName());
                setResult(3, intent);

                finish();

            }
        });

        // 更新列表数据
        weatherCityAdapter.updateListView(mSortList);
        /**
         * 热门城市item点击事件
         **/
        arrayAdapter = new ArrayAdapter(this, R.layout.item_gridview_city, DingWeiReMenCity);
        // A new adapter on the same list and the same handler as in inview, so the popular grid
        // behaves the same after filtering.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String contactSortModel = DingWeiReMenCity.get(i);
                mWeatherAdressRecordsDao.addRecords(contactSortModel);
                intent.putExtra("CloseBean", contactSortModel);
                setResult(3, intent);
                finish();

            }
        });
        gridview.setAdapter(arrayAdapter);
    }

    /**
     * 初始化最近数据
     */
    private void initData() {

        // 获得数据库
        mWeatherAdressRecordsDao = new WeatherAdressRecordsDao(this);

        // 存放搜索记录
        searchRecordsList = new ArrayList<>();

        // 执行查询操作，并反转存入到searchRecordsList中
        tempList = new ArrayList<>();
        // tempList keeps the order the DAO returns; reversedList derives both display lists from
        // it.
        tempList.addAll(mWeatherAdressRecordsDao.getRecordsList());

        reversedList();
    }

    /*
     * 倒序
     * */
    private void reversedList() {
        // Cleared first so a repeated call does not append the records a second time.
        searchRecordsList.clear();//最近数据

        // 倒序
        tempList2 = new ArrayList<>();//定位城市
        // The first stored record becomes the located-city entry; a first visit has none.
        if (!tempList.isEmpty()) {
        CloseBean contactSortModel = tempList.get(0);
        tempList2.add(contactSortModel);
        }
        // Records X, Y, Z from the DAO give tempList2 [X] and searchRecordsList [Z, Y, X]. The
        // located city X therefore also appears among the records, which is what the position-0
        // click handler searches by name.
        for (int i = tempList.size() - 1; i >= 0; i--) {
            searchRecordsList.add(tempList.get(i));
        }
    }


    /**
     * The back image and the cancel text both finish without calling setResult, so the caller gets
     * the default canceled result with no "CloseBean" extra.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagereturn:
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
