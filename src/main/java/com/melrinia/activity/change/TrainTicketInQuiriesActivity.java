/*
 * Shows the trains between two stations on one date: a horizontal strip of dates, a header list of
 * picked trains, and a sorted main list below it. Every query runs through setPricejiexi, whether
 * it comes from onCreate, a refresh, a tap on the strip or a date from the picker. setPricejiexi
 * starts a ten-second timeout and requests fares. setjiexiSpareticket then fetches the ticket rows
 * and tries further endpoints when one fails. setjiexiFuxinhao parses each row into a
 * SpareTicketBean, joins the fares, filters the rows and, through the Zui methods, puts up to two
 * trains into SpareTicketheadlist. SetXianShi then stops the timeout and builds both adapters.
 */
package com.melrinia.activity.change;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.CalendarDay;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melrinia.ApiService;
import com.melrinia.R;
import com.melrinia.activity.Main2Activity;
import com.melrinia.adapter.change.TimeMyadaper;
import com.melrinia.base.adapter.TicketAdapter;
import com.melrinia.base.adapter.TicketAdapterhean;
import com.melrinia.bean.cache.CuoWuChaXuBean;
import com.melrinia.bean.cache.FuXinHaoBean;
import com.melrinia.bean.cache.Mybean;
import com.melrinia.bean.cache.PriceBean;
import com.melrinia.bean.cache.SpareTicketBean;
import com.melrinia.bean.cache.TrmeBean;
import com.melrinia.bean.gaode.QueryResultDao;
import com.melrinia.bean.gaode.SmallestCoinsDao;
import com.melrinia.bean.gaode.zhuangtaiDao;
import com.melrinia.util.DateUtil;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.MyStringCallback;
import com.melrinia.util.NetworkUtil;
import com.melrinia.view.customview.ContactSortModel;
import com.melrinia.view.customview.SpacesItemDecoration;
import com.melrinia.view.customview.WrapContentLinearLayoutManager;
import com.melrinia.view.dao.UtilsClick;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for the back image, the date row and the four sort headers, and as
 * the date picker's listener. onClick switches on the view id, and onDateSet receives the picked
 * day.
 */
public class TrainTicketInQuiriesActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Holds one TrmeBean per date from DateUtil.get7date, with year, month and day kept apart. The
     * strip adapter and strip taps read it by position, so a position in the strip is also an
     * index into this list.
     */
    List<TrmeBean> trmeBeansList = new ArrayList<>();
    private Intent intent;
    /**
     * Travel date as year-month-day text joined with dashes. It starts from the intent extra and
     * is replaced by strip taps and onDateSet, so onRefresh and both adapters use the date last
     * chosen.
     */
    private String timedate;
    /**
     * Position of the selected date in the strip, held as text. GetZhiDing parses it with
     * Integer.parseInt, so it has to hold a whole number.
     */
    private String xiabaio;
    private ContactSortModel wifi_originating_place;
    private ContactSortModel wifi_destination;
    /**
     * Sent unchanged as purpose_codes on every ticket request. The fare request also maps it to a
     * ticketType. equals is called on it, so the extra must be present.
     */
    private String wifi_renisCheckbox;
    /**
     * GaoTieWifi, GaoTieChengJi and RuanWo are passed to QueryResultDao for filtering and compared
     * with "1" to choose the header picks. equals is called on each, so all three extras must be
     * present.
     */
    private String GaoTieWifi;
    private String GaoTieChengJi;
    private String RuanWo;
    private Calendar calendar;
    private DatePickerDialog datePickerDialog;
    private RelativeLayout train_title;
    private ImageView imagereturn;
    private TextView textviewheader;
    private RecyclerView trainticlet_recyclerView;
    private LinearLayout trainticlet_rl;
    private TimeMyadaper timeMyadaper;
    private View inflate;
    private RecyclerView mRecyclerView_head;
    private XRecyclerView train_xRecyclerView;
    private LinearLayout train_twe;
    /**
     * Both adapters are created anew by SetXianShi after each query. The four sort taps and
     * onRefresh use whichever ticketAdapter the last SetXianShi run created.
     */
    private TicketAdapterhean ticketAdapterhean;
    private TicketAdapter ticketAdapter;
    private LinearLayout train_fashitimeLinearLayout;
    private ImageView facheimage;
    private ImageView train_haoshiimage;
    private LinearLayout train_haoshitiemLinearLayout;
    private ImageView train_daodaimage;
    private LinearLayout train_daodatimeLinearLayout;
    private ImageView train_priceimage;
    private TextView train_price;
    /**
     * Result of the per-row train-code lookup in setjiexiFuxinhao. It is set back to "无" before
     * each row and to "是" on a match, then copied into that row's bean.
     */
    String flasfuxinghao = "无";

    /**
     * Trains picked for the header list. SetXianShi removes them from mspareTicket so that no
     * train is shown in both lists.
     */
    List<SpareTicketBean> SpareTicketheadlist = new ArrayList<>();
    /**
     * Every row parsed from the last response, before any filtering. The four sort taps sort this
     * list, not mspareTicket.
     */
    List<SpareTicketBean> SpareTicketlist = new ArrayList<>();
    /**
     * Spacing for the main list's item decoration. SetXianShi sets it to 0 after first use, so
     * later calls add a decoration with spacing 0.
     */
    int space = 15;
    private TextView train_fashitime;
    private TextView train_haoshitiem;
    private TextView train_daodatime;

    /**
     * flas lets ZuiShaoTiem add one train only, and flas2 does the same for the price picks. Both
     * start true and are set back to true before each later query; otherwise the header gets no
     * new pick.
     */
    boolean flas = true;
    boolean flas2 = true;
    /**
     * Sort states of the four headers, handed to zhuangtaiDao and SmallestCoinsDao. Each tap
     * replaces one of them with the value its sort method returns.
     */
    boolean facheflas = false;
    boolean haoshiflas = false;
    boolean daodaflas = false;
    boolean priceflas = false;
    /**
     * Stays null in this class and is passed as it is to TicketAdapter.
     */
    String mTime = null;
    /**
     * Set by GetZhiDing when the target date lies past the last visible item. The scroll listener
     * then makes one more adjustment after the jump.
     */
    private boolean move = false;

    /**
     * List shown in the main list: rows filtered by QueryResultDao, minus the header picks, sorted
     * by departure minute. Each successful setjiexiFuxinhao response replaces it with a new list.
     */
    private List<SpareTicketBean> mspareTicket = null;
    /**
     * Timeout timer of the current query. setPricejiexi replaces it, and SetXianShi, the
     * empty-result branch and onDestroy cancel it.
     */
    Timer tianapi;
    /**
     * Tick state shared with the timer thread. It is 1 before the first tick and 0 before the
     * second, which sends the timeout. SetXianShi sets it to -1, so later ticks send nothing.
     */
    int mTimer = 1;
    private ProgressDialog progressDialog;
    /**
     * train_wuwang is shown on network failure, on request errors and on timeout.
     * train_liechexiangxi is shown when there are no fares, when there is no header pick, or when
     * the train-code request fails.
     */
    private LinearLayout train_wuwang;
    private LinearLayout train_liechexiangxi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the search from the intent: station models, date, purpose code, strip position and
        // the three option flags. inview dereferences both station models, so those extras must be
        // present.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_ticket_in_quiries);
        calendar = Calendar.getInstance();
        // The picker opens on today's date. onClick sets its allowed range each time it is shown.
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);

        intent = getIntent();
        timedate = intent.getStringExtra("timedate");
        wifi_originating_place = (ContactSortModel) intent.getSerializableExtra("wifi_originating_place");
        wifi_destination = (ContactSortModel) intent.getSerializableExtra("wifi_destination");
        wifi_renisCheckbox = intent.getStringExtra("wifi_renisCheckbox");
        xiabaio = intent.getStringExtra("xiabiao");
        Log.e("TAG", "onCreate: " + timedate);
        Log.e("TAG", "onCreate: " + wifi_originating_place);
        Log.e("TAG", "onCreate: " + wifi_destination);
        Log.e("TAG", "onCreate: " + wifi_renisCheckbox);
        GaoTieWifi = intent.getStringExtra("GaoTieWifi");
        GaoTieChengJi = intent.getStringExtra("GaoTieChengJi");
        RuanWo = intent.getStringExtra("RuanWo");
        //初始化
        inview();
    }


    private void inview() {
        // mspareTicket gets a list here, before the refresh listener or a query can clear it.
        mspareTicket = new ArrayList<>();

        Log.e("TAG", "run: dsdsdsdsd1");
        train_twe = (LinearLayout) findViewById(R.id.train_twe);
        train_title = (RelativeLayout) findViewById(R.id.train_title);
        imagereturn = (ImageView) findViewById(R.id.imagereturn);
        textviewheader = (TextView) findViewById(R.id.textviewheader);
        // The title joins the departure and arrival station names with a dash.
        textviewheader.setText(wifi_originating_place.getStationName() + "—" + wifi_destination.getStationName());
        trainticlet_recyclerView = (RecyclerView) findViewById(R.id.trainticlet_RecyclerView);
        trainticlet_rl = (LinearLayout) findViewById(R.id.trainticlet_rl);
        train_xRecyclerView = (XRecyclerView) findViewById(R.id.train_XRecyclerView);
        train_fashitime = (TextView) findViewById(R.id.train_fashitime);
        facheimage = (ImageView) findViewById(R.id.facheimage);
        train_haoshitiem = (TextView) findViewById(R.id.train_haoshitiem);
        train_haoshiimage = (ImageView) findViewById(R.id.train_haoshiimage);
        train_daodatime = (TextView) findViewById(R.id.train_daodatime);
        train_daodaimage = (ImageView) findViewById(R.id.train_daodaimage);
        train_price = (TextView) findViewById(R.id.train_price);
        train_priceimage = (ImageView) findViewById(R.id.train_priceimage);
        train_liechexiangxi = (LinearLayout) findViewById(R.id.train_liechexiangxi);
        train_wuwang = (LinearLayout) findViewById(R.id.train_wuwang);

        //发车点击
        train_fashitimeLinearLayout = (LinearLayout) findViewById(R.id.train_fashitimeLinearLayout);
        //历时点击
        train_haoshitiemLinearLayout = (LinearLayout) findViewById(R.id.train_haoshitiemLinearLayout);
        //到达点点击
        train_daodatimeLinearLayout = (LinearLayout) findViewById(R.id.train_daodatimeLinearLayout);

        // All clicks go to onClick. For the price sort the TextView train_price itself is the
        // target, while the other three sorts use their row layouts.
        imagereturn.setOnClickListener(this);
        trainticlet_rl.setOnClickListener(this);
        train_fashitimeLinearLayout.setOnClickListener(this);
        train_haoshitiemLinearLayout.setOnClickListener(this);
        train_daodatimeLinearLayout.setOnClickListener(this);
        //价格点击
        train_price.setOnClickListener(this);


        // The header picks live in a RecyclerView inflated from ticket_item_head and added as the
        // XRecyclerView header, so they scroll together with the main list.
        inflate = View.inflate(this, R.layout.ticket_item_head, null);
        mRecyclerView_head = (RecyclerView) inflate.findViewById(R.id.tick_item_hean_item);
        train_xRecyclerView.addHeaderView(inflate);
        train_xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears the lists and flags, then restarts the query for the current timedate.
                // The list is notified and refreshComplete is called straight away, before the new
                // data arrives; SetXianShi later sets a fresh adapter.
                SpareTicketlist.clear();
                SpareTicketheadlist.clear();
                mspareTicket.clear();
                flasfuxinghao = "无";
                flas = true;
                flas2 = true;
                Log.e("TAG", "onRefresh: " + timedate);
                setPricejiexi(wifi_originating_place.getStationCode(), wifi_destination.getStationCode(), timedate, wifi_renisCheckbox);
                ticketAdapter.notifyDataSetChanged();
                train_xRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                train_xRecyclerView.loadMoreComplete();
            }
        });
        // getTiem must run before getDate, because the strip adapter is built from trmeBeansList.
        getTiem();
        Log.e("TAG", "inview: " + xiabaio);
        getDate(xiabaio);
        // The first query, using the date and station codes from the intent.
        setPricejiexi(wifi_originating_place.getStationCode(), wifi_destination.getStationCode(), timedate, wifi_renisCheckbox);
    }


    /**
     * Final step of a successful query, reached from setjiexiFuxinhao on the main thread. It stops
     * the timeout, builds the header adapter, removes header trains from mspareTicket, sorts the
     * rest by departure minute and sets a new main adapter.
     */
    public void SetXianShi() {
        // Setting -1 before cancel means a tick that runs after this point matches neither 1 nor 0
        // and sends no timeout message.
        mTimer = -1;
        tianapi.cancel();
        Log.e("TAG", "run: dsdsdsdsd2");
        // With no header pick, the no-train view replaces the no-network view. The lists below are
        // still set up.
        if (SpareTicketheadlist.size() == 0) {
            tianapi.cancel();
            train_wuwang.setVisibility(View.GONE);
            train_liechexiangxi.setVisibility(View.GONE);
            train_liechexiangxi.setVisibility(View.VISIBLE);
            FinalHttp.get().closeDialog();
        }
        mRecyclerView_head.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ticketAdapterhean = new TicketAdapterhean(SpareTicketheadlist, this, wifi_originating_place, wifi_destination, timedate, wifi_renisCheckbox);
        mRecyclerView_head.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView_head.setAdapter(ticketAdapterhean);
        // The count is taken before the header trains are removed, so it includes them.
        Toast.makeText(this, "共查询到" + mspareTicket.size() + "趟列车", Toast.LENGTH_SHORT).show();
        train_xRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Drops from the main list the trains already shown in the header, from the end, so a
        // removal does not skip the train after it.
        for (int i = mspareTicket.size() - 1; i >= 0; i--) {
            // When only one train remains, it is compared with every header entry except the last.
            if (mspareTicket.size() == 1) {
                for (int j = 0; j < SpareTicketheadlist.size() - 1; j++) {
                    if (mspareTicket.get(i).getStationTrainCode().equals(SpareTicketheadlist.get(j).getStationTrainCode())) {
                        mspareTicket.remove(i);
                    }
                }
            } else {
                for (int j = 0; j < SpareTicketheadlist.size(); j++) {
                    // After a removal in an earlier j pass, i can equal the new size, and index
                    // i-1 is checked instead. Example: with mspareTicket [A,B,C] and header [C,A],
                    // at i=2 C matches and is removed, leaving size 2. For j=1, i equals 2, so B
                    // at index 1 is checked against A and does not match. Then i=1 keeps B and i=0
                    // removes A, leaving [B].
                    if (i == mspareTicket.size()) {
                        if (mspareTicket.get(i - 1).getStationTrainCode().equals(SpareTicketheadlist.get(j).getStationTrainCode())) {
                            mspareTicket.remove(i - 1);
                        }
                    } else {
                        if (mspareTicket.get(i).getStationTrainCode().equals(SpareTicketheadlist.get(j).getStationTrainCode())) {
                            mspareTicket.remove(i);
                        }
                    }
                }
            }
        }
        // Sorts by departure minute, which setjiexiFuxinhao computes as hours*60+minutes of the
        // start time. Values that small cannot overflow the subtraction.
        Comparator<SpareTicketBean> comparator = new Comparator<SpareTicketBean>() {
            @Override
            public int compare(SpareTicketBean s1, SpareTicketBean s2) {
                return s1.getChufatimewan() - s2.getChufatimewan();
            }
        };
        Collections.sort(mspareTicket, comparator);
        // TicketAdapter receives both the shown list and the header list, plus the search inputs.
        // A new adapter replaces the old one on every query.
        ticketAdapter = new TicketAdapter(mspareTicket, this, SpareTicketheadlist, wifi_originating_place, wifi_destination, timedate, mTime, wifi_renisCheckbox);
        // Decorations pile up, one per call. Only the first call's decoration has spacing 15.
        train_xRecyclerView.addItemDecoration(new SpacesItemDecoration(space));
        space = 0;
        train_xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        train_xRecyclerView.setItemViewCacheSize(20);
        train_xRecyclerView.setDrawingCacheEnabled(true);
        train_xRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        train_xRecyclerView.setAdapter(ticketAdapter);
        // Closes the progress dialog shown while the ticket rows were loading.
        FinalHttp.get().closeDialog();
    }


    /***
     * 请求日期
     */
    public void getTiem() {
        // Each date string is split on '-' and must yield at least three parts: year, month, day.
        // Entries are appended to trmeBeansList, not replaced.
        List<String> date = DateUtil.get7date();
        for (int i = 0; i < date.size(); i++) {
            String[] split = date.get(i).split("-");

            TrmeBean trmeBean = new TrmeBean();
            trmeBean.setDateYear(split[0]);
            trmeBean.setDateYue(split[1]);
            trmeBean.setDateRi(split[2]);
            trmeBeansList.add(trmeBean);
        }
    }

    /*
    * 设置日期
    * */
    public void getDate(String xiabaio) {
        // Builds a new horizontal strip adapter on each call, from inview and from onDateSet. The
        // adapter is handed xiabaio as the selected position, and GetZhiDing then scrolls to it.
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        trainticlet_recyclerView.setLayoutManager(ms);
        timeMyadaper = new TimeMyadaper(trmeBeansList, this, timedate, xiabaio);
        trainticlet_recyclerView.setItemAnimator(new DefaultItemAnimator());
        trainticlet_recyclerView.setAdapter(timeMyadaper);
        timeMyadaper.setOnItemClickLitener(new TimeMyadaper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, TextView textView, int position) {
                // The tap is handled only when UtilsClick.isFastClick returns true.
                if (UtilsClick.isFastClick()) {
                    //清除历史记录
                    SpareTicketheadlist.clear();
                    // mspareTicket is left as it is here. setjiexiFuxinhao clears it when the
                    // response arrives.
                    SpareTicketlist.clear();
                    flas = true;
                    flas2 = true;
                    flasfuxinghao = "无";
                    Log.e("TAG", "onItemClick: " + wifi_originating_place.getStationCode() + wifi_destination.getStationCode() + trmeBeansList.get(position).getDateYear() + "-" + trmeBeansList.get(position).getDateYue() + "-" + trmeBeansList.get(position).getDateRi() + wifi_renisCheckbox);
                    // timedate is updated before the request, so a later pull-to-refresh uses the
                    // tapped date.
                    timedate = trmeBeansList.get(position).getDateYear() + "-" + trmeBeansList.get(position).getDateYue() + "-" + trmeBeansList.get(position).getDateRi();
                    setPricejiexi(wifi_originating_place.getStationCode(), wifi_destination.getStationCode(), trmeBeansList.get(position).getDateYear() + "-" + trmeBeansList.get(position).getDateYue() + "-" + trmeBeansList.get(position).getDateRi(), wifi_renisCheckbox);
                }
            }
        });
        GetZhiDing(xiabaio);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagereturn:
                // Back starts Main2Activity with a new intent and then finishes this screen.
                Intent intent = new Intent(this, Main2Activity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.trainticlet_rl:

                // The picker accepts days from now up to a fixed offset later. Tapping a day does
                // not close it, and the chosen date arrives in onDateSet.
                datePickerDialog.setDateConstraints(new CalendarDay(System.currentTimeMillis()), new CalendarDay(System.currentTimeMillis() + 2505600000L));
                datePickerDialog.setCloseOnSingleTapDay(false);
                datePickerDialog.show(getSupportFragmentManager(), "");

                break;
            case R.id.train_fashitimeLinearLayout://发车排序
                // Each sort case first redraws all four headers from the four current flags. It
                // then sorts SpareTicketlist through SmallestCoinsDao, passing its own flag and
                // the adapter, and keeps the returned flag for the next tap.
                zhuangtaiDao.getZhuangtai(train_fashitime, facheimage,
                        train_haoshitiem, train_haoshiimage,
                        train_daodatime, train_daodaimage,
                        train_price, train_priceimage,
                        this, facheflas, haoshiflas, daodaflas, priceflas);
                boolean chufa = SmallestCoinsDao.getChufa(facheflas, SpareTicketlist, train_fashitime, facheimage, this, ticketAdapter);
                facheflas = chufa;
                break;
            case R.id.train_haoshitiemLinearLayout://历时排序
                zhuangtaiDao.getZhuangtai(train_fashitime, facheimage,
                        train_haoshitiem, train_haoshiimage,
                        train_daodatime, train_daodaimage,
                        train_price, train_priceimage,
                        this, facheflas, haoshiflas, daodaflas, priceflas);
                // Same pattern as the departure sort, using the duration flag and views.
                boolean HaoShi = SmallestCoinsDao.getHaoShi(haoshiflas, SpareTicketlist, train_haoshitiem, train_haoshiimage, this, ticketAdapter);
                haoshiflas = HaoShi;
                break;
            case R.id.train_daodatimeLinearLayout://到达点排序
                zhuangtaiDao.getZhuangtai(train_fashitime, facheimage,
                        train_haoshitiem, train_haoshiimage,
                        train_daodatime, train_daodaimage,
                        train_price, train_priceimage,
                        this, facheflas, haoshiflas, daodaflas, priceflas);
                // Same pattern, using the arrival flag and views.
                boolean Daoda = SmallestCoinsDao.getDaoDa(daodaflas, SpareTicketlist, train_daodatime, train_daodaimage, this, ticketAdapter);
                daodaflas = Daoda;
                break;
            case R.id.train_price://价格排序
                zhuangtaiDao.getZhuangtai(train_fashitime, facheimage,
                        train_haoshitiem, train_haoshiimage,
                        train_daodatime, train_daodaimage,
                        train_price, train_priceimage,
                        this, facheflas, haoshiflas, daodaflas, priceflas);
                // Same pattern, using the price flag and views.
                boolean price = SmallestCoinsDao.getPrice(priceflas, SpareTicketlist, train_price, train_priceimage, this, ticketAdapter);
                priceflas = price;
                break;
            default:
                break;
        }
    }


    /**
     * 价格解析
     **/
    public void setPricejiexi(final String stationCode, final String code, final String timedate, final String wifi_renisCheckbox) {
        // Entry point of every query. It starts the timeout, checks the network and requests fares
        // for the route and date. Only a successful fare response calls setjiexiSpareticket, so
        // ticket rows are fetched only after the fares are known.
        Log.e("TAG", "setPricejiexi: 开始请求价格");
        // The Timer is created on a short-lived thread. The timeout reaches the UI only through
        // mHandler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Each call cancels the Timer stored by the previous call and stores a new one
                // here. SetXianShi and the empty-result branch cancel the one stored last.
                if (tianapi != null) {
                    tianapi.cancel();
                }
                // Reset to 1 so the first tick sends 1, which mHandler ignores.
                mTimer = 1;
                tianapi = new Timer();
                // The first tick runs at once and the second 10000 ms later. If mTimer is still 0
                // at the second tick, the task sends 0 and cancels itself, and mHandler then shows
                // the no-network view.
                tianapi.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Log.e("TAG", "run: dsdsdsdsd1");
                        if (mTimer == 1) {
                            Message msg = new Message();
                            msg.obj = mTimer;
                            mHandler.sendMessage(msg);
                        } else if (mTimer == 0) {
                            Message msg = new Message();
                            msg.obj = mTimer;
                            mHandler.sendMessage(msg);
                            tianapi.cancel();
                        }
                        // Decremented after each check: 1 becomes 0 on the first tick, and 0
                        // becomes -1 on the second.
                        mTimer--;
                    }
                }, 0L, 10000L);

            }
        }.start();

        // Two status codes show the no-network view and skip the request. The timeout has already
        // been started by then.
        int appNetStatus = NetworkUtil.getAppNetStatus(this);

        if (appNetStatus == 43728) {
            train_wuwang.setVisibility(View.VISIBLE);
        } else if (appNetStatus == 43727) {
            train_wuwang.setVisibility(View.VISIBLE);
        } else {
            final Map<String, String> map = new HashMap<>();
            map.put("startStationCode", stationCode);
            map.put("endStationCode", code);
            map.put("trainDate", timedate);
            // The purpose code "0X00" maps to ticketType 3. Any other value maps to 1.
            if (wifi_renisCheckbox.equals("0X00")) {
                map.put("ticketType", "3");
            } else {
                map.put("ticketType", "1");
            }

            // Runs on the io scheduler and delivers on the main thread. Only onSuccess is
            // overridden here. requireNonNull throws NullPointerException at once if
            // FinalHttp.get() returns null.
            FinalHttp.with(ApiService.class).TrainTicketPriceList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Objects.requireNonNull(FinalHttp.get()).new Callback<PriceBean>() {
                @Override
                public void onSuccess(PriceBean priceBean) {
                    Log.e("TAG", "onNext: " + priceBean.getStatus());
                    Log.e("TAG", "setPricejiexi: 开始请求价格成功");
                    // Passes the fares on together with the same date text the fare request used.
                    setjiexiSpareticket(priceBean, timedate);
                }
            });

        }

    }

    /*
    *
    * 解析余票信息
    * */
    public void setjiexiSpareticket(final PriceBean priceBean2, final String timedate) {
        // Fetches ticket rows for the route and date and hands them, with the fares, to
        // setjiexiSpareticket's successor setjiexiFuxinhao. The three views are reset first, so an
        // earlier error view is hidden while loading.
        train_liechexiangxi.setVisibility(View.GONE);
        train_xRecyclerView.setVisibility(View.VISIBLE);
        train_wuwang.setVisibility(View.GONE);
        Log.e("TAG", "setPricejiexi: 请求车次开始");
        final Map<String, String> map = new HashMap<>();
        map.put("leftTicketDTO.train_date", timedate);
        map.put("leftTicketDTO.from_station", wifi_originating_place.getStationCode());
        map.put("leftTicketDTO.to_station", wifi_destination.getStationCode());
        map.put("purpose_codes", wifi_renisCheckbox);
        Log.e("TAG", "setjiexiSpareticket: " + timedate + wifi_originating_place.getStationCode() + wifi_destination.getStationCode() + wifi_renisCheckbox);
        // Delivered on the main thread, so onNext and onError can change views directly.
        FinalHttp.with(ApiService.class).PoastJieGouCuoWoBean(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(FinalHttp.<CuoWuChaXuBean>progress(true)).subscribe(new Observer<CuoWuChaXuBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("TAG", "setPricejiexi: 请求车次开始报错接口" + e.toString());
                // Shows the loading dialog while the fallback requests run.
                FinalHttp.get().showDialog(true, "正在加载，请稍后。。。");
                OkHttpUtils
                        .get()
                        .url("https://kyfw.12306.cn/otn/leftTicket/queryA")
                        .addParams("leftTicketDTO.train_date", timedate)
                        .addParams("leftTicketDTO.from_station", wifi_originating_place.getStationCode())
                        .addParams("leftTicketDTO.to_station", wifi_destination.getStationCode())
                        .addParams("purpose_codes", wifi_renisCheckbox)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                Log.e("TAG", "onError啊: " + e.toString());
                                String s = e.toString();
                                // The c_url is read from the exception text: the part between the
                                // first "{" and the first "}" is wrapped in braces again and
                                // parsed as JSON. This only works when the message holds one flat
                                // object. A nested object is cut at its first "}", and a message
                                // without braces names no c_url, so the query endpoint is asked next.
                                int start = s.indexOf("{");
                                int end = s.indexOf("}");
                                String getSignInfo = start < 0 || end < start ? "\"c_url\":\"query\"" : s.substring(start + 1, end);
                                String getSignInfo2 = "{" + getSignInfo + "}";
                                JsonParser parser = new JsonParser();
                                JsonElement parse = parser.parse(getSignInfo2);
                                Gson gson = new Gson();
                                CuoWuChaXuBean cuoWuChaXuBean = gson.fromJson(parse, CuoWuChaXuBean.class);
                                Log.e("TAG", "onError: " + cuoWuChaXuBean.getC_url());
                                // Asks the path named by the recovered c_url, with the same four
                                // parameters as before.
                                OkHttpUtils
                                        .get()
                                        .url("https://kyfw.12306.cn/otn/" + cuoWuChaXuBean.getC_url())
                                        .addParams("leftTicketDTO.train_date", timedate)
                                        .addParams("leftTicketDTO.from_station", wifi_originating_place.getStationCode())
                                        .addParams("leftTicketDTO.to_station", wifi_destination.getStationCode())
                                        .addParams("purpose_codes", wifi_renisCheckbox)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int i) {
                                                e.toString();
                                                // The last fixed path is tried when the c_url
                                                // request fails. Its own failure does nothing, which
                                                // leaves the timeout to show the no-network view.
                                                OkHttpUtils
                                                        .get()
                                                        .url("https://kyfw.12306.cn/otn/query")
                                                        .addParams("leftTicketDTO.train_date", timedate)
                                                        .addParams("leftTicketDTO.from_station", wifi_originating_place.getStationCode())
                                                        .addParams("leftTicketDTO.to_station", wifi_destination.getStationCode())
                                                        .addParams("purpose_codes", wifi_renisCheckbox)
                                                        .build()
                                                        .execute(new StringCallback() {
                                                            @Override
                                                            public void onError(Call call, Exception e, int i) {

                                                            }

                                                            @Override
                                                            public void onResponse(String s, int i) {
                                                                try {
                                                                    // Lenient reading lets Gson's JsonReader accept text
                                                                    // that strict JSON parsing would refuse.
                                                                    JsonReader reader = new JsonReader(new StringReader(s));
                                                                    reader.setLenient(true);
                                                                    Gson gson = new Gson();

                                                                    Mybean javaBean = gson.fromJson(reader, Mybean.class);
                                                                    List<String> result = javaBean.getData().getResult();
                                                                    List<PriceBean.DataBean> data = priceBean2.getData();
                                                                    //复兴号查询
                                                                    if (data != null && data.size() > 0) {
                                                                        setjiexiFuxinhao(result, data, priceBean2);
                                                                    } else {
                                                                        // With no fares for this date, the no-train view
                                                                        // shows and the rows are not parsed.
                                                                        train_liechexiangxi.setVisibility(View.VISIBLE);
                                                                        FinalHttp.get().closeDialog();

                                                                    }
                                                                } catch (Exception e) {
                                                                    // Any failure in reading the body or in getData or
                                                                    // getResult shows the no-network view.
                                                                    train_wuwang.setVisibility(View.VISIBLE);
                                                                    FinalHttp.get().closeDialog();
                                                                    e.printStackTrace();
                                                                }

                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onResponse(String s, int i) {
                                                try {
                                                    // A body that fails to parse here is not an end: the
                                                    // catch block sends the request on to another fixed
                                                    // path.
                                                    Log.e("TAG", "setPricejiexi: 请求车次开始url拼接成功");
                                                    JsonParser parser = new JsonParser();
                                                    JsonElement parse = parser.parse(s);
                                                    Gson gson = new Gson();
                                                    Mybean javaBean = gson.fromJson(parse, Mybean.class);
                                                    List<String> result = javaBean.getData().getResult();

                                                    List<PriceBean.DataBean> data = priceBean2.getData();
                                                    //复兴号查询
                                                    if (data != null && data.size() > 0) {
                                                        setjiexiFuxinhao(result, data, priceBean2);
                                                    } else {
                                                        train_liechexiangxi.setVisibility(View.VISIBLE);
                                                        FinalHttp.get().closeDialog();

                                                    }

                                                } catch (Exception e) {
                                                    Log.e("TAG", "onResponse: " + e.toString());
                                                    OkHttpUtils
                                                            .get()
                                                            .url("https://kyfw.12306.cn/otn/leftTicket/queryO")
                                                            .addParams("leftTicketDTO.train_date", timedate)
                                                            .addParams("leftTicketDTO.from_station", wifi_originating_place.getStationCode())
                                                            .addParams("leftTicketDTO.to_station", wifi_destination.getStationCode())
                                                            .addParams("purpose_codes", wifi_renisCheckbox)
                                                            .build()
                                                            .execute(new StringCallback() {
                                                                @Override
                                                                public void onError(Call call, Exception e, int i) {

                                                                }

                                                                @Override
                                                                public void onResponse(String s, int i) {
                                                                    // A lenient reader is used here. A body that still
                                                                    // cannot be read ends the chain with the no-network
                                                                    // view.
                                                                    JsonReader reader = new JsonReader(new StringReader(s));
                                                                    reader.setLenient(true);
                                                                    Gson gson = new Gson();

                                                                    Mybean javaBean;
                                                                    try {
                                                                        javaBean = gson.fromJson(reader, Mybean.class);
                                                                    } catch (Exception e) {
                                                                        train_wuwang.setVisibility(View.VISIBLE);
                                                                        FinalHttp.get().closeDialog();
                                                                        return;
                                                                    }
                                                                    List<String> result = javaBean.getData().getResult();
                                                                    List<PriceBean.DataBean> data = priceBean2.getData();
                                                                    //复兴号查询
                                                                    if (data != null && data.size() > 0) {
                                                                        setjiexiFuxinhao(result, data, priceBean2);
                                                                    } else {
                                                                        // Unlike the other branches, missing fares show the
                                                                        // no-network view here.
                                                                        train_wuwang.setVisibility(View.VISIBLE);
                                                                        FinalHttp.get().closeDialog();
                                                                    }
                                                                }
                                                            });

                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                // A body that is not JSON ends with the no-network view. Otherwise
                                // the status decides: true means the rows are in this body, false
                                // means the body names a c_url to ask next.
                                Log.e("TAG", "setPricejiexi: 请求车次开始报错接口报错接口成功");
                                JsonParser parser = new JsonParser();
                                Gson gson = new Gson();
                                Mybean javaBean;
                                try {
                                    JsonElement parse = parser.parse(s);
                                    javaBean = gson.fromJson(parse, Mybean.class);
                                } catch (Exception e) {
                                    train_wuwang.setVisibility(View.VISIBLE);
                                    FinalHttp.get().closeDialog();
                                    e.printStackTrace();
                                    return;
                                }
                                boolean status = javaBean.isStatus();
                                if (status) {
                                    List<String> result = javaBean.getData().getResult();
                                    Log.e("TAG", "onResponse: " + javaBean.getHttpstatus() + "状态");
                                    List<PriceBean.DataBean> data = priceBean2.getData();
                                    //复兴号查询
                                    if (data != null && data.size() > 0) {
                                        // Hides the no-train view before the rows are parsed.
                                        train_liechexiangxi.setVisibility(View.GONE);
                                        setjiexiFuxinhao(result, data, priceBean2);
                                    } else {
                                        train_liechexiangxi.setVisibility(View.VISIBLE);
                                        FinalHttp.get().closeDialog();

                                    }
                                } else {
                                    // Follows the c_url from the body with the same parameters. A
                                    // failure there shows the no-network view and leaves the
                                    // dialog to the timeout.
                                    String c_url = javaBean.getC_url();
                                    OkHttpUtils
                                            .get()
                                            .url("https://kyfw.12306.cn/otn/" + c_url)
                                            .addParams("leftTicketDTO.train_date", timedate)
                                            .addParams("leftTicketDTO.from_station", wifi_originating_place.getStationCode())
                                            .addParams("leftTicketDTO.to_station", wifi_destination.getStationCode())
                                            .addParams("purpose_codes", wifi_renisCheckbox)
                                            .build()
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e, int i) {
                                                    train_wuwang.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onResponse(String s, int i) {
                                                    Log.e("TAG", "setPricejiexi: 请求车次开始url拼接成功");
                                                    JsonParser parser = new JsonParser();
                                                    JsonElement parse = parser.parse(s);
                                                    Gson gson = new Gson();
                                                    Mybean javaBean = gson.fromJson(parse, Mybean.class);
                                                    List<String> result = javaBean.getData().getResult();

                                                    List<PriceBean.DataBean> data = priceBean2.getData();
                                                    //复兴号查询
                                                    if (data != null && data.size() > 0) {
                                                        setjiexiFuxinhao(result, data, priceBean2);
                                                    } else {
                                                        train_liechexiangxi.setVisibility(View.VISIBLE);
                                                        FinalHttp.get().closeDialog();
                                                    }
                                                }
                                            });

                                }
                            }
                        });

            }

            @Override
            public void onNext(CuoWuChaXuBean cuoWuChaXuBean) {
                // c_url is the only field read from this response. It is appended to the base
                // address as a path.
                String c_url = cuoWuChaXuBean.getC_url();
                Log.e("TAG", "onNext:ds+" + c_url);
                Log.e("TAG", "setPricejiexi: 请求车次开始请求完成");
                Log.e("TAG", "onNext: https://kyfw.12306.cn/otn/" + c_url);
                Log.e("TAG", "setPricejiexi: 请求车次开始url拼接");
                // The first call only supplies c_url. The ticket list itself comes from this
                // second request, sent with the same four parameters. An error from it shows
                // train_wuwang.
                OkHttpUtils
                        .get()
                        .url("https://kyfw.12306.cn/otn/" + c_url)
                        .addParams("leftTicketDTO.train_date", timedate)
                        .addParams("leftTicketDTO.from_station", wifi_originating_place.getStationCode())
                        .addParams("leftTicketDTO.to_station", wifi_destination.getStationCode())
                        .addParams("purpose_codes", wifi_renisCheckbox)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                train_wuwang.setVisibility(View.VISIBLE);
                                FinalHttp.get().closeDialog();
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                Log.e("TAG", "setPricejiexi: 请求车次开始url拼接成功");
                                // Rows come from data.result of the body. Each row is one
                                // '|'-separated string, parsed in setjiexiFuxinhao.
                                JsonParser parser = new JsonParser();
                                JsonElement parse = parser.parse(s);
                                Gson gson = new Gson();
                                Mybean javaBean = gson.fromJson(parse, Mybean.class);
                                List<String> result = javaBean.getData().getResult();

                                List<PriceBean.DataBean> data = priceBean2.getData();
                                //复兴号查询
                                if (data != null && data.size() > 0) {
                                    setjiexiFuxinhao(result, data, priceBean2);
                                } else {
                                    train_liechexiangxi.setVisibility(View.VISIBLE);
                                    FinalHttp.get().closeDialog();
                                }
                            }
                        });
            }
        });
    }

    public void setjiexiFuxinhao(final List<String> result, final List<PriceBean.DataBean> data, final PriceBean priceBean2) {
        // Parses the rows, marks each train found in a second list of train codes, joins fares by
        // train number, filters with the option flags, fills the header picks and calls
        // SetXianShi. All three lists are cleared first, so each result replaces the last one
        // rather than adding to it.
        Log.e("TAG", "setPricejiexi: 请求复习号查询开始");
        SpareTicketlist.clear();
        SpareTicketheadlist.clear();
        mspareTicket.clear();
        Map<String, String> map = new HashMap<>();
        // Revival_Train is sent with an empty map. Its data is a list of train codes, matched
        // against field 3 of each row.
        FinalHttp.with(ApiService.class).Revival_Train(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FuXinHaoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // If the code list fails, nothing is parsed and the no-train view shows.
                Log.e("TAG", "onError: " + e.toString() + "dsdsdsd复兴好");
                train_liechexiangxi.setVisibility(View.GONE);
                train_liechexiangxi.setVisibility(View.VISIBLE);
                FinalHttp.get().closeDialog();
            }

            @Override
            public void onNext(FuXinHaoBean fuXinHaoBean) {
                Log.e("TAG", "setPricejiexi: 请求复习号查询成功");
                List<String> data1 = fuXinHaoBean.getData();
                for (int i = 0; i < result.size(); i++) {
                    // The '|' is escaped because split takes a regex. Fields up to index 36 are
                    // read below, so each row needs at least 37 fields, or
                    // ArrayIndexOutOfBoundsException is thrown.
                    String[] split = result.get(i).split("\\|");
                    SpareTicketBean spareTicketBean = new SpareTicketBean();
                    flasfuxinghao = "无";
                    // The loop does not stop on a match. Any match leaves the flag at "是".
                    for (int j = 0; j < data1.size(); j++) {
                        if (data1.get(j).equals(split[3])) {
                            flasfuxinghao = "是";
                        }
                    }
                    spareTicketBean.setButtonTextInfo(split[1]);
                    spareTicketBean.setTrainNo(split[2]);
                    spareTicketBean.setStationTrainCode(split[3]);
                    spareTicketBean.setStartStationTelecode(split[4]);
                    spareTicketBean.setEndStationTelecode(split[5]);
                    spareTicketBean.setFromStationTelecode(split[6]);
                    spareTicketBean.setToStationTelecode(split[7]);
                    // The from and to station numbers are taken from fields 6 and 7, the same
                    // fields as the telecodes.
                    spareTicketBean.setFromStationNo(split[6]);
                    spareTicketBean.setToStationNo(split[7]);
                    spareTicketBean.setStartTime(split[8]);
                    spareTicketBean.setArriveTime(split[9]);
                    spareTicketBean.setLishi(split[10]);
                    spareTicketBean.setIsSupportCard(split[18]);
                    spareTicketBean.setSwzNum(split[32]);
                    spareTicketBean.setZyNum(split[31]);
                    spareTicketBean.setZeNum(split[30]);
                    spareTicketBean.setGrNum(split[21]);
                    spareTicketBean.setRwNum(split[23]);
                    spareTicketBean.setSrrbNum(split[33]);
                    spareTicketBean.setYwNum(split[28]); //硬卧
                    spareTicketBean.setRzNum(split[24]);
                    spareTicketBean.setYzNum(split[29]);
                    spareTicketBean.setWzNum(split[26]);
                    spareTicketBean.setExchangeTrainFlag(split[36]);
                    Log.e("TAG", "onNext: " + split[36]);
                    spareTicketBean.setFuxinghao(flasfuxinghao);
                    // The HH:mm start time becomes minutes since midnight. For example, "08:25"
                    // gives 8*60+25 = 505.
                    String[] split1 = split[8].split(":");
                    int mStartTime = Integer.parseInt(split1[0]) * 60 + Integer.parseInt(split1[1]);
                    spareTicketBean.setChufatimewan(mStartTime);
                    // The duration is read the same way. Arrival is start plus duration and does
                    // not wrap at midnight: start "22:30" (1350) plus "03:15" (195) gives 1545.
                    String[] zhongchengtirm = split[10].split(":");
                    int mZhongtime = Integer.parseInt(zhongchengtirm[0]) * 60 + Integer.parseInt(zhongchengtirm[1]);
                    spareTicketBean.setZhongchanglishitime(mZhongtime);
                    spareTicketBean.setDaodatime(mZhongtime + mStartTime);

                    // Fares are matched on train number, field 2. If several fare entries match,
                    // the last one wins. A train with no match gets no fares set.
                    for (int k = 0; k < data.size(); k++) {
                        if (data.get(k).getTrainNo().equals(split[2])) {
                            spareTicketBean.setSoftSeat(data.get(k).getSoftSeat());
                            spareTicketBean.setHardBerth(data.get(k).getHardBerth());
                            spareTicketBean.setMotorCarBerth(data.get(k).getMotorCarBerth());
                            spareTicketBean.setSoftBerth(data.get(k).getSoftBerth());
                            spareTicketBean.setFirstClassSeats(data.get(k).getFirstClassSeats());
                            spareTicketBean.setSecondClassSeat(data.get(k).getSecondClassSeat());
                            spareTicketBean.setHighGradeSoftBerth(data.get(k).getHighGradeSoftBerth());
                            spareTicketBean.setBusinessAndSpecialSeat(data.get(k).getBusinessAndSpecialSeat());
                            spareTicketBean.setNoSeat(data.get(k).getNoSeat());
                            spareTicketBean.setHardSeat(data.get(k).getHardSeat());
                        }
                    }
                    SpareTicketlist.add(spareTicketBean);
                }

                // mspareTicket becomes the filtered list returned by QueryResultDao.
                // SpareTicketlist still holds every row, and the sort taps use that one.
                mspareTicket = QueryResultDao.GetQueryresult(SpareTicketlist, GaoTieWifi, GaoTieChengJi, RuanWo);
                Log.e("TAG", "onNext: " + mspareTicket.size() + "返回的集合");
                // An empty result stops the timeout and shows the no-network view. The flow still
                // goes on into the pick methods and SetXianShi.
                if (mspareTicket.size() == 0) {
                    tianapi.cancel();
                    train_liechexiangxi.setVisibility(View.GONE);
                    train_wuwang.setVisibility(View.VISIBLE);
                    FinalHttp.get().closeDialog();
                }
                // The flags choose the price pick that follows the fastest train. ZuiShaoTiemPrice
                // runs for all three flags, RuanWo alone, or none. ZuiChengJiShaoPrice runs for
                // GaoTieChengJi alone or with RuanWo. ZuiWIFiShaoTiemPrice runs for GaoTieWifi
                // alone or with GaoTieChengJi. GaoTieWifi with RuanWo calls ZuiShaoTiem twice, and
                // the second call adds nothing because flas is already false.
                if (GaoTieWifi.equals("1") && GaoTieChengJi.equals("1") && RuanWo.equals("1")) {
                    ZuiShaoTiem(mspareTicket);
                    ZuiShaoTiemPrice(mspareTicket);
                } else if (GaoTieChengJi.equals("1") && RuanWo.equals("1")) {
                    ZuiShaoTiem(mspareTicket);
                    ZuiChengJiShaoPrice(mspareTicket);
                } else if (GaoTieWifi.equals("1") && GaoTieChengJi.equals("1")) {
                    ZuiShaoTiem(mspareTicket);
                    ZuiWIFiShaoTiemPrice(mspareTicket);
                } else if (GaoTieWifi.equals("1") && RuanWo.equals("1")) {
                    ZuiShaoTiem(mspareTicket);
                    ZuiShaoTiem(mspareTicket);
                } else if (GaoTieWifi.equals("1")) {
                    ZuiShaoTiem(mspareTicket);
                    ZuiWIFiShaoTiemPrice(mspareTicket);
                } else if (GaoTieChengJi.equals("1")) {
                    ZuiShaoTiem(mspareTicket);
                    ZuiChengJiShaoPrice(mspareTicket);
                } else if (RuanWo.equals("1")) {
                    ZuiShaoTiem(mspareTicket);
                    ZuiShaoTiemPrice(mspareTicket);
                } else {
                    ZuiShaoTiem(mspareTicket);
                    ZuiShaoTiemPrice(mspareTicket);
                }

                // Every path that reaches this point calls SetXianShi, an empty result included.
                SetXianShi();

            }
        });
    }

    /*
    *选择日期
    *  */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // Resets state, turns the picked date into year-month-day text, finds its strip position
        // as the gap in days from today, and queries that date.
        SpareTicketheadlist.clear();
        SpareTicketlist.clear();
        mspareTicket.clear();
        flas = true;
        flas2 = true;
        flasfuxinghao = "无";
        // monthOfYear counts from 0, hence the +1. The text is parsed and formatted again through
        // DateUtil with the same pattern.
        long stringToDate = DateUtil.getStringToDate(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, "yyyy-MM-dd");
        String dateToString = DateUtil.getDateToString(stringToDate, "yyyy-MM-dd");
        Log.e("TAG", "onDateSet: " + monthOfYear + "." + dayOfMonth);
        Date d = new Date();
        // Today is formatted and parsed back with the same pattern, so both dates fall at midnight
        // before they are subtracted.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String format = sdf.format(d);

        DateFormat.getDateInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = df.parse(format);
            date2 = df.parse(dateToString);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        long time1 = date1.getTime();
        long time2 = date2.getTime();
        // Math.abs keeps the gap positive. DateUtil.getDay turns the gap into the strip position.
        long time = Math.abs(time2 - time1);
        int day = DateUtil.getDay(time);
        Log.e("TAG", "onDateSet: " + day);
        xiabaio = day + "";
        // getDate rebuilds the strip with the new selection and already scrolls to it. The
        // GetZhiDing call after it scrolls again and adds one more scroll listener.
        getDate(xiabaio + "");
        GetZhiDing("" + day);
        Log.e("TAG", "onDateSet:点击日期后 " + xiabaio);
        // timedate is set so that pull-to-refresh uses the picked date.
        this.timedate = dateToString;
        setPricejiexi(wifi_originating_place.getStationCode(), wifi_destination.getStationCode(), dateToString, wifi_renisCheckbox);
    }


    public void GetZhiDing(final String xiao) {
        // Scrolls the date strip so that position xiao is in view. At or before the first visible
        // item, it uses scrollToPosition. Inside the visible range, it uses scrollBy with that
        // child's offset. Past the last visible item, it uses scrollToPosition and sets move.
        // Example: with 0 to 4 visible, "6" takes the last case.
        final LinearLayoutManager manager = (LinearLayoutManager) trainticlet_recyclerView.getLayoutManager();
        int fir = manager.findFirstVisibleItemPosition();
        int end = manager.findLastVisibleItemPosition();
        // xiao must be a decimal integer string, or parseInt throws NumberFormatException.
        final int p = Integer.parseInt(xiao);
        if (p <= fir) {
            trainticlet_recyclerView.scrollToPosition(p);
        } else if (p <= end) {
            // getChildAt takes an index among attached children, so p - fir converts the position
            // into that index. For example, fir 2 and p 4 read child 2.
            int top = trainticlet_recyclerView.getChildAt(p - fir).getTop();
            trainticlet_recyclerView.scrollBy(0, top);
        } else {
            trainticlet_recyclerView.scrollToPosition(p);
            move = true;
        }
        // Each call adds a new listener and none is removed. All of them read the shared move
        // flag, so only the first one to see it set acts.
        trainticlet_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (move) {
                    move = false;
                    // n is the target's child index after the jump. The bounds check skips the
                    // adjustment when the target is not attached.
                    int n = p - manager.findFirstVisibleItemPosition();
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        recyclerView.scrollBy(0, recyclerView.getChildAt(n).getTop());
                    }
                }
            }
        });
    }

    /**
     * Built with the no-argument constructor while the activity is created, so it handles messages
     * on the main looper even when they are sent from the Timer thread. Only the value 0 acts: it
     * closes the dialog, hides both lists and shows the no-network view.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is the Integer that the timer task boxed from mTimer.
            int i = (Integer) msg.obj;
            if (i == 0) {
                FinalHttp.get().closeDialog();
                Log.e("TAG", "run: dsdsdsdsd");
                train_liechexiangxi.setVisibility(View.GONE);
                train_xRecyclerView.setVisibility(View.GONE);
                train_wuwang.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timeout timer, so no new tick runs after the screen is gone.
        if (tianapi != null) {
            tianapi.cancel();
        }
    }

    public void getProgressDialog() {

    }

    /**
     * Adds to the header the first train whose duration in minutes equals the minimum from
     * SmallestCoinsDao. flas blocks later matches and later calls. For example, durations 120, 95,
     * 95 add only the second train.
     */
    public void ZuiShaoTiem(List<SpareTicketBean> spareTicketBeans) {
        int smallestCoins = SmallestCoinsDao.getSmallestCoins(spareTicketBeans);
        for (int j = 0; j < spareTicketBeans.size(); j++) {
            if (spareTicketBeans.get(j).getZhongchanglishitime() == smallestCoins) {
                if (flas) {
                    SpareTicketBean spareTicketBean = spareTicketBeans.get(j);
                    Log.e("TAG", "ZuiShaoTiem: " + spareTicketBean.getStationTrainCode());
                    SpareTicketheadlist.add(spareTicketBean);
                    flas = false;
                }
            }
        }
    }


    /**
     * Price pick. It adds the first train whose price equals the minimum from
     * getPriceSmallestCoins, which is read before any 0 is replaced. It does not check the header,
     * so the fastest train can be picked here too.
     */
    public void ZuiShaoTiemPrice(List<SpareTicketBean> spareTicketBeans) {
        float priceSmallestCoins = SmallestCoinsDao.getPriceSmallestCoins(spareTicketBeans);
        for (int j = 0; j < spareTicketBeans.size(); j++) {
            // The bean itself is changed, so both adapters show 99999 for such trains.
            if (spareTicketBeans.get(j).getPrice() == 0) {
                spareTicketBeans.get(j).setPrice(99999);
            }
            if (flas2) {
                if (priceSmallestCoins == spareTicketBeans.get(j).getPrice()) {
                    SpareTicketBean spareTicketBean = spareTicketBeans.get(j);
                    SpareTicketheadlist.add(spareTicketBean);
                    flas2 = false;
                }
            }

        }
    }


    /**
     * Works like ZuiShaoTiemPrice, but skips a train already in the header. A single train is
     * picked whatever its price.
     */
    public void ZuiWIFiShaoTiemPrice(List<SpareTicketBean> spareTicketBeans) {
        float priceSmallestCoins = SmallestCoinsDao.getPriceSmallestCoins(spareTicketBeans);
        for (int j = 0; j < spareTicketBeans.size(); j++) {
            if (spareTicketBeans.get(j).getPrice() == 0) {
                spareTicketBeans.get(j).setPrice(99999);
            }
            Log.e("TAG", "ZuiWIFiShaoTiemPrice: dsd");
            if (flas2) {
                // The header holds the same bean objects as this list, so contains finds the
                // fastest pick whether or not equals is overridden.
                if (spareTicketBeans.size() == 1) {
                    SpareTicketBean spareTicketBean = spareTicketBeans.get(0);
                    SpareTicketheadlist.add(spareTicketBean);
                    flas2 = false;
                    Log.e("TAG", "ZuiWIFiShaoTiemPrice: dsd2");
                } else if (priceSmallestCoins == spareTicketBeans.get(j).getPrice() && !SpareTicketheadlist.contains(spareTicketBeans.get(j))) {
                    SpareTicketBean spareTicketBean = spareTicketBeans.get(j);
                    SpareTicketheadlist.add(spareTicketBean);
                    flas2 = false;
                    Log.e("TAG", "ZuiWIFiShaoTiemPrice: dsd3");
                }
            }
        }
    }

    /**
     * Removes the train picked by ZuiShaoTiem from the passed list, which is mspareTicket itself,
     * so the price pick is a different train. Does nothing when SpareTicketheadlist is empty.
     */
    public void ZuiChengJiShaoPrice(List<SpareTicketBean> spareTicketBeans) {
        if (SpareTicketheadlist.size() == 0) {
            return;
        }
        // Only the first header entry is used. That is the ZuiShaoTiem pick, since
        // setjiexiFuxinhao cleared the header before it ran.
        String stationTrainCode = SpareTicketheadlist.get(0).getStationTrainCode();
        Log.e("TAG", "ZuiWIFiShaoTiemPrice: " + stationTrainCode);
        for (int i = 0; i < spareTicketBeans.size(); i++) {
            if (spareTicketBeans.get(i).getStationTrainCode().equals(stationTrainCode)) {
                spareTicketBeans.remove(i);
            }
        }
        // The minimum is taken after the removal, so the fastest train cannot also be the price
        // pick.
        float priceSmallestCoins = SmallestCoinsDao.getPriceSmallestCoins(spareTicketBeans);
        for (int j = 0; j < spareTicketBeans.size(); j++) {
            if (spareTicketBeans.get(j).getPrice() == 0) {
                spareTicketBeans.get(j).setPrice(99999);
            }
            Log.e("TAG", "ZuiWIFiShaoTiemPrice: dsd");
            if (flas2) {
                // With one train left, it is picked on the first pass. With none left, the loop
                // does not run and nothing is added.
                if (spareTicketBeans.size() == 1) {
                    SpareTicketBean spareTicketBean = spareTicketBeans.get(0);
                    SpareTicketheadlist.add(spareTicketBean);
                    flas2 = false;
                    Log.e("TAG", "ZuiWIFiShaoTiemPrice: dsd2");
                } else if (priceSmallestCoins == spareTicketBeans.get(j).getPrice()) {
                    SpareTicketBean spareTicketBean = spareTicketBeans.get(j);
                    SpareTicketheadlist.add(spareTicketBean);
                    flas2 = false;
                    Log.e("TAG", "ZuiWIFiShaoTiemPrice: dsd3");
                }
            }
        }
    }

}
