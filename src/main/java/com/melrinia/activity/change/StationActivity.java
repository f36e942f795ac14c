/*
 * Lets the user pick a railway station and returns it to the calling screen with result code 2
 * under the extra "contactSortModel". onCreate parses the bundled station.json asset on a worker
 * thread, then sends message 1 to a main-thread Handler, which picks out the hot-city stations and
 * calls initViews to build the screen. The list carries a header holding a hot-city grid and a
 * grid of the located city plus stored history. Typing in the search box filters the list through
 * filterData and detaches that header, and hasHead records whether the header is attached so that
 * tap positions can be shifted.
 */
package com.melrinia.activity.change;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinia.R;
import com.melrinia.adapter.change.CityLiShiMyadaper;
import com.melrinia.adapter.change.SortAdapter;
import com.melrinia.bean.cache.TrainNumber;
import com.melrinia.bean.gaode.RecordsDao;
import com.melrinia.util.FinalKit;
import com.melrinia.util.GsonUtil;
import com.melrinia.view.customview.CityMyGridView;
import com.melrinia.view.customview.ContactSortModel;
import com.melrinia.view.customview.EditTextWithDel;
import com.melrinia.view.customview.SideBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择站点
 */
public class StationActivity extends AppCompatActivity {

    private static final String TAG = "StationActivity";

    private TextView mTvTitle;

    private Intent intent;
    private SortAdapter adapter;
    private EditTextWithDel mEtSearchName;
    private ListView sortListView; // 站点列表
    private SideBar sideBar; // 侧边栏
    private TextView dialog;

    private TextView tvCancel;




    /**
     * Result of the latest filterData call, handed to the list adapter.
     */
    List<ContactSortModel> mSortList;
    private List<ContactSortModel> SourceDateList;
    private List<ContactSortModel> hotSourceDateList;
    /**
     * All parsed stations; set in the handler and read by the list adapter, the search filter and
     * the history lookups.
     */
    private List<ContactSortModel> dataTrainNumber;
    private List<ContactSortModel> hotTrainNumber;
    private Handler handler;
    private TrainNumber trainNumber;
    private ProgressDialog progressDialog;
    private LinearLayout inflate;
    /**
     * True while the header view is attached to sortListView; decides whether tap positions are
     * shifted by one.
     */
    private boolean hasHead;
    private CityMyGridView station_zuijingshiyong,gridview;

    private RecordsDao recordsDao;
    private List<ContactSortModel> searchRecordsList;
    /**
     * tempList holds the records in stored order; tempList2 holds at most one entry, the first
     * stored record, used as the located city.
     */
    private List<ContactSortModel> tempList,tempList2;
    CityLiShiMyadaper cityLiShiMyadaper;


