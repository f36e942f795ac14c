/*
 * Lists month-card products in a grid, fetched from the network on create, with the content kept
 * hidden until a non-empty list arrives. buy posts the selected product's code and price as a
 * payment event, and the outcome returns as an EventPayPlugin. Status "1" opens the success screen
 * and closes this one; any other status opens the error screen. Pull-to-refresh stays disabled
 * unless a load fails or returns nothing, so it serves only as a retry.
 */
package com.zennora.reader.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.my.pay.event.EventPayPlugin;
import com.sylevel.event.EventNovelPay;
import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.request.QueryMonthCardPay;
import com.zennora.reader.R;
import com.zennora.reader.adapter.ItemNovelMouthCardPayAdapter;
import com.zennora.reader.bean.BeanMouthCardProduct;
import com.zennora.reader.response.ResMouthCardPay;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NovelMouthCardPayActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    protected LinearLayout root;
    protected GridView gridview;
    protected SwipeRefreshLayout refresh;
    private ItemNovelMouthCardPayAdapter adapter;
    private ArrayList<BeanMouthCardProduct> beans=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_novel_mouth_card_pay);
        EventBus.getDefault().register(this);
        initView();
        httpGet();
    }

    private void initView() {
        root= (LinearLayout) findViewById(R.id.root);
        gridview = (GridView) findViewById(R.id.gridview);
        refresh= (SwipeRefreshLayout) findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);
        // The content stays hidden until a load returns at least one product.
        root.setVisibility(View.GONE);
        adapter= new ItemNovelMouthCardPayAdapter(this,beans);
        gridview.setAdapter(adapter);
        refresh.setEnabled(false);
    }
    /**
     * Does nothing while no product is selected.
     */
    public void buy(View v) {
        if (adapter.getSelected() != null) {
            final String subject = adapter.getSelected().getProductCode();
            final String price = adapter.getSelected().getPrice();
            EventBus.getDefault().post(new EventNovelPay(subject, price));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void novelPay(EventPayPlugin event) {
        if ("1".equals(event.status)) {
            startActivity(new Intent(this, NovelPaySuccessActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, NovelPayErrerActivity.class));
        }
    }

    private void httpGet(){
        refresh.setRefreshing(true);
        QueryMonthCardPay<ResMouthCardPay> request = new QueryMonthCardPay<>(NovelMouthCardPayActivity.this,"","");
        request.start(ResMouthCardPay.class, new AppCallback<ResMouthCardPay>() {
            @Override
            public void callback(ResMouthCardPay bean) {
                refresh.setRefreshing(false);
                // An empty product list is treated like a failure and enables pull-to-refresh for
                // a retry.
                if (bean != null && bean.getStatus() == 0&&bean.getData()!=null&&bean.getData().size()>0) {
                    beans.clear();
                    beans.addAll(bean.getData());
                    root.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    refresh.setEnabled(false);
                } else {
                    refresh.setEnabled(true);
                }
            }

            @Override
            public void callbackString(String ret) {

            }

            @Override
            public void onError(Exception e) {
                refresh.setRefreshing(false);
                refresh.setEnabled(true);
            }

            @Override
            public void onErrorcode(Exception e, int code, String data) {

            }
        });
    }
    public void back(View v){
        finish();
    }

    @Override
    public void onRefresh() {
        httpGet();
    }

    public void vipMessage(View v){
        startActivity(new Intent(this,NovelMouthVipMessageActivity.class));
    }

}
