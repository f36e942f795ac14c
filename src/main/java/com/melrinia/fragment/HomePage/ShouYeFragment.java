/*
 * Drives the app's home screen as a fragment: a train-ticket search form, a banner carousel, a
 * location-based weather widget, a vertically flipping passenger-info list and, when the device
 * joins the train's Wi-Fi, a live progress strip for the current train. The search form keeps its
 * start and end stations in dataBean1 and dataBean2, with zhuanFlg recording whether the two
 * station labels have traded places on screen, and remembers searched pairs through
 * ShouYeRecordsDao in two parallel lists drawn by createSiteRecord. A WifiState event from
 * EventBus starts a chain of RxJava and OkHttp requests, each stage feeding the next: train
 * number, train data, train code, timetable, then weather for every stop, ending in the progress
 * RecyclerView. onCreateView must bind the views through inview before it measures the station
 * labels, and the EventBus registration made there is released in onDestroy.
 */
package com.melrinia.fragment.HomePage;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fourmob.datetimepicker.date.CalendarDay;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.linsh.utilseverywhere.ToastUtils;
import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.activity.CordovaWebViewActivity;
import com.melrinia.activity.FoodSearchActivity;
import com.melrinia.activity.FragmentToActivity;
import com.melrinia.activity.GPSDx.MainActivityGps;
import com.melrinia.activity.LoginActivity;
import com.melrinia.activity.NovelChannelActivity;
import com.melrinia.activity.SmallHatPayActivity;
import com.melrinia.activity.change.ChangeActivity;
import com.melrinia.activity.change.ChangeNoteCheckActivity;
import com.melrinia.activity.change.StationActivity;
import com.melrinia.activity.change.TrainTicketInQuiriesActivity;
import com.melrinia.activity.change.TravalChannelActivity;
import com.melrinia.activity.weathercity.DingWeiCityActivity;
import com.melrinia.activity.weathercity.WeatherSevenActivity;
import com.melrinia.adapter.change.MyAdapter;
import com.melrinia.adapter.change.TestAdapter;
import com.melrinia.base.BaseFragment;
import com.melrinia.bean.cache.BannerBean;
import com.melrinia.bean.cache.CheCiBean;
import com.melrinia.bean.cache.CheDiBean;
import com.melrinia.bean.cache.CiXunBean;
import com.melrinia.bean.cache.ContactSortLishiBean;
import com.melrinia.bean.cache.TianQiBean;
import com.melrinia.bean.cache.TimeKeBean;
import com.melrinia.bean.cache.TrainNumber;
import com.melrinia.bean.change.CheckResult;
import com.melrinia.bean.gaode.RecordsDao;
import com.melrinia.bean.gaode.ShouYeRecordsDao;
import com.melrinia.bean.gaode.WeatherAdressRecordsDao;
import com.melrinia.bean.help.Template;
import com.melrinia.bean.wrap.BeanAppInitParam;
import com.melrinia.service.WifiState;
import com.melrinia.util.CordovaUtils;
import com.melrinia.util.DateUtil;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;
import com.melrinia.util.GsonUtil;
import com.melrinia.util.UtilsClick;
import com.melrinia.view.customview.ContactSortModel;
import com.melrinia.view.customview.TianQiViewBean;
import com.melrinia.view.customview.VerticalScrollLayout;
import com.stx.xhb.xbanner.XBanner;
import com.tallara.traingames.sdk.DBTGameSDK;
import com.tallara.traingames.sdk.DBTUserInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Listens for clicks, one-shot location fixes and date-picker results; each handler writes into
 * fields such as dataBean1, dataBean2, timedate and the train-type counters that the query button
 * later packs into the intent for the ticket search screen.
 */