    private String[] hots;
    private String[] split;
    private ArrayAdapter arrayAdapter;
    /**
     * Last picked station, put into the result intent.
     */
    private ContactSortModel contactSortModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station);
        intent = getIntent();



        // Created on the main thread, so handleMessage runs there and initViews may touch views;
        // the worker thread only parses and signals.
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        dataTrainNumber = trainNumber.getData();
                        hotTrainNumber = new ArrayList<>();
                        for (int i = 0; i < dataTrainNumber.size(); i++) {//给热门城市赋值

                            // A station counts as hot only if its name exactly equals one of these
                            // names; matches keep the order of the parsed data, which is the order
                            // later shown in the hot grid.
                            if (dataTrainNumber.get(i).getStationName().equals("北京")||
                                    dataTrainNumber.get(i).getStationName().equals("上海")||
                                    dataTrainNumber.get(i).getStationName().equals("天津")||
                                    dataTrainNumber.get(i).getStationName().equals("重庆")||
                                    dataTrainNumber.get(i).getStationName().equals("长沙")||
                                    dataTrainNumber.get(i).getStationName().equals("长春")||
                                    dataTrainNumber.get(i).getStationName().equals("成都")||
                                    dataTrainNumber.get(i).getStationName().equals("福州")||
                                    dataTrainNumber.get(i).getStationName().equals("广州")||
                                    dataTrainNumber.get(i).getStationName().equals("贵阳")||
                                    dataTrainNumber.get(i).getStationName().equals("呼和浩特")||
                                    dataTrainNumber.get(i).getStationName().equals("哈尔滨")||
                                    dataTrainNumber.get(i).getStationName().equals("合肥")||
                                    dataTrainNumber.get(i).getStationName().equals("杭州")||
                                    dataTrainNumber.get(i).getStationName().equals("海口")||
                                    dataTrainNumber.get(i).getStationName().equals("济南")||
                                    dataTrainNumber.get(i).getStationName().equals("昆明")||
                                    dataTrainNumber.get(i).getStationName().equals("拉萨")||
                                    dataTrainNumber.get(i).getStationName().equals("兰州")||
                                    dataTrainNumber.get(i).getStationName().equals("南宁")||
                                    dataTrainNumber.get(i).getStationName().equals("南京")||
                                    dataTrainNumber.get(i).getStationName().equals("南昌")||
                                    dataTrainNumber.get(i).getStationName().equals("沈阳")||
                                    dataTrainNumber.get(i).getStationName().equals("石家庄")||
                                    dataTrainNumber.get(i).getStationName().equals("太原")||
                                    dataTrainNumber.get(i).getStationName().equals("乌鲁木齐南")||
                                    dataTrainNumber.get(i).getStationName().equals("武汉")||
                                    dataTrainNumber.get(i).getStationName().equals("西宁")||
                                    dataTrainNumber.get(i).getStationName().equals("西安")||
                                    dataTrainNumber.get(i).getStationName().equals("银川")||
                                    dataTrainNumber.get(i).getStationName().equals("郑州")||
                                    dataTrainNumber.get(i).getStationName().equals("深圳")||
                                    dataTrainNumber.get(i).getStationName().equals("厦门")
                                    ) {
                                hotTrainNumber.add(dataTrainNumber.get(i));
                            }

                        }
                        initViews();//加载界面
                        break;
                }


            }
        };

        // Stays up until initViews finishes and calls hideProgressDialog.
        showProgressDialog("提示", "正在加载......");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reading and parsing run off the main thread; trainNumber is written here and
                    // read by the handler only after message 1 arrives.
                    String defaultMenu = FinalKit.inputStream2String(getAssets()
                            .open("station.json"));
                    trainNumber = GsonUtil.get().fromJson(defaultMenu, TrainNumber.class);
                    handler.sendEmptyMessage(1);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }).start();
    }

    private void initViews() {


        // Inflated without a parent so it can be attached to and removed from the list as a header
        // view; both grids live inside it.
        inflate = (LinearLayout) View.inflate(this, R.layout.activity_head_list, null);
        gridview= (CityMyGridView) inflate.findViewById(R.id.gridview);
        station_zuijingshiyong = (CityMyGridView) inflate.findViewById(R.id.station_zuijingshiyong);
        mEtSearchName = (EditTextWithDel) findViewById(R.id.et_search);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        sortListView = (ListView) findViewById(R.id.lv_contact);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

        // hots holds the hot grid's names in the same order as hotSourceDateList, so a grid index
        // picks the matching station.
        hots = new String[hotTrainNumber.size()];//热门城市所有数据
        for (int i = 0; i < hotTrainNumber.size(); i++) {
            hots[i] = hotTrainNumber.get(i).getStationName();
        }

        // From here list position 0 is the header row, so hasHead is set to true alongside it.
        sortListView.addHeaderView(inflate);
        hasHead = true;
        hotSourceDateList = new ArrayList<>();
        hotSourceDateList.addAll(hotTrainNumber);



        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StationActivity.this.finish();

            }
        });


        // Must run before setAdapter, which reads searchRecordsList, tempList2 and recordsDao that
        // initData creates.
        initData();

        initDatas();
        // The listeners set here read adapter only when fired, which is after setAdapter has
        // assigned it.
        initEvents();
        //设置adapter
        setAdapter();

        hideProgressDialog();
    }

    private void setAdapter() {

        //gridview所有的adpter
        //历史城市数据
        //移除多余的定位失败
        for (int i = 0; i < searchRecordsList.size(); i++) {
            // Every "定位失败" entry except one at index 0 is removed; i-- makes the loop look again
            // at the element that slid into the freed slot. Example: [定位失败, A, 定位失败, 定位失败] keeps
            // index 0, removes index 2, re-checks index 2 (the former index 3) and removes it,
            // leaving [定位失败, A].
            if (searchRecordsList.get(i).getStationName().equals("定位失败")) {
                if(i>0){
                    searchRecordsList.remove(i);
                    i--;
                }
            }
        }
        // The click handler below treats grid position 0 as the located city from tempList2 and
        // any position p above 0 as searchRecordsList[p - 1].
        cityLiShiMyadaper = new CityLiShiMyadaper(searchRecordsList, tempList2, this);
        station_zuijingshiyong.setAdapter(cityLiShiMyadaper);
        station_zuijingshiyong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        if (position == 0) {//定位城市
                            //判断城市
                            if (tempList2.get(0).getStationName().equals("定位失败")) {
                                // A located city of "定位失败" is refused with a toast and nothing is
                                // returned.
                                Toast.makeText(StationActivity.this, "城市选择错误", Toast.LENGTH_SHORT).show();
                            }else{
                                //在所有站点中找出与定位城市同名的站点，放入intent返回
                                for(int i=0;i<dataTrainNumber.size();i++){
                                    // The result is a fresh copy of the matching station from
                                    // dataTrainNumber, with pinyin, short pinyin, code, name and
                                    // order copied field by field; if no station has that name
                                    // nothing is returned and the screen stays open.
                                    if(dataTrainNumber.get(i).getStationName().equals(tempList2.get(0).getStationName())){
                                        ContactSortModel caontact = dataTrainNumber.get(i);
                                        ContactSortModel contactSortModel=new ContactSortModel();
                                        contactSortModel.setPinyinShort(caontact.getPinyinShort());
                                        contactSortModel.setPinyin(caontact.getPinyin());
                                        contactSortModel.setStationCode(caontact.getStationCode());
                                        contactSortModel.setStationName(caontact.getStationName());
                                        contactSortModel.setStationOrder(caontact.getStationOrder());

                                        //添加到Intent中
                                        intent.putExtra("contactSortModel", contactSortModel);
                                        setResult(2,intent);
                                        finish();
                                    }
                                }
                            }
                        }else{
                            //点击历史数据时返回结果
                            //判断城市名称在数据为相同，如果有，把城市信息添加到intent中返回
                            String cityname=searchRecordsList.get(position-1).getStationName();
                            // History picks are matched by name against the full station list;
                            // unlike list and hot-grid picks they are not written back through
                            // recordsDao.
                            for(int i=0;i<dataTrainNumber.size();i++){
                                if(dataTrainNumber.get(i).getStationName().equals(cityname)){
                                    ContactSortModel caontact = dataTrainNumber.get(i);
                                    ContactSortModel contactSortModel=new ContactSortModel();
                                    contactSortModel.setPinyinShort(caontact.getPinyinShort());
                                    contactSortModel.setPinyin(caontact.getPinyin());
                                    contactSortModel.setStationCode(caontact.getStationCode());
                                    contactSortModel.setStationName(caontact.getStationName());
                                    contactSortModel.setStationOrder(caontact.getStationOrder());

                                    //添加到Intent中
                                    intent.putExtra("contactSortModel", contactSortModel);
                                    setResult(2,intent);
                                    finish();
                                }
                            }
                        }
                    }
                });


          // The hot grid shows only names; the station object is looked up by index on click.
          arrayAdapter = new ArrayAdapter<String>(this, R.layout.item_gridview_city, hots);
          gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                  // Index i into hotSourceDateList matches hots because both were built from
                  // hotTrainNumber in one order. The pick is saved to history, then returned.
                  contactSortModel = hotSourceDateList.get(i);

                  recordsDao.addRecords(contactSortModel);
                  intent.putExtra("contactSortModel", contactSortModel);
                  setResult(2,intent);
                  finish();

              }
          });

        gridview.setAdapter(arrayAdapter);

        // Starts with every station; filterData later swaps the shown data through updateListView.
        adapter = new SortAdapter(this, dataTrainNumber);
        sortListView.setAdapter(adapter);
    }

    private void initEvents() {

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection yields -1 when no station starts with that letter; in that
                // case the list does not scroll. The header row, when present, is skipped.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(hasHead ? position + 1 : position);
                }
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //有头部时位置需减去头部
                if (hasHead) {
                    // With the header attached, tap position 5 maps to adapter item 4.
                    contactSortModel = (ContactSortModel) adapter.getItem(position - 1);
                } else {
                    contactSortModel = (ContactSortModel) adapter.getItem(position);
                }

                // Each pick from the list is stored in history before being returned with result
                // code 2.
                recordsDao.addRecords(contactSortModel);
                intent.putExtra("contactSortModel", contactSortModel);
                setResult(2,intent);
                finish();

            }
        });

        // 根据输入的内容变化，改变ListView中的数据
        mEtSearchName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("TAG", "onTextChanged: " + s.toString());
                // Runs on every edit, so the list follows the text as it is typed.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initDatas() {
        // The side bar shows the touched letter in this dialog TextView.
        sideBar.setTextView(dialog);


    }

    /**
     * 根据输入框的内容改变去改变listview中的内容
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        Log.e("TAG", "filterData: " + filterStr);
        mSortList = new ArrayList<>();

        // An empty query restores the header and the full station list, so the header adjustment
        // in the click handlers applies again.
        if (TextUtils.isEmpty(filterStr)) {

            sortListView.addHeaderView(inflate);
            hasHead = true;
            mSortList.addAll(dataTrainNumber);
        } else {
            // While filtering the header is gone, so tap positions map straight to adapter items.
            sortListView.removeHeaderView(inflate);

            hasHead = false;
            mSortList.clear();

            for (ContactSortModel sortModel : dataTrainNumber) {
                String name = sortModel.getStationName();
                String pinyin = sortModel.getPinyin();
                String pinyinShort = sortModel.getPinyinShort();
                String sortLetters = sortModel.getSortLetters();

                // Case-insensitive: the name may contain the query anywhere, while pinyin,
                // pinyinShort and sortLetters must start with it. Example: the query "州" keeps
                // every station whose name contains 州 at any place.
                if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 ||
                        pinyin.toUpperCase().startsWith(filterStr.toString().toUpperCase()) ||
                        pinyinShort.toUpperCase().startsWith(filterStr.toString().toUpperCase()) ||
                        sortLetters.toUpperCase().startsWith(filterStr.toString().toUpperCase())
                        ) {
                    mSortList.add(sortModel);
                }
            }
        }

        // Re-registered with the same header-aware logic as in initEvents; hasHead is read at tap
        // time, not when the listener is set.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //有头部时位置需减去头部
                if (hasHead) {
                    contactSortModel = (ContactSortModel) adapter.getItem(position - 1);
                } else {
                    contactSortModel = (ContactSortModel) adapter.getItem(position);
                }

                recordsDao.addRecords(contactSortModel);
                intent.putExtra("contactSortModel", contactSortModel);
                setResult(2,intent);
                finish();


            }
        });


        // Replaces the adapter's data with the filtered list; the hot grid below is rebuilt with
        // the same names and click behaviour as in setAdapter.
        adapter.updateListView(mSortList);

        arrayAdapter = new ArrayAdapter<String>(this, R.layout.item_gridview_city, hots);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                contactSortModel = hotSourceDateList.get(i);
                recordsDao.addRecords(contactSortModel);
                intent.putExtra("contactSortModel", contactSortModel);
                setResult(2,intent);
                finish();
            }
        });

        gridview.setAdapter(arrayAdapter);
    }


    public void showProgressDialog(String title, String message) {
        // One dialog is reused: it is created indeterminate and not cancelable, and on later calls
        // its title and message are updated only while it is showing.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, title, message, true, false);
        } else if (progressDialog.isShowing()) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    /*取消进度框*/
    public void hideProgressDialog() {
        // Dismisses only when the dialog exists and is showing, so a call before any show, or a
        // second call, does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    //加载历史数据
    private void initData() {
        // Stored records go into tempList, which reversedList splits into the located city and the
        // history list.
        recordsDao = new RecordsDao(this);
        searchRecordsList = new ArrayList<>();
        tempList = new ArrayList<>();
        tempList.addAll(recordsDao.getRecordsList());
        reversedList();
    }
    //对列表进行倒序
    private void reversedList() {
        searchRecordsList.clear();
        //定位城市
        tempList2 = new ArrayList<>();//定位城市集合
        // The first stored record is taken as the located city; a first visit has none.
        if (!tempList.isEmpty()) {
        ContactSortModel contactSortModel=tempList.get(0);;//当前定位的城市
        tempList2.add(contactSortModel);
        }

        // History is the stored list in reverse order, with the located-city record included; e.g.
        // stored [X, A, B] gives tempList2 [X] and searchRecordsList [B, A, X].
        for(int i=tempList.size()-1;i>=0;i--){
            searchRecordsList.add(tempList.get(i));
        }
    }


}
