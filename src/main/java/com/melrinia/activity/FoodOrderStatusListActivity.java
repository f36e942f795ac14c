/*
 * Lists the status log of one food order. onCreate reads orderId and binds an adapter over datas,
 * then asks the server once for the log. A successful reply is appended to datas and the list is
 * refreshed; failures only show a toast.
 */
package com.melrinia.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.sylevel.http.action.ActionManager;
import com.melrinia.API;
import com.melrinia.R;
import com.melrinia.adapter.ItemFoodOrderStatusAdapter;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.BeanFoodStatus;
import com.melrinia.util.FinalHttp;

import java.util.ArrayList;

public class FoodOrderStatusListActivity extends BaseActivity {
    /**
     * The adapter holds this same list, so it must be changed in place and then notified, not
     * replaced.
     */
    private ArrayList<BeanFoodStatus> datas = new ArrayList<>();
    private ItemFoodOrderStatusAdapter adapter;
    private String orderId;

    protected ListView listview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_food_order_status_list);
        orderId = getIntent().getStringExtra("orderId");
        initView();
        // Runs after initView, so the adapter exists when the reply arrives.
        getList(orderId);
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        adapter = new ItemFoodOrderStatusAdapter(this,datas);
        listview.setAdapter(adapter);
    }

    private void getList( String id) {
        final ProgressDialog dialog = new ProgressDialog(FoodOrderStatusListActivity.this);
        dialog.setMessage("数据加载...");
        dialog.show();
        API.exe(FinalHttp.with().foodGetOrderLog(id ),
                new API.OnResult<ArrayList<BeanFoodStatus>>() {
                    @Override
                    public void onSuccess(boolean success, ResultObject<ArrayList<BeanFoodStatus>, Object> result) {
                        dialog.dismiss();
                        if (success) {
                            // Appends rather than replaces. Since getList runs only from onCreate,
                            // the list holds the rows of that single fetch.
                            datas.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(FoodOrderStatusListActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        Toast.makeText(FoodOrderStatusListActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logs the page view with the order id; onPause logs the matching exit.
        ActionManager.register(this, "enter", "meal_order_trace", "订单追踪页进入", orderId, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActionManager.unregister("meal_order_trace","订单追踪页离开");
    }
}
