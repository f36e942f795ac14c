/*
 * Lists order records for the node named by the launching intent's "nodeId" extra, under a title
 * from its "title" extra, with pull-to-refresh and load-more paging. getData sends
 * QueryXiaoshuoOrderInfo with the page number, a page size of "20", the app token and nodeId. A
 * response with status 0 replaces the list for page 1 and is appended for later pages, then
 * advances pageNo. The accumulated list is then saved as JSON under a local key. An EventPay event
 * sets each order with a matching id to state "2", and EventBus registration in onCreate is undone
 * in onDestroy.
 */
package com.melrinia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvoro.ads.library.utils.Database;
import com.google.gson.Gson;
import com.my.pay.event.EventPay;
import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.request.QueryXiaoshuoOrderInfo;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.adapter.ItemXiaoshuoOrderInfoAdapter;
import com.melrinia.bean.BeanXiaoshuoOrderInfo;
import com.melrinia.response.ResXiaoshuoOrderInfo;
import com.melrinia.view.TopBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XiaoshuoOrderInfoActivity extends Activity {
    private ListView listview; //list
    private PtrClassicFrameLayout pullView;
    private ItemXiaoshuoOrderInfoAdapter adapter;
    /**
     * The adapter holds this same list, so the callbacks change it in place and then call
     * notifyDataSetChanged.
     */
    private ArrayList<BeanXiaoshuoOrderInfo> datas = new ArrayList<>(); //listview的data


    //分页
    private int pageNo = 1; //页码
    private String pageSize = "20"; //每页行数
    protected TopBar titlebar; //标题

    private String nodeId;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_xiaoshuo_order_info);

        // If the extra is absent, nodeId is null and the request receives the text "null".
        nodeId = getIntent().getStringExtra("nodeId");
        title = getIntent().getStringExtra("title");

        EventBus.getDefault().register(this);
        initView();
    }

    private void back(View view) {
        finish();
    }

    public void getData(final int page) {
        // Both paging values are sent as strings, for example "1" and "20".
        QueryXiaoshuoOrderInfo<ResXiaoshuoOrderInfo> request = new QueryXiaoshuoOrderInfo<ResXiaoshuoOrderInfo>(this,"" + page , pageSize, App.get().getToken(),""+nodeId);
        request.start(ResXiaoshuoOrderInfo.class, new AppCallback<ResXiaoshuoOrderInfo>() {
            @Override
            public void callbackString(String str) {
            }

            @Override
            public void callback(ResXiaoshuoOrderInfo bean) {
                if (bean != null && 0 == bean.getStatus()) {
                    // Page 1 clears the list, so a refresh replaces the rows instead of adding to
                    // them.
                    if (page == 1) {
                        datas.clear();
                    }
                    datas.addAll(bean.getData());
                    // pageNo moves forward only on success and whatever page was passed in: a
                    // refresh resets it to 1, success makes it 2, and the next load-more requests
                    // page 2.
                    pageNo++;
                } else {
                    Toast.makeText(XiaoshuoOrderInfoActivity.this.getApplication(), "没有数据", Toast.LENGTH_LONG).show();
                }
                // Every path ends the pull indicator, so it never stays spinning after a reply or
                // an error.
                pullView.refreshComplete();
                adapter.notifyDataSetChanged();

                if (bean != null) {
                    // The bean's data is replaced by the full accumulated list, so the saved JSON
                    // holds every page loaded, even when the status was not 0.
                    bean.setData(datas);
                    cacheData(bean);//保存到本地
                }
            }

            @Override
            public void onError(Exception e) {
                pullView.refreshComplete();

            }
            @Override
            public void onErrorcode(Exception e, int statecode,String statusmsg) {
                pullView.refreshComplete();
                Toast.makeText(XiaoshuoOrderInfoActivity.this.getApplication(), statusmsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Never returns null: an empty list comes back when nothing is stored, when the text is blank,
     * or when the parsed bean or its data is null. It reads the same key that cacheData writes.
     */
    private ArrayList<BeanXiaoshuoOrderInfo> getCacheData() { //获取本地缓存
        ArrayList<BeanXiaoshuoOrderInfo> datas =  null;
        Gson gson = new Gson();
        String data = Database.getString(this, "ResXiaoshuoOrderInfos");
        if (data != null && !"".equals(data.trim())) {
            ResXiaoshuoOrderInfo bean = gson.fromJson(data, ResXiaoshuoOrderInfo.class);

            if (bean != null) {
                datas = (ArrayList<BeanXiaoshuoOrderInfo>) bean.getData();
            }

            if (datas == null) {
                datas = new ArrayList<>();
            }
        } else {
            datas = new ArrayList<>();
        }
        return datas;
    }

    private void cacheData(Object objects) {   // 缓存数据到本地
        Gson gson = new Gson();
        String data = gson.toJson(objects);
        // Each save overwrites the previous one under this single key.
        Database.putString(this, "ResXiaoshuoOrderInfos", data);
    }

    private void initView() {
        titlebar = (TopBar) findViewById(R.id.titlebar);
        titlebar.setTitle(title);
        pullView = (PtrClassicFrameLayout) findViewById(R.id.pull_view);
        listview = (ListView) findViewById(R.id.listview);

        adapter = new ItemXiaoshuoOrderInfoAdapter(this, datas);
        listview.setAdapter(adapter);

        // Stops a horizontal swipe from starting a pull gesture.
        pullView.disableWhenHorizontalMove(true);
        pullView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more requests whatever page pageNo points to after the last successful
                // reply.
                Log.i("Xiaoshuo",""+pageNo);
                getData(pageNo);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes the callback clear the list before filling it.
                pageNo = 1;
                getData(pageNo);
            }
        });

        getData(pageNo);
    }


    // 接收EventBus --支付成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventPay(EventPay event) {

        // The whole list is scanned, so every row with a matching id is updated, with a refresh
        // for each match.
        for (BeanXiaoshuoOrderInfo bean : datas){
            if(bean.getOrderId().equals(event.orderId)){
                bean.setOrderState("2");
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
