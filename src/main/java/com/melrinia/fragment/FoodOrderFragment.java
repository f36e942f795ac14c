/*
 * Shows the user's food orders in a pull-to-refresh list, fetched page by page from the server.
 * Pulling down resets the page counter to 1 and reloads, pulling up asks for the page the counter
 * holds, and each successful reply advances the counter. The list, its adapter and the counter are
 * shared by the network callback, the pull handler and two EventBus subscribers. One subscriber
 * updates a single order's state after a cancellation, and the other reloads from page 1 after a
 * payment event. Tapping a row opens the order detail screen with that order.
 */
package com.melrinia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.my.pay.event.EventPayPlugin;
import com.melrinia.API;
import com.melrinia.R;
import com.melrinia.activity.FoodOrderInfoActivity;
import com.melrinia.adapter.ItemFoodOrderAdapter;
import com.melrinia.base.BaseFragment;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.BeanFoodOrder;
import com.melrinia.bean.wrap.ResGetFoodOrders;
import com.melrinia.event.EventFoodCancel;
import com.melrinia.util.FinalHttp;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 餐品的订单界面
 */

public class FoodOrderFragment extends BaseFragment {
    private ArrayList<BeanFoodOrder> datas = new ArrayList<>();
    private ItemFoodOrderAdapter adapter;
    protected LinearLayout noOrder;
    private ListView listview;
    private PtrClassicFrameLayout pullView;
    /**
     * Next page to request. It starts at 1, is set back to 1 on refresh or payment, and goes up by
     * one after every successful load; page 1 replaces the list and later pages append.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_order, null);
        initView(view);
        getData(pageNo);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Whether the reply replaces or extends the list depends on the pageNo field when the reply
     * arrives, not on the argument. For example, after a refresh the field is 1, so the list is
     * cleared and refilled with up to 20 orders, and the field becomes 2.
     */
    public void getData(final int pageNo) {
        API.exe(FinalHttp.with().foodGetOrders(pageSize, pageNo), new API.OnResult<ResGetFoodOrders>() {
            @Override
            public void onSuccess(boolean success, ResultObject<ResGetFoodOrders, Object> result) {
                // The pull indicator is stopped in both callbacks, so a refresh or load-more
                // gesture ends whatever the outcome.
                pullView.refreshComplete();
                if (success) {
                    if (FoodOrderFragment.this.pageNo == 1) {
                        datas.clear();
                        datas.addAll(result.getData().getData());
                    } else {
                        datas.addAll(result.getData().getData());
                    }
                    FoodOrderFragment.this.pageNo++;
                    // The empty-state view follows the merged list size. An empty first page shows
                    // it, while an empty later page leaves it hidden when earlier rows exist.
                    if (datas.size() > 0) {
                        noOrder.setVisibility(View.GONE);
                    } else {
                        noOrder.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A server-side failure shows the server's message and leaves the list and
                    // page counter unchanged.
                    Toast.makeText(getContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                pullView.refreshComplete();
                Toast.makeText(getContext(), "网络异常...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView(View view) {
        noOrder = (LinearLayout) view.findViewById(R.id.no_order);
        listview = (ListView) view.findViewById(R.id.listview);
        pullView = (PtrClassicFrameLayout) view.findViewById(R.id.pull_view);
        pullView.disableWhenHorizontalMove(true);
        noOrder.setVisibility(View.GONE);
        adapter = new ItemFoodOrderAdapter(getContext(), datas);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FoodOrderInfoActivity.class);
                // The detail screen receives the tapped order object as the "order" extra.
                intent.putExtra("order", (Serializable) datas.get(position));
                startActivity(intent);
            }
        });
        pullView.disableWhenHorizontalMove(true);
        pullView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more reuses the current counter, which already points one past the last
                // page loaded.
                getData(pageNo);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts at page 1 so that the reply replaces the list instead of
                // appending to it.
                pageNo = 1;
                getData(pageNo);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventFoodCancel(EventFoodCancel event) {
        for (int i = 0; i < datas.size(); i++) {
            if (event.id.equals(datas.get(i).getOrderId())) {
                datas.get(i).setOrderState(event.code);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySucess(EventPayPlugin event) {
        // Only a status of "1" reloads from page 1; every other status is ignored.
        if ("1".equals(event.status)) {
            pageNo = 1;
            getData(pageNo);
        }
    }
}
