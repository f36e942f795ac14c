/*
 * Shows the purchase options for a novel chapter and turns the chosen one into a payment request.
 * The options are fetched by QueryNovelPay using the nodeId and infoId extras, and a
 * pull-to-refresh runs the same request again. buy posts an EventNovelPay on the EventBus, and the
 * result comes back as an EventPayPlugin to novelPay. The activity receives that result only while
 * it is registered, which is between onCreate and onDestroy.
 */
package com.zennora.reader.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.my.pay.event.EventPayPlugin;
import com.sylevel.event.EventNovelPay;
import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.request.QueryNovelPay;
import com.zennora.reader.R;
import com.zennora.reader.adapter.ItemNovelPayAdapter;
import com.zennora.reader.bean.BeanNovelProduct;
import com.zennora.reader.response.ResNovelPay;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NovelPayActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener{
    protected TextView title;
    protected LinearLayout root;
    protected ListView listview;
    protected SwipeRefreshLayout refresh;
    private ArrayList<BeanNovelProduct> beans=new ArrayList<>();
    private ItemNovelPayAdapter adapter;
    private String nodeId;
    private String infoId;
    private String name;
    /**
     * Picks what a successful payment does: true shows a toast and closes this screen, false opens
     * NovelPaySuccessActivity first. A missing extra counts as false.
     */
    private boolean isFinish=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_novel_pay);
        // This registration is matched by the unregister in onDestroy, so the activity gets
        // EventPayPlugin results only while it exists.
        EventBus.getDefault().register(this);
        nodeId=getIntent().getStringExtra("nodeId");
        infoId=getIntent().getStringExtra("infoId");
        name=getIntent().getStringExtra("name");
        isFinish=getIntent().getBooleanExtra("isFinish",false);
        Log.i("NovelPayActivity","nodeId:"+nodeId);
        Log.i("NovelPayActivity","infoId:"+infoId);
        // initView must run before httpGet, because httpGet uses the refresh view and the adapter
        // that initView sets up.
        initView();
        httpGet();
    }

    private void initView() {
        title=(TextView)findViewById(R.id.title);
        root=(LinearLayout)findViewById(R.id.root);
        listview=(ListView)findViewById(R.id.listview);
        refresh=(SwipeRefreshLayout)findViewById(R.id.refresh);
        title.setText(name);
        refresh.setOnRefreshListener(this);
        // The content stays hidden until the first response that holds data, which makes it
        // visible in httpGet.
        root.setVisibility(View.GONE);
        // The adapter holds this same beans list, and httpGet refills it in place, so the field
        // must not be reassigned to a new list.
        adapter=new ItemNovelPayAdapter(this,beans);
        listview.setAdapter(adapter);

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.i("NovelPay","scrollState:"+scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is turned on only while the first row is at the top, so a
                // downward swipe elsewhere in the list does not start a reload.
                if(firstVisibleItem ==0){
                    refresh.setEnabled(true);
                }else{
                    refresh.setEnabled(false);
                }
            }
        });
    }

    public void buy(View v){
        // Does nothing when no option is selected.
        if(adapter.getSelected()!=null){
            String products="";
            // Joins the product codes with commas and puts no comma after the last one: codes A,
            // B, C give "A,B,C", one code gives just that code, and an empty list gives "".
            for(int i=0;i<adapter.getSelected().getProductCodes().size();i++){
                if(i<adapter.getSelected().getProductCodes().size()-1){
                    products+=adapter.getSelected().getProductCodes().get(i)+",";
                }else{
                    products+=adapter.getSelected().getProductCodes().get(i);
                }
            }
            String price=adapter.getSelected().getPrice();
            EventBus.getDefault().post(new EventNovelPay(products,price));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void novelPay(EventPayPlugin event){
            // Only the status "1" counts as success. Any other value, including null, opens the
            // error screen and leaves this activity open, so the user can try again.
            if("1".equals(event.status)){
                if(isFinish){
                    Toast.makeText(this,"购买成功",Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    startActivity(new Intent(this,NovelPaySuccessActivity.class));
                    finish();
                }
            }else{
                startActivity(new Intent(this,NovelPayErrerActivity.class));
            }
    }

    private void httpGet() {
        // The spinner is stopped in callback and in onError.
        refresh.setRefreshing(true);
        QueryNovelPay<ResNovelPay> request=new QueryNovelPay<ResNovelPay>(this,nodeId,infoId);
        request.start(ResNovelPay.class, new AppCallback<ResNovelPay>() {
            @Override
            public void callback(ResNovelPay bean) {
                // If the bean is null, the status is not 0, or the data is null or empty, the old
                // list and visibility stay as they are, and only the spinner is stopped.
                if(bean!=null&&bean.getStatus()==0&&bean.getData()!=null&&bean.getData().size()>0){
                    beans.clear();
                    for(int i=0;i<bean.getData().size();i++){
                        BeanNovelProduct product=new BeanNovelProduct();
                        // The name "00" means every chapter released in the current volume. Any
                        // other name is a count, so "10" becomes "后续10章".
                        if("00".equals(bean.getData().get(i).getName())){
                            product.setName("购买当前卷已出所有章节");
                        }else{
                            product.setName("后续"+bean.getData().get(i).getName()+"章");
                        }
                        // The first entry is always labelled "本章", whatever name it came with.
                        if(i==0){
                            product.setName("本章");
                        }

                        product.setPrice(bean.getData().get(i).getPrice());
                        product.setProductCodes(bean.getData().get(i).getProductCodes());
                        beans.add(product);
                    }
                    root.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
                refresh.setRefreshing(false);
            }

            @Override
            public void callbackString(String data) {

            }

            @Override
            public void onError(Exception e) {
                refresh.setRefreshing(false);
            }

            @Override
            public void onErrorcode(Exception e, int statecode, String statusmsg) {

            }
        });

    }

    /**
     * Opens the monthly card screen and leaves this one open.
     */
    public void baoyue(View v){
        startActivity(new Intent(this,NovelMouthCardPayActivity.class));
    }

    public void back(View v){
        finish();
    }

    @Override
    public void onRefresh() {
        httpGet();
    }
}