public class ShouYeFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener, DatePickerDialog.OnDateSetListener {
    private View game;
    private XBanner home_pagexbanner;
    private static final String TAG = "WifiFragment1";
    private VerticalScrollLayout vScrollLayout;
    private ImageView wifi_switch, wifi_vehicle_image, wifi_tianqitu, iv_small_hat, iv_change, wifi_car_model_image, wifi_soft_berth_image,
            iv_gps, shouye_home_zhuanzhuan;
    private TextView textview_clear_record, wifi_originating_place, wifi_destination, wifi_vehicle, wifi_car_model, wifi_soft_berth, wifi_address, wifi_time, wifi_zhouji, wifi_dushu, wifi_checitext, wifi_checitime;
    private RecyclerView wifi_jindutiao;
    private Button wifi_query;
    private CheckBox wifi_renisCheckbox;
    /**
     * Each of these three flags is flipped by its own listener in getChoice, which in the same
     * step sets the matching 0/1 counter below and swaps the button's background, text colour and
     * check image.
     */
    boolean wifi_vehicleChoice = false;
    boolean wifi_car_modelChoice = false;
    boolean wifi_soft_berthChoice = false;
    private LinearLayout wifi_checi, wifi__tianqitushu, linearLayout_site_record;
    private RelativeLayout relativelayout_traval, relativelayout_novel;//旅游,小说
    /**
     * Station code whose passenger info SetCiXun requests on resume; a station picked through the
     * destination label replaces it and clears adapter, so the next onResume fetches again.
     */
    private String zixunCode = "VAP";
    /**
     * Stays empty until a date is picked in onDateSet; the query button treats empty as today and
     * otherwise derives the day offset from this string.
     */
    String timedate = "";
    private Calendar calendar;
    private DatePickerDialog datePickerDialog;
    private Intent intent;
    private View wifiinclude;
    private TestAdapter adapter;
    /**
     * Filled by SetCiXun and handed to TestAdapter; both lists are appended to and are only
     * cleared when a new destination is picked in onActivityResult.
     */
    List<CiXunBean.DataBean> dataji = new ArrayList<>();
    List<CiXunBean.DataBean> dataou = new ArrayList<>();
    /**
     * Set by GetZhiDing when the target stop lies beyond the visible items; the scroll listener
     * then makes one alignment correction and clears it.
     */
    private boolean move = false;
    private AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Day offset sent with a query when no date was picked, meaning today.
     */
    private String xiabiao = "0";
    int GaoTieWifi = 0;//高铁 动车
    int GaoTieChengJi = 0;//高铁 城际
    int RuanWo = 0;//软卧
    /**
     * When true, the origin label has slid to the right and the destination label to the left, so
     * dataBean1 belongs to whichever label shows on the left; onActivityResult and the history
     * rows check it before choosing which bean or label to write.
     */
    private boolean zhuanFlg = false;//起始地和终点地转换
    /**
     * screenWinth and the two measured label widths come from onCreateView and temp3 is a 40 dp
     * margin in pixels; Getswitch turns them into the slide distances temp1 and temp2 and reuses
     * those to slide back.
     */
    private int screenWinth, temp1 = 0, temp2 = 0, temp3 = 0, wifi_originating_place_width = 0, wifi_destination_width = 0;
    private String replacename;
    /**
     * Application context set in onCreateView, used for toasts and banner image loads so they are
     * not tied to the hosting activity.
     */
    private Context context;
    private ShouYeRecordsDao shouYeRecordsDao;//记录每次搜索的站名
    private RecordsDao recordsDao;//记录首页定位
    private LinearLayout wifi_dingwei;
    private AnimationDrawable animaition;
    /**
     * Receives the located city name, or a failure marker, in onLocationChanged.
     */
    private WeatherAdressRecordsDao weatherAdressRecordsDao;
    /**
     * Filled by getAppInitParams and passed to the novel, game and travel screens; each stays
     * empty if that request fails or has not answered yet.
     */
    private String mNovelId = "";// 小说
    private String mHotalId = "";// 酒店
    private String mNewId = "";//旅游

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout attributes are ignored and the
        // view is not attached here; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.activity_layout_meng, null);
        //获取首页频道数据
        getOneLevelChannelData();
        //获取旅游码 微预定码 等
        getAppInitParams("android", App.getVersionName(getActivity()));
        // The three record stores are built before getPositioning starts the location client,
        // whose callback writes to recordsDao and weatherAdressRecordsDao.
        recordsDao = new RecordsDao(getActivity());
        shouYeRecordsDao = new ShouYeRecordsDao(getActivity());
        weatherAdressRecordsDao = new WeatherAdressRecordsDao(getActivity());
        getPositioning();//定位天气
        // inview looks up every form view inside this included layout and must run before the
        // measurements below, which read the station labels it fills.
        wifiinclude = view.findViewById(R.id.wifiinclude);
        inview();
        ImageView foodImageView = view.findViewById(R.id.food);
        foodImageView.setOnClickListener(this);
        game = view.findViewById(R.id.game);
        game.setOnClickListener(this);
        screenWinth = getResources().getDisplayMetrics().widthPixels;
        // An UNSPECIFIED spec of size 0 lets each label report the width of its own text, which at
        // this point is the default station name written by setjiexi; Getswitch uses these widths
        // for its slide distances.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        wifi_originating_place.measure(width, height);
        wifi_originating_place_width = wifi_originating_place.getMeasuredWidth();
        wifi_destination.measure(width, height);
        wifi_destination_width = wifi_destination.getMeasuredWidth();
        // 40 dp in pixels, e.g. 120 px at density 3, subtracted twice as a margin in Getswitch.
        temp3 = dp2px(40);
        context = getActivity().getApplicationContext();
        //EventBus
        EventBus.getDefault().register(this);//订阅
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Hiding or showing through fragment transactions does not pause or resume the fragment, so
     * passenger-info flipping is stopped and restarted here as well; vScrollLayout stays null
     * until the first successful SetCiXun.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (vScrollLayout != null && vScrollLayout.isFlipping()) {
                vScrollLayout.stopFlipping();
            }
        } else {
            if (vScrollLayout != null && !vScrollLayout.isFlipping()) {
                vScrollLayout.startFlipping();
            }
        }
    }

    //初始化控件
    private void inview() {
        //日期选择控件
        calendar = Calendar.getInstance();
        // The picker opens on today's date; its allowed range is set each time it is shown by the
        // wifi_time listener in gettime, and picks arrive in onDateSet.
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), false);
        // All these views live inside the included wifiinclude layout rather than the fragment
        // root, so they are looked up through it.
        wifi_checi = wifiinclude.findViewById(R.id.wifi_checi);
        home_pagexbanner = wifiinclude.findViewById(R.id.home_pagexbanner);
        wifi_originating_place = wifiinclude.findViewById(R.id.wifi_originating_place);
        wifi_switch = wifiinclude.findViewById(R.id.wifi_switch);
        wifi_destination = wifiinclude.findViewById(R.id.wifi_destination);
        wifi_vehicle = wifiinclude.findViewById(R.id.wifi_vehicle);
        wifi_car_model = wifiinclude.findViewById(R.id.wifi_car_model);
        wifi_soft_berth = wifiinclude.findViewById(R.id.wifi_soft_berth);
        wifi_jindutiao = wifiinclude.findViewById(R.id.wifi_jindutiao);
        wifi_vehicle_image = wifiinclude.findViewById(R.id.wifi_vehicle_image);
        wifi_car_model_image = wifiinclude.findViewById(R.id.wifi_car_model_image);
        wifi_soft_berth_image = wifiinclude.findViewById(R.id.wifi_soft_berth_image);
        wifi_address = wifiinclude.findViewById(R.id.wifi_address);
        wifi_time = wifiinclude.findViewById(R.id.wifi_time);
        wifi_zhouji = wifiinclude.findViewById(R.id.wifi_zhouji);
        wifi_renisCheckbox = wifiinclude.findViewById(R.id.wifi_renisCheckbox);
        wifi_query = wifiinclude.findViewById(R.id.wifi_query);
        wifi_dushu = wifiinclude.findViewById(R.id.wifi_dushu);
        wifi_tianqitu = wifiinclude.findViewById(R.id.wifi_tianqitu);
        wifi_checitext = wifiinclude.findViewById(R.id.wifi_checitext);
        wifi_checitime = wifiinclude.findViewById(R.id.wifi_checitime);
        iv_small_hat = wifiinclude.findViewById(R.id.iv_small_hat);
        iv_change = wifiinclude.findViewById(R.id.iv_change);
        iv_gps = wifiinclude.findViewById(R.id.iv_gps);
        iv_gps.setOnClickListener(this);
        relativelayout_traval = wifiinclude.findViewById(R.id.relativelayout_traval);
        relativelayout_novel = wifiinclude.findViewById(R.id.relativelayout_novel);
        wifi__tianqitushu = wifiinclude.findViewById(R.id.wifi__tianqitushu);
        shouye_home_zhuanzhuan = wifiinclude.findViewById(R.id.shouye_home_zhuanzhuan);
        wifi_dingwei = wifiinclude.findViewById(R.id.wifi_dingwei);
        //搜索记录
        linearLayout_site_record = wifiinclude.findViewById(R.id.linearLayout_site_record);
        textview_clear_record = wifiinclude.findViewById(R.id.textview_clear_record);

        // These views route to onClick below; the three train-type buttons and the date label get
        // their own listeners in getChoice and gettime.
        iv_small_hat.setOnClickListener(this);
        iv_change.setOnClickListener(this);
        relativelayout_traval.setOnClickListener(this);
        relativelayout_novel.setOnClickListener(this);
        wifi_originating_place.setOnClickListener(this);
        wifi_destination.setOnClickListener(this);
        wifi_switch.setOnClickListener(this);
        wifi_query.setOnClickListener(this);
        textview_clear_record.setOnClickListener(this);
        wifi__tianqitushu.setOnClickListener(this);
        wifi_dingwei.setOnClickListener(this);
        // SetBanner only fires a request; setjiexi must come before the width measurement in
        // onCreateView and before any query, since it seeds dataBean1, dataBean2 and the label
        // texts; initData then draws the saved search history.
        SetBanner();
        setjiexi();
        getChoice();
        gettime();

        //初始化搜索记录
        initData();
    }

    /**
     * tempList holds the history records read from ShouYeRecordsDao in initData.
     */
    private ArrayList<ContactSortLishiBean> searchRecordsList;
    private ArrayList<ContactSortLishiBean> tempList;
    /**
     * Index i of mSiteStartList and index i of mSiteEndList together form one remembered search,
     * newest at index 0; initData and the query button grow both lists in step so they stay the
     * same length.
     */
    private List<ContactSortModel> mSiteStartList = new ArrayList<>();//起点站
    private List<ContactSortModel> mSiteEndList = new ArrayList<>();//终点站
    /**
     * Holds each pair as start name followed by end name, such as 北京上海; rebuilt by
     * createSiteRecord and scanned by hasAddRecord to skip duplicates.
     */
    private List<String> mSiteRecordList = new ArrayList<>();//判断搜索记录是否重复名

    /**
     * Rebuilds the two parallel lists from the stored records, walking from the last record to the
     * first so the last stored one ends up at index 0; with no records createSiteRecord is not
     * called and the history area keeps its layout visibility.
     */
    private void initData() {
        shouYeRecordsDao = new ShouYeRecordsDao(getActivity());
        searchRecordsList = new ArrayList<>();
        tempList = new ArrayList<>();
        tempList.addAll(shouYeRecordsDao.getRecordsList());
        mSiteStartList.clear();
        mSiteEndList.clear();
        if (tempList != null && tempList.size() >= 1) {
            for (int i = tempList.size() - 1; i >= 0; i--) {
                ContactSortModel model = new ContactSortModel();
                model.setStationName(tempList.get(i).getStationName());
                model.setStationCode(tempList.get(i).getStationCode());
                model.setPinyin(tempList.get(i).getPinyin());
                model.setPinyinShort(tempList.get(i).getPinyinShort());
                // The order is stored as a string by the query button and parsed back here, so a
                // stored value that is not an integer makes parseInt throw.
                model.setStationOrder(Integer.parseInt(tempList.get(i).getStationOrder()));
                mSiteStartList.add(model);

                ContactSortModel model2 = new ContactSortModel();
                model2.setStationName(tempList.get(i).getZhongstationName());
                model2.setStationCode(tempList.get(i).getZhongstationCode());
                model2.setPinyin(tempList.get(i).getZhangpinyin());
                model2.setPinyinShort(tempList.get(i).getZhangpinyinShort());
                model2.setStationOrder(Integer.parseInt(tempList.get(i).getZhangstationOrder()));
                mSiteEndList.add(model2);
            }
            createSiteRecord(mSiteStartList, mSiteEndList);
        }
    }

    /**
     * Converts a millisecond span to whole days by truncation, e.g. 259200000 ms gives 259200 s
     * and then 3 days, while a day and a half gives 1.
     */
    private static int getDay(long l) {
        int days;
        l = l / 1000;//总秒数
        days = (int) (l / 60 / 60 / 24);
        return days;
    }

    //获取轮播图图片
    public void SetBanner() {
        Log.e(TAG, "SetBanner: sdsdsdsds");
        String appver = App.getVersionName(getActivity());
        // Requests the banner list for this app version and OS, with bannerId and advPositionId
        // sent as fixed strings; errors are only logged, leaving the banner without data.
        Map<String, String> parms = new HashMap<>();
        parms.put("appVer", appver);
        parms.put("devOs", "android");
        parms.put("bannerId", "1");
        parms.put("advPositionId", "0033");
        FinalHttp.with(ApiService.class)
                .PoastBannerBean(parms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BannerBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.toString() + "banner轮播图");
                    }

                    @Override
                    public void onNext(BannerBean bannerBean) {
                        // The banners are copied into a new list and getXbanner is called only
                        // when there is at least one, so an empty reply leaves the banner
                        // untouched.
                        List<BannerBean.DataBean.BannersBean> imgesUrl = new ArrayList<>();
                        List<BannerBean.DataBean.BannersBean> banners = bannerBean.getData().getBanners();
                        if (banners.size() > 0) {
                            for (int j = 0; j < banners.size(); j++) {
                                Log.e(TAG, "onNext: " + banners.get(j).getBannerImgUrl());
                                imgesUrl.add(banners.get(j));
                            }
                            getXbanner(imgesUrl);
                        }
                    }
                });
    }

    //设置图片
    public void getXbanner(List<BannerBean.DataBean.BannersBean> imgesUrl) {
        // The adapter and click listener below index the same list handed to setData, so a
        // position means the same banner entry in both.
        home_pagexbanner.setData(imgesUrl, null);
        home_pagexbanner.setPoinstPosition(1);
        home_pagexbanner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                String img = imgesUrl.get(position).getBannerImgUrl();
                Log.e(TAG, "loadBanner: " + imgesUrl.get(position).getBannerImgUrl());
                // Each page shows the default banner drawable while loading and on failure;
                // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk.
                RequestOptions options = new RequestOptions().placeholder(R.drawable.ads_banner_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ads_banner_default);
                // The page view is cast to ImageView, so the banner's pages must be image views.
                Glide.with(context).load(img).apply(options).into((ImageView) view);
            }
        });
        home_pagexbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
                // Tapping a page opens its turn URL in CordovaWebViewActivity.
                Intent intent = new Intent(getActivity(), CordovaWebViewActivity.class);
                intent.putExtra("url", imgesUrl.get(position).getBannerTurnUrl());
                startActivity(intent);
            }
        });
    }

    //获取车次
    public void getjindu() {
        // Reads the current train number kept by App and formats today as yyyyMMdd by splitting a
        // yyyy-MM-dd string on its dashes and joining the three parts; a missing or empty number
        // only shows a toast.
        String traon_no = App.get().getTrainNo();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String s = sdf.format(date);
        String datatime[] = s.split("-");
        if (traon_no == null || traon_no.equals("")) {
            Toast.makeText(context, "车次获取失败", Toast.LENGTH_SHORT).show();
        } else {
            Log.e(TAG, "getjindu: " + traon_no);
            // First stage of the train-info chain started by wifState: getCheDi, getCheCi,
            // getTiemKe and getTianqi2 follow, each called only from the previous stage's success
            // path.
            getCheDi(traon_no, datatime[0] + datatime[1] + datatime[2]);
        }
    }

    //获取车底
    public void getCheDi(String traon_no, String s) {
        Log.e(TAG, "getCheDi: " + traon_no + "ssss" + s);
        // Status -1 hides the train strip and shows the server message; status 0 splits the data
        // on commas and passes the first three parts on as train code and start and end station
        // codes; any other status changes nothing.
        Map<String, String> parms = new HashMap<>();
        parms.put("trainButtonNumber", traon_no);
        parms.put("trainDate", s);
        FinalHttp.with(ApiService.class)
                .PoastCheDiBean(parms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheDiBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides the train strip.
                        Log.e(TAG, "onNext: " + e.toString() + "车底");
                        wifi_checi.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(CheDiBean cheDiBean) {
                        Log.e(TAG, "onNext: " + cheDiBean.getStatus() + "车底");
                        if (cheDiBean.getStatus() == -1) {
                            wifi_checi.setVisibility(View.GONE);
                            Toast.makeText(context, "" + cheDiBean.getMessage(), Toast.LENGTH_SHORT).show();
                        } else if (cheDiBean.getStatus() == 0) {
                            String data[] = cheDiBean.getData().split(",");
                            getCheCi(data[0], data[1], data[2]);
                        }
                    }
                });
    }

    //获取车次，起点，终点
    public void getCheCi(final String data1, final String s, final String data) {
        // The label is set before the lookup; a status-0 response's data becomes the train number
        // for the timetable request, and status -1 or an error hides the strip.
        wifi_checitext.setText("车次：" + data1);
        Map<String, String> parms = new HashMap<>();
        parms.put("trainCode", data1);
        FinalHttp.with(ApiService.class)
                .PoastCheCiBean(parms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheCiBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.toString() + "车次");
                        wifi_checi.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(CheCiBean cheCiBean) {
                        if (cheCiBean.getStatus() == -1) {
                            wifi_checi.setVisibility(View.GONE);
                        } else if (cheCiBean.getStatus() == 0) {
                            Log.e(TAG, "onNext: " + cheCiBean.getMessage() + "车次");
                            // The timetable query uses today's date in yyyy-MM-dd form together
                            // with the two station codes carried over from getCheDi.
                            Date date = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String s2 = sdf.format(date);
                            String data2 = cheCiBean.getData();
                            getTiemKe(data2, s, data, s2);
                        }
                    }
                });
    }

    //获取车次的行车时间表
    public void getTiemKe(String traon_no, String s, String data, String s2) {
        // Any missing or empty argument hides the strip and skips the request.
        if (traon_no == null || traon_no.equals("") || s == null || s.equals("") || data == null || data.equals("") || s2 == null || s2.equals("")) {
            wifi_checi.setVisibility(View.GONE);
        } else {
            Log.e("TAG", "getTiemKe: " + traon_no);
            Log.e("TAG", "getTiemKe: " + s);
            Log.e("TAG", "getTiemKe: " + data);
            Log.e("TAG", "getTiemKe: " + s2);
            // GET request carrying the train number, the two station codes and the date as query
            // parameters.
            OkHttpUtils.get()
                    .url("https://kyfw.12306.cn/otn/czxx/queryByTrainNo")
                    .addParams("train_no", traon_no)
                    .addParams("from_station_telecode", s)
                    .addParams("to_station_telecode", data)
                    .addParams("depart_date", s2)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            wifi_checi.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            List<TimeKeBean.DataBeanX.DataBean> data;
                            // Parsing and reading the nested data list are wrapped so that
                            // malformed JSON or a missing data object, both surfacing as runtime
                            // exceptions, hide the strip instead of crashing.
                            try {
                                JsonParser parser = new JsonParser();  //创建JSON解析器
                                JsonElement element = parser.parse(s);  //创建JsonElement
                                Gson gson = new Gson();
                                TimeKeBean timeKeBean = gson.fromJson(element, TimeKeBean.class);
                                data = timeKeBean.getData().getData();
                            } catch (RuntimeException e) {
                                wifi_checi.setVisibility(View.GONE);
                                return;
                            }
                            // Builds the stop names as A,B,C, with a trailing comma; the strip
                            // becomes visible only once a row exists, so an empty timetable
                            // changes nothing and never reaches getTianqi2.
                            StringBuffer sb = new StringBuffer();
                            for (int j = 0; j < data.size(); j++) {
                                String station_name = data.get(j).getStation_name();
                                sb.append(station_name + ",");
                                Log.e(TAG, "onResponse: " + sb);
                                wifi_checi.setVisibility(View.VISIBLE);
                                if (j == data.size() - 1) {
                                    getTianqi2(sb.toString(), data);
                                    // The last stop's start_time, in HH:mm form, serves as the
                                    // arrival time for the countdown below.
                                    String start_time = data.get(j).getStart_time();
                                    String[] split = start_time.split(":");
                                    //终点站的时间
                                    int mStart_time = Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]);
                                    //获取系统时间的时间
                                    Date date = new Date();
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                    String s2 = sdf.format(date);
                                    String[] s1 = s2.split(":");
                                    int xitongtime = Integer.parseInt(s1[0]) * 60 + Integer.parseInt(s1[1]);
                                    // Both values are minutes since midnight. If the last stop is
                                    // at 18:30 (1110) and the time now is 16:05 (965), the
                                    // difference is 145 minutes, shown as 2小时25分钟; a last stop
                                    // earlier in the day than now is on the next day. This block
                                    // runs only when j is the last index.
                                    int time = (mStart_time - xitongtime + 24 * 60) % (24 * 60);
                                    int h = time / 60;
                                    int m = time % 60;
                                    wifi_checitime.setText("距离终点：" + h + "小时" + m + "分钟");
                                }
                            }
                        }
                    });
        }
    }

    //获取天气，发回天气图标，天气大小，时间
    @SuppressLint("ResourceType")
    public void getTianqi(String name) {
        // Shows the loading animation and hides the weather block while today's forecast for the
        // given city name is fetched.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String s1 = sdf.format(date);
        shouye_home_zhuanzhuan.setVisibility(View.VISIBLE);
        shouye_home_zhuanzhuan.setBackgroundResource(R.drawable.loading_animation_list);
        animaition = (AnimationDrawable) shouye_home_zhuanzhuan.getBackground();
        animaition.start();
        wifi__tianqitushu.setVisibility(View.GONE);
        Map<String, String> parms1 = new HashMap<>();
        parms1.put("cityName", name);
        parms1.put("date", s1);
        FinalHttp.with(ApiService.class)
                .PoastTianQiBean(parms1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TianQiBean>() {
                    @Override
                    public void onCompleted() {
                        // RxJava calls onCompleted only after a successful stream, so onError
                        // repeats the spinner cleanup and also restores the block with placeholder
                        // text.
                        animaition.stop();
                        shouye_home_zhuanzhuan.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.toString());
                        animaition.stop();
                        shouye_home_zhuanzhuan.setVisibility(View.INVISIBLE);
                        wifi__tianqitushu.setVisibility(View.VISIBLE);
                        wifi_dushu.setText("天气预报");
                    }

                    @Override
                    public void onNext(TianQiBean tianQiBean) {
                        List<TianQiBean.DataBean> data = tianQiBean.getData();
                        // With null data only the label text is reset; the block hidden at the
                        // start of this method stays hidden.
                        if (data == null) {
                            wifi_dushu.setText("天气预报");
                        } else {
                            Log.e(TAG, "onNext: " + data.get(0).getLowTemp() + "~" + data.get(0).getHighTemp());
                            // Each entry overwrites the icon and the text, so the last entry is
                            // what stays on screen, e.g. low 12 and high 20 become 12℃~20℃.
                            for (int i = 0; i < data.size(); i++) {
                                String day = data.get(i).getDay();
                                if (day != null && !day.equals("")) {
                                    TianQiViewBean.SetTianQiTU(day, wifi_tianqitu);
                                }
                                Log.e(TAG, "onNext: " + day);
                                wifi__tianqitushu.setVisibility(android.view.View.VISIBLE);
                                wifi_dushu.setText(data.get(i).getLowTemp() + "℃~" + data.get(i).getHighTemp() + "℃");
                            }
                        }
                    }
                });
    }

    //通过车次获取的地点  获取多天的天气
    public void getTianqi2(String s, final List<TimeKeBean.DataBeanX.DataBean> data) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String s1 = sdf.format(date);
        // Requests weather for every stop at once, sending the comma-joined name string from
        // getTiemKe and today's date; failures are only logged and the strip keeps its previous
        // content.
        Map<String, String> parms1 = new HashMap<>();
        parms1.put("stationCodeList", s);
        parms1.put("date", s1);
        FinalHttp.with(ApiService.class)
                .PoastTianQiBean(parms1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TianQiBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.toString() + "tian天气了");
                    }

                    @Override
                    public void onNext(TianQiBean tianQiBean) {
                        List<TianQiBean.DataBean> data1 = tianQiBean.getData();
                        Log.e(TAG, "onNext: " + data1.size());
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                        //方向
                        mLayoutManager.setOrientation(0);
                        wifi_jindutiao.setLayoutManager(mLayoutManager);
                        //保持固定的大小
                        wifi_jindutiao.setHasFixedSize(true);
                        // Finds the first stop whose time of day is later than now, comparing
                        // minutes since midnight without wrapping, e.g. at 10:00 (600) with stops
                        // at 08:30, 09:50 and 11:20 the third stop, index 2, is chosen; if no stop
                        // is later, no scroll happens.
                        for (int i = 0; i < data.size(); i++) {
                            String start_time = data.get(i).getStart_time();
                            String[] split = start_time.split(":");
                            //该站的时间
                            int mStart_time = Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]);
                            //获取系统时间的时间
                            Date date = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            String s2 = sdf.format(date);
                            String[] s1 = s2.split(":");
                            int xitongtime = Integer.parseInt(s1[0]) * 60 + Integer.parseInt(s1[1]);
                            int n = mStart_time - xitongtime;
                            //该站时间在系统时间之后时滚动到该站
                            if (n > 0) {
                                Log.e("TAG", "getdata: " + mStart_time);
                                // GetZhiDing runs before the adapter is set and on a new layout
                                // manager with no laid-out items, which reports -1 for both
                                // visible edges; the call therefore takes its last branch, records
                                // the target with scrollToPosition and leaves final alignment to
                                // the scroll listener.
                                GetZhiDing(i + "");
                                break;
                            }
                        }
                        // The adapter receives both the timetable rows and the weather list.
                        MyAdapter myAdapter = new MyAdapter(data, data1, getActivity());
                        wifi_jindutiao.setAdapter(myAdapter);
                    }
                });
    }

    //获取咨询 地点
    public void SetCiXun(String stationCode) {
        // Only status 0 fills the lists; on any other status or an error adapter stays null, so
        // onResume asks again next time.
        Map<String, String> parms1 = new HashMap<>();
        parms1.put("stationCode", stationCode);
        FinalHttp.with(ApiService.class)
                .PoastCiXunBean(parms1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CiXunBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.toString() + "dsadsddssd");
                    }

                    @Override
                    public void onNext(CiXunBean ciXunBean) {
                        if (ciXunBean.getStatus() == 0) {
                            List<CiXunBean.DataBean> data = ciXunBean.getData();

                            // With a single result it goes into dataji; otherwise, e.g. five
                            // results at indices 0 to 4 put 1 and 3 into dataji and 0, 2 and 4
                            // into dataou.
                            if (data.size() == 1) {
                                for (int i = 0; i < data.size(); i++) {
                                    dataji.add(data.get(i));
                                }
                            } else {
                                for (int i = 0; i < data.size(); i++) {
                                    if (i % 2 != 0) {
                                        dataji.add(data.get(i));
                                    } else {
                                        dataou.add(data.get(i));
                                    }
                                }
                            }
                            initVScrollLayout(dataji, dataou);
                        }
                    }
                });
    }

    //指定定位到recycleview的指定位置
    public void GetZhiDing(String xiao) {
        // A target at or before the first visible item is brought in with scrollToPosition; a
        // visible target is shifted by its child's left offset, e.g. first visible 3, target 5,
        // child index 2 at left 240 px gives scrollBy(240, 0); a target after the last visible
        // item is scrolled to and move is set so the listener finishes the alignment.
        LinearLayoutManager manager = (LinearLayoutManager) wifi_jindutiao.getLayoutManager();
        int fir = manager.findFirstVisibleItemPosition();
        int end = manager.findLastVisibleItemPosition();
        int p = Integer.parseInt(xiao);
        if (p <= fir) {
            wifi_jindutiao.scrollToPosition(p);
        } else if (p <= end) {
            int left = wifi_jindutiao.getChildAt(p - fir).getLeft();
            wifi_jindutiao.scrollBy(left, 0);
        } else {
            wifi_jindutiao.scrollToPosition(p);
            move = true;
        }
        // Clearing first leaves a single listener, the one holding this call's target.
        wifi_jindutiao.clearOnScrollListeners();
        wifi_jindutiao.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The correction runs once per GetZhiDing call; later scrolls, including the
                // user's own, see move false and do nothing.
                if (move) {
                    move = false;
                    int n = p - manager.findFirstVisibleItemPosition();
                    // Skips the correction when the target is still not among the laid-out
                    // children.
                    if (n >= 0 && n < recyclerView.getChildCount()) {
                        int left = recyclerView.getChildAt(n).getLeft();//获取与该view的左侧的偏移量
                        recyclerView.scrollBy(left, 0);
                    }
                }
            }
        });
    }

    //starActivityForResult的获取
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the origin label, 2 from the destination label and 3 from the
        // city picker; the station screens answer with result code 2 and the city picker with 3.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2 && data != null) {
            ContactSortModel contactSortModel = (ContactSortModel) data.getSerializableExtra("contactSortModel");
            // Because the labels trade places after a swap, the picked station goes to dataBean1
            // only when the label it was picked from sits on the left.
            if (!zhuanFlg) {
                dataBean1 = contactSortModel;
            } else {
                dataBean2 = contactSortModel;
            }
            wifi_originating_place.setText(contactSortModel.getStationName());
        }
        if (requestCode == 2 && resultCode == 2 && data != null) {
            ContactSortModel contactSortModel = (ContactSortModel) data.getSerializableExtra("contactSortModel");
            if (!zhuanFlg) {
                dataBean2 = contactSortModel;
            } else {
                dataBean1 = contactSortModel;
            }
            wifi_destination.setText(contactSortModel.getStationName());
            // A new destination resets the passenger info: both lists are emptied, zixunCode takes
            // the picked station's code and adapter is cleared, so the next onResume fetches info
            // for that station.
            dataji.clear();
            dataou.clear();
            zixunCode = contactSortModel.getStationCode();
            adapter = null;
            Log.e(TAG, "onActivityResult: " + contactSortModel.getStationCode());
        }
        if (requestCode == 3 && resultCode == 3 && data != null) {
            String closeBean = data.getStringExtra("CloseBean");
            // The chosen city is shown and its weather fetched; the location records are not
            // touched on this path.
            wifi_address.setText(closeBean);
            getTianqi(closeBean);
        }
    }

    /**
     * 数据填充
     */
    ContactSortModel dataBean1;
    /**
     * dataBean1 and dataBean2 are the start and end stations sent to the query screen; setjiexi
     * seeds them, and onActivityResult, Getswitch and the history rows replace them.
     */
    ContactSortModel dataBean2;

    public void setjiexi() {
        // Seeds the form with fixed default start and end stations, their codes, orders and
        // pinyin, and writes the names into the labels whose widths onCreateView then measures.
        ContactSortModel netBean = new ContactSortModel();
        netBean.setStationName("北京");
        netBean.setStationCode("BJP");
        netBean.setStationOrder(2);
        netBean.setPinyinShort("bji");
        netBean.setPinyin("beijing");
        dataBean1 = netBean;
        wifi_originating_place.setText("北京");

        ContactSortModel netBean1 = new ContactSortModel();
        netBean1.setStationName("上海");
        netBean1.setStationCode("SHH");
        netBean1.setStationOrder(11);
        netBean1.setPinyinShort("sha");
        netBean1.setPinyin("shanghai");
        dataBean2 = netBean1;
        wifi_destination.setText("上海");
    }

    //设置 客运资讯
    private void initVScrollLayout(List<CiXunBean.DataBean> dataji, List<CiXunBean.DataBean> dataou) {
        // Each call looks up the scroll layout and installs a new TestAdapter holding both lists;
        // flipping is started by onResume and onHiddenChanged, not here.
        vScrollLayout = wifiinclude.findViewById(R.id.scroll_layout);
        adapter = new TestAdapter(getActivity());
        vScrollLayout.setAdapter(adapter);
        adapter.setList(dataji, dataou);
    }

    @Override
    public void onPause() {
        // Flipping stops while paused; onResume restarts it only when an adapter already exists.
        super.onPause();
        if (vScrollLayout != null && vScrollLayout.isFlipping()) {
            vScrollLayout.stopFlipping();
        }
    }

    //设置时间
    public void gettime() {
        // Shows today as MM月dd日 plus the abbreviated weekday in the default locale; the picker
        // listener below limits choices to today through 29 days later, 86400000 ms being one day,
        // and keeps the dialog open after a single tap.
        long time = System.currentTimeMillis();
        final Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒 EEEE");
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM月dd日");
        wifi_time.setText(simpleDateFormat1.format(date));
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("E");
        wifi_zhouji.setText(simpleDateFormat2.format(date));
        //设置点击过后的日期
        wifi_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.setMinDate(new CalendarDay(System.currentTimeMillis()));
                datePickerDialog.setMaxDate(new CalendarDay(System.currentTimeMillis() + 86400000L * 29));
                datePickerDialog.setCloseOnSingleTapDay(false);
                datePickerDialog.show(getFragmentManager(), "");
            }
        });
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        // The picker's month is zero-based, hence the +1; the date goes through DateUtil and back
        // as yyyy-MM-dd, and that string's second and third parts fill the month and day label
        // while the whole string becomes timedate.
        String dateToString = DateUtil.getDateToString(DateUtil.getStringToDate(year + "-" + (month + 1) + "-" + day, "yyyy-MM-dd"), "yyyy-MM-dd");
        String[] split = dateToString.split("-");
        wifi_time.setText(split[1] + "月" + split[2] + "日");
        String curDate = DateUtil.getCurDate(year + "-" + (month + 1) + "-" + day + "-");
        //根据此值请求接口
        timedate = dateToString;
        // The weekday label comes from DateUtil.getWeek applied to the string getCurDate builds
        // from the same date.
        String week = DateUtil.getWeek(curDate);
        wifi_zhouji.setText(week);
    }

    //获取定位信息
    public void getPositioning() {
        //初始化定位
        mlocationClient = new AMapLocationClient(getActivity());
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // 设置定位回调监听
        mlocationClient.setLocationListener(this);
        //高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        // 只定位一次
        mLocationOption.setOnceLocation(true);
        // 设置是否返回最新位置
        mLocationOption.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动高德地图定位
        mlocationClient.startLocation();
    }

    // 实现 AMapLocationListener 接口的方法
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // The client is set up in getPositioning for a single fix; a null location is ignored and
        // error code 0 means success.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                StringBuffer b = new StringBuffer();
                b.append(amapLocation.getCountry() +//国家
                        amapLocation.getProvince() +//省
                        amapLocation.getCity() +//城市
                        amapLocation.getProvince() +//省
                        amapLocation.getDistrict() +//城区
                        amapLocation.getStreet() +//街道
                        amapLocation.getStreetNum());//街道号
                // The full city name is displayed, but weather and records use it with every 市
                // removed, e.g. 广州市 becomes 广州.
                wifi_address.setText(amapLocation.getCity());
                if (amapLocation.getCity().indexOf("市") != -1) {
                    replacename = amapLocation.getCity().replace("市", "");
                } else {
                    replacename = amapLocation.getCity();
                }
                getTianqi(replacename);
                ContactSortModel model = new ContactSortModel();
                model.setStationName(replacename);
                model.setStationCode("");
                model.setStationOrder(0);
                model.setPinyinShort("");
                model.setPinyin("");
                // The located name is stored with empty codes and order 0 in recordsDao and as
                // plain text in weatherAdressRecordsDao.
                recordsDao.addRecords(model);
                weatherAdressRecordsDao.addRecords(replacename);
            } else {
                //获取失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                //定位失败就默认为北京
                wifi_address.setText("北京");
                // Failure shows 北京 in the label without requesting weather, hides the icon, resets
                // the text and stores 定位失败 in both records.
                wifi_tianqitu.setVisibility(View.INVISIBLE);
                wifi_dushu.setText("天气预报");
                ContactSortModel model = new ContactSortModel();
                model.setStationName("定位失败");
                model.setStationCode("");
                model.setStationOrder(0);
                model.setPinyinShort("");
                model.setPinyin("");
                recordsDao.addRecords(model);
                weatherAdressRecordsDao.addRecords("定位失败");
            }
        }
    }

    //选择高铁城际 高铁动车  软卧
    public void getChoice() {
        // The three toggles below share one pattern: the first tap sets the counter to 1, shows
        // the red background, accent text and check image; the next tap sets it back to 0 with the
        // plain look.
        wifi_vehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wifi_vehicleChoice) {
                    // The counter is sent as the string 1 or 0 under this field's name when the
                    // query runs.
                    GaoTieWifi = 1;
                    wifi_vehicle.setBackgroundResource(R.drawable.rectangle_shape_red);
                    wifi_vehicle.setTextColor(getActivity().getBaseContext().getResources().getColorStateList(R.color.colorAccent));
                    wifi_vehicleChoice = true;
                    wifi_vehicle_image.setVisibility(android.view.View.VISIBLE);
                } else {
                    GaoTieWifi = 0;
                    wifi_vehicle.setBackgroundResource(R.drawable.rectangle_shape);
                    wifi_vehicle.setTextColor(getActivity().getBaseContext().getResources().getColorStateList(R.color.light_black));
                    wifi_vehicleChoice = false;
                    wifi_vehicle_image.setVisibility(android.view.View.GONE);
                }
            }
        });
        wifi_car_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wifi_car_modelChoice) {
                    GaoTieChengJi = 1;
                    wifi_car_model.setBackgroundResource(R.drawable.rectangle_shape_red);
                    wifi_car_model.setTextColor(getActivity().getBaseContext().getResources().getColorStateList(R.color.colorAccent));
                    wifi_car_modelChoice = true;
                    wifi_car_model_image.setVisibility(android.view.View.VISIBLE);
                } else {
                    GaoTieChengJi = 0;
                    wifi_car_model.setBackgroundResource(R.drawable.rectangle_shape);
                    wifi_car_model.setTextColor(getActivity().getBaseContext().getResources().getColorStateList(R.color.light_black));
                    wifi_car_modelChoice = false;
                    wifi_car_model_image.setVisibility(android.view.View.GONE);
                }
            }
        });
        wifi_soft_berth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wifi_soft_berthChoice) {
                    RuanWo = 1;
                    wifi_soft_berth.setBackgroundResource(R.drawable.rectangle_shape_red);
                    wifi_soft_berth.setTextColor(getActivity().getBaseContext().getResources().getColorStateList(R.color.colorAccent));
                    wifi_soft_berthChoice = true;
                    wifi_soft_berth_image.setVisibility(android.view.View.VISIBLE);
                } else {
                    RuanWo = 0;
                    wifi_soft_berth.setBackgroundResource(R.drawable.rectangle_shape);
                    wifi_soft_berth.setTextColor(getActivity().getBaseContext().getResources().getColorStateList(R.color.light_black));
                    wifi_soft_berthChoice = false;
                    wifi_soft_berth_image.setVisibility(android.view.View.GONE);
                }
            }
        });
    }

    /**
     * 首页各入口的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatches every click wired to this fragment; the train-type buttons, date label and
        // history rows use their own listeners.
        switch (v.getId()) {
            //换座
            case R.id.iv_change:
                // The seat-change flow continues only when UtilsClick.isFastClick returns true; a
                // null or empty token sends the user to login, otherwise checkH5 decides which
                // screen opens.
                if (UtilsClick.isFastClick()) {
                    if (App.get().getToken() == null || "".equals(App.get().getToken())) {
                        ToastUtils.show("请先登录,才能使用换座服务");
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        checkH5();
                    }
                }
                break;
            case R.id.wifi_dingwei:
                // The chosen city comes back in onActivityResult with request code 3.
                intent = new Intent(getContext(), DingWeiCityActivity.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.wifi__tianqitushu:
                //跳到天气具体信息
                intent = new Intent(getContext(), WeatherSevenActivity.class);
                // Passes the city label text, which may be the 北京 fallback written when location
                // fails.
                intent.putExtra("cityname", wifi_address.getText().toString());
                Log.e(TAG, "onClick: " + wifi_address.getText().toString());
                startActivity(intent);
                break;
            case R.id.wifi_originating_place://起点
                intent = new Intent(getContext(), StationActivity.class);
                // Both station pickers receive the current city label as dingwei and answer
                // through request code 1 or 2.
                intent.putExtra("dingwei", wifi_address.getText().toString());
                startActivityForResult(intent, 1);
                break;
            case R.id.wifi_switch:
                Getswitch();
                break;
            case R.id.wifi_destination:
                intent = new Intent(getContext(), StationActivity.class);
                intent.putExtra("dingwei", wifi_address.getText().toString());
                startActivityForResult(intent, 2);
                break;
            case R.id.wifi_query://查询
                // Without network only a toast is shown; nothing is recorded and no screen opens.
                boolean netWork = CordovaUtils.isNetworkAvailable(getActivity());
                if (!netWork) {
                    Toast.makeText(context, "网络不见了!请检查网络后重试！", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(getContext(), TrainTicketInQuiriesActivity.class);
                    // The checkbox picks one of two fixed passenger-type strings.
                    if (wifi_renisCheckbox.isChecked()) {
                        intent.putExtra("wifi_renisCheckbox", "0X00");
                    } else {
                        intent.putExtra("wifi_renisCheckbox", "ADULT");
                    }
                    // No picked date means today's date with offset 0; otherwise both dates are
                    // parsed at midnight and the absolute gap in days becomes the offset, e.g. a
                    // date three days ahead gives 259200000 ms and so 3.
                    if (timedate.equals("")) {
                        //如果什么都不选的话，就拿当前日期去割时间,获取当前时间
                        Date date = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String format = sdf.format(date);
                        Log.e(TAG, "onClick: " + format);
                        intent.putExtra("timedate", format);
                        intent.putExtra("xiabiao", xiabiao);
                    } else {
                        //今天的时间
                        Date date = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String format = sdf.format(date);
                        DateFormat format1 = DateFormat.getDateInstance();
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                        Date date1 = null;
                        Date date2 = null;
                        try {
                            date1 = sdf1.parse(format);
                            date2 = sdf1.parse(timedate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long time = date1.getTime();
                        long time1 = date2.getTime();
                        long l = Math.abs(time1 - time);
                        int day = getDay(l);
                        Log.e(TAG, "onClick: " + day + "几天");
                        intent.putExtra("timedate", timedate);
                        intent.putExtra("xiabiao", day + "");
                    }
                    // Start and end beans travel as Serializable extras; the three train-type
                    // choices travel as 1 or 0 strings.
                    intent.putExtra("wifi_originating_place", dataBean1);
                    intent.putExtra("wifi_destination", dataBean2);
                    intent.putExtra("GaoTieWifi", GaoTieWifi + "");//高铁 动车
                    intent.putExtra("GaoTieChengJi", GaoTieChengJi + "");//高铁 城际
                    intent.putExtra("RuanWo", RuanWo + "");//软卧
                    //添加到记录的前面
                    String startSiteEndSite = dataBean1.getStationName() + dataBean2.getStationName();
                    if (!hasAddRecord(startSiteEndSite)) {
                        // Reverse, append, reverse puts the new item first: [B, C] becomes [C, B],
                        // then [C, B, A], then [A, C, B].
                        Collections.reverse(mSiteStartList);
                        mSiteStartList.add(dataBean1);
                        Collections.reverse(mSiteStartList);

                        Collections.reverse(mSiteEndList);
                        mSiteEndList.add(dataBean2);
                        Collections.reverse(mSiteEndList);
                        ContactSortLishiBean bean = new ContactSortLishiBean();
                        bean.setStationName(dataBean1.getStationName());
                        bean.setStationCode(dataBean1.getStationCode());
                        bean.setPinyin(dataBean1.getPinyin());
                        // Orders are stored as strings, which initData parses back to int.
                        bean.setStationOrder(dataBean1.getStationOrder() + "");
                        bean.setPinyinShort(dataBean1.getPinyinShort());
                        bean.setZhongstationName(dataBean2.getStationName());
                        bean.setZhongstationCode(dataBean2.getStationCode());
                        bean.setZhangpinyin(dataBean2.getPinyin());
                        bean.setZhangstationOrder(dataBean2.getStationOrder() + "");
                        bean.setZhangpinyinShort(dataBean2.getPinyinShort());
                        shouYeRecordsDao.addRecords(bean);
                        createSiteRecord(mSiteStartList, mSiteEndList);
                    }
                    // The search screen opens whether or not the pair was new.
                    startActivity(intent);
                }

                break;
            case R.id.textview_clear_record:
                // Clears the stored history, both lists, the duplicate keys and the drawn rows,
                // and hides the clear button.
                shouYeRecordsDao.deleteAllRecords();
                mSiteStartList.clear();
                mSiteEndList.clear();
                mSiteRecordList.clear();
                linearLayout_site_record.removeAllViews();
                textview_clear_record.setVisibility(android.view.View.GONE);
                break;
            case R.id.food:
                //判断登录
                if (App.get().getToken() == null || "".equals(App.get().getToken())) {
                    ToastUtils.show("请先登录,才能使用订餐服务");
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), FoodSearchActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_gps:
                //判断如果是动的就停止
                if (home_pagexbanner != null) {
                    // The banner and the passenger scroller are both stopped before the GPS screen
                    // opens; onResume restarts the scroller but not the banner autoplay.
                    home_pagexbanner.stopAutoPlay();//停止轮播
                }
                if (vScrollLayout != null && vScrollLayout.isFlipping()) {
                    vScrollLayout.stopFlipping();
                }
                startActivity(new Intent(getContext(), MainActivityGps.class));
                break;
            case R.id.iv_small_hat:
                //判断登录
                if (App.get().getToken() == null || "".equals(App.get().getToken())) {
                    ToastUtils.show("请先登录,才能使用小红帽服务");
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), SmallHatPayActivity.class));
                }
                break;
            case R.id.relativelayout_traval://旅游
                intent = new Intent(getContext(), TravalChannelActivity.class);
                // mNewId and mNovelId may still be empty if getAppInitParams failed or has not
                // answered.
                intent.putExtra("mNewId", mNewId);
                startActivity(intent);
                break;
            case R.id.relativelayout_novel://小说
                intent = new Intent(getContext(), NovelChannelActivity.class);
                intent.putExtra("nodeId", mNovelId);
                startActivity(intent);
                break;
            case R.id.game:
                //游戏
                FragmentToActivity.startActivity(getActivity(), Template.HOTEL.getName(), mHotalId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The location client is stopped, released with the view and nulled, before
        // super.onDestroyView runs.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Matches the registration made in onCreateView.
        EventBus.getDefault().unregister(this);//解注册
        super.onDestroy();
    }

    /**
     * Latch so the train-info chain runs once per connection to the train Wi-Fi: events connected,
     * connected, disconnected, connected run getjindu on the first and last only, and the
     * disconnect hides the strip.
     */
    boolean toastFalse = true;

    /**
     * ThreadMode.MAIN delivers events on the main thread, so views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui主线程中执行
    public void wifState(WifiState wifi) {
        Log.e(TAG, "WifiService wifState:" + wifi.toString() + "网络");
        Log.e(TAG, "WifiService wifState:" + wifi.CRNeT_WiFi + "网络");
        Log.e(TAG, "WifiService wifState:" + wifi.CRNeT_WiFi + "网络");
        //判断是否连接列车WiFi
        if (wifi.CRNeT_WiFi) {
            if (toastFalse) {
                getjindu();
                //走了这一步  就改变他的值 断开之后再开启
                toastFalse = false;
            }
        } else {
            toastFalse = true;
            wifi_checi.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-initialises the game SDK with the user fields saved through FinalKit and
        // sets its local and remote resource paths; the expiry is stored as a float and cut to a
        // long. Any exception is printed and ignored, so the passenger-info refresh below still
        // runs.
        try {
            Float expire = FinalKit.fetchFloat("key_expire", 0);
            long expireAt = expire.longValue();
            DBTUserInfo dbtUserInfo = new DBTUserInfo(FinalKit.fetchString("key_user_id", ""), FinalKit.fetchString("key_token", ""), expireAt, FinalKit.fetchString("key_user_name", ""), FinalKit.fetchString("key_user_Avatar", ""));
            DBTGameSDK.getInstance().initSDK(getActivity(), dbtUserInfo);
            //设置资源路径
            String localUrl = "http://portal.trainportal.example/cms/resources/games/";
            String netUrl = "https://eximages.12306.cn/wificloud/resources/public/12306app/games/";
            DBTGameSDK.getInstance().setGameUrl(localUrl, netUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //刷新客运资讯
        if (adapter != null) {
            // With info already loaded the adapter is refreshed and flipping restarted; otherwise
            // the station in zixunCode is fetched.
            adapter.notifyDataSetChanged();
            if (vScrollLayout != null && !vScrollLayout.isFlipping()) {
                vScrollLayout.startFlipping();
            }
        } else {
            //获取咨询 地点
            SetCiXun(zixunCode);
        }
    }

    /**
     * 获取首页频道数据
     */
    private void getOneLevelChannelData() {

        // Picks which channel request App runs depending on whether App reports the device as on a
        // train.
        if (App.get().isInTrain()) {
            App.requestWithCar(getActivity());
        } else {
            App.requestWithoutCar(getActivity());
        }
    }


    protected int dp2px(float dp) {
        // Rounds to the nearest pixel, e.g. 15 dp at density 1.5 is 22.5 plus 0.5, giving 23.
        float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 获取小说、酒店、旅游频道的码等参数
     */
    private void getAppInitParams(final String devOs, final String appVer) {
        // Errors are ignored, so the three ids keep their empty defaults.
        FinalHttp.with(ApiService.class)
                .getAppInitParam(devOs, appVer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BeanAppInitParam>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BeanAppInitParam beanAppInitParam) {

                        mNovelId = beanAppInitParam.getData().getNODE_NOVEL();
                        mHotalId = beanAppInitParam.getData().getNODE_HOTEL();
                        mNewId = beanAppInitParam.getData().getNODE_NEWS();
                    }
                });
    }


    //转换的效果
    public void Getswitch() {
        // Not yet swapped: the button turns 180 degrees while the origin label slides right by
        // temp1 and the destination label left by temp2 less 50 px; e.g. screen 1080, temp3 120
        // and label width 96 give temp1 = 1080 - 120 - 120 - 96 = 744.
        if (!zhuanFlg) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(wifi_switch, "rotation", 0, 100, 180);
            animator.setDuration(600);
            animator.start();

            temp1 = screenWinth - temp3 - temp3 - wifi_originating_place_width;
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(wifi_originating_place, "translationX", 0, temp1, temp1);
            animator2.setDuration(1000);
            animator2.start();

            temp2 = screenWinth - temp3 - temp3 - wifi_destination_width;
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(wifi_destination, "translationX", 0, -(temp2) + 50, -(temp2) + 50);
            animator3.setDuration(1000);
            animator3.start();

            zhuanFlg = true;
        } else {
            // Swapping back runs the same slides in reverse, from the stored temp1 and temp2 to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(wifi_switch, "rotation", 0, -180, -180);
            animator.setDuration(600);
            animator.start();

            ObjectAnimator animator2 = ObjectAnimator.ofFloat(wifi_originating_place, "translationX", temp1, 0, 0);
            animator2.setDuration(1000);
            animator2.start();

            ObjectAnimator animator3 = ObjectAnimator.ofFloat(wifi_destination, "translationX", -(temp2) + 50, 0, 0);
            animator3.setDuration(1000);
            animator3.start();
            zhuanFlg = false;
        }
        // Both directions add a 600 ms pulse that shrinks the button to 80% and back.
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(wifi_switch, "scaleY", 1, 0.8f, 1);
        animator4.setDuration(600);
        animator4.start();

        ObjectAnimator animator5 = ObjectAnimator.ofFloat(wifi_switch, "scaleX", 1, 0.8f, 1);
        animator5.setDuration(600);
        animator5.start();

        String wifiplace;
        String wifidestination;
        // After the flag flips, the label now on the left holds the start name: the origin label
        // when not swapped, the destination label when swapped.
        if (!zhuanFlg) {
            wifiplace = wifi_originating_place.getText().toString();
            wifidestination = wifi_destination.getText().toString();
        } else {
            wifiplace = wifi_destination.getText().toString();
            wifidestination = wifi_originating_place.getText().toString();
        }
        try {
            // The station list is read from the station.json asset and parsed on every swap; each
            // bean is rebuilt from the entry whose name matches exactly, and a name with no match,
            // or an IOException, leaves that bean unchanged.
            String string = FinalKit.inputStream2String(getActivity().getAssets().open("station.json"));
            TrainNumber trainNumber = GsonUtil.get().fromJson(string, TrainNumber.class);
            List<ContactSortModel> data = trainNumber.getData();
            for (int i = 0; i < data.size(); i++) {
                if (wifiplace.equals(data.get(i).getStationName())) {
                    ContactSortModel netBean = new ContactSortModel();
                    ContactSortModel dataBean = data.get(i);
                    netBean.setPinyin(dataBean.getPinyin());
                    netBean.setPinyinShort(dataBean.getPinyinShort());
                    netBean.setStationOrder(dataBean.getStationOrder());
                    netBean.setStationCode(dataBean.getStationCode());
                    netBean.setStationName(dataBean.getStationName());
                    dataBean1 = netBean;
                }
                if (wifidestination.equals(data.get(i).getStationName())) {
                    ContactSortModel netBean1 = new ContactSortModel();
                    ContactSortModel dataBean = data.get(i);
                    netBean1.setPinyin(dataBean.getPinyin());
                    netBean1.setPinyinShort(dataBean.getPinyinShort());
                    netBean1.setStationOrder(dataBean.getStationOrder());
                    netBean1.setStationCode(dataBean.getStationCode());
                    netBean1.setStationName(dataBean.getStationName());
                    dataBean2 = netBean1;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否能进入h5页面
     */
    private void checkH5() {
        // Asks the server whether the user may use the seat-change pages: status 0 with isAgree 0
        // opens the notice page with the returned URL, isAgree 1 opens the change page, other
        // isAgree values do nothing, and a non-zero status shows the server message.
        FinalHttp.with(ApiService.class)
                .selectByUserId()
                .compose(FinalHttp.progress(false))
                .subscribe(Objects.requireNonNull(FinalHttp.get()).new Callback<CheckResult>() {
                    @Override
                    public void onSuccess(CheckResult result) {
                        if (result.getStatus() == 0) {
                            //判断状态
                            if (result.getData().getIsAgree() == 0) {
                                //跳转到换座须知页面
                                intent = new Intent(getContext(), ChangeNoteCheckActivity.class);
                                intent.putExtra("url", result.getData().getUrl());
                                startActivity(intent);
                            } else if (result.getData().getIsAgree() == 1) {
                                //跳转到换座页面
                                startActivity(new Intent(getContext(), ChangeActivity.class));
                            }
                        } else {
                            ToastUtils.show(getContext(), result.getMessage());
                        }
                    }
                });
    }


    /**
     * 创建搜索记录
     */
    private void createSiteRecord(List<ContactSortModel> siteStartlist, List<ContactSortModel> siteEndlist) {
        // Hides the history area and clear button when the start list is empty, then rebuilds
        // every row and mSiteRecordList from scratch in list order, so the duplicate keys match
        // what is drawn; the two lists must be the same length.
        if (siteStartlist == null || siteStartlist.size() <= 0) {
            linearLayout_site_record.setVisibility(View.GONE);
            textview_clear_record.setVisibility(View.GONE);
        } else {
            linearLayout_site_record.setVisibility(View.VISIBLE);
            textview_clear_record.setVisibility(View.VISIBLE);
        }
        linearLayout_site_record.removeAllViews();
        mSiteRecordList.clear();
        for (int i = 0; i < siteStartlist.size(); i++) {
            final TextView textview = new TextView(getContext());

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 25 left margin is in pixels, while setTextSize(12) is in sp.
            lp.setMargins(25, 0, 0, 0);

            textview.setLayoutParams(lp);

            textview.setTextColor(getResources().getColor(R.color.text_gray1));
            textview.setTextSize(12);
            textview.setText(siteStartlist.get(i)
                    .getStationName() + "--" + siteEndlist.get(i).getStationName());

            // Each row keeps its own start and end beans as tags, so a tap restores that pair
            // without looking up the lists.
            textview.setTag(R.id.tag_start, siteStartlist.get(i));
            textview.setTag(R.id.tag_end, siteEndlist.get(i));

            linearLayout_site_record.addView(textview);
            mSiteRecordList.add(siteStartlist.get(i)
                    .getStationName() + siteEndlist.get(i).getStationName());

            // 点击事件
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dataBean1 = (ContactSortModel) textview.getTag(R.id.tag_start);
                    dataBean2 = (ContactSortModel) textview.getTag(R.id.tag_end);
                    // The names go into the labels according to zhuanFlg so that the left label
                    // shows dataBean1.
                    if (!zhuanFlg) {
                        wifi_originating_place.setText(dataBean1.getStationName());
                        wifi_destination.setText(dataBean2.getStationName());
                    } else {
                        wifi_originating_place.setText(dataBean2.getStationName());
                        wifi_destination.setText(dataBean1.getStationName());
                    }
                }
            });
        }
    }

    /**
     * 判断是否已添加过记录（防止重复）
     */
    private boolean hasAddRecord(String startsiteendSite) {
        // Linear scan with equals; e.g. 北京上海 already in the list returns true and the query button
        // skips re-adding it.
        for (int i = 0; i < mSiteRecordList.size(); i++) {
            if (mSiteRecordList.get(i).equals(startsiteendSite)) {
                return true;
            }
        }
        return false;
    }
}
