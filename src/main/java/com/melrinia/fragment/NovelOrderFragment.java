/*
 * Lists the user's novel orders with pull-down refresh and pull-up load-more, twenty per page.
 * initView first fills the list from a cache entry keyed by the user token, so earlier results
 * show at once, and onCreateView then requests page 1. A successful non-empty response is appended
 * to datas, after clearing it for page 1, and advances pageNo; the merged list is then written
 * back to the cache. The empty-state view follows whether datas is empty. Tapping an order opens
 * its detail screen, and the button posts an EventXiaoShuo and opens the main activity.
 */
package com.melrinia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanvoro.ads.library.utils.Database;
import com.google.gson.Gson;
import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.request.QueryXiaoshuoOrder;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.activity.Main2Activity;
import com.melrinia.activity.XiaoshuoOrderInfoActivity;
import com.melrinia.adapter.ItemXiaoshuoOrderAdapter;
import com.melrinia.base.BaseFragment;
import com.melrinia.bean.BeanXiaoshuoOrder;
import com.melrinia.event.EventXiaoShuo;
import com.melrinia.response.ResXiaoshuoOrder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:小说订单
 */

public class NovelOrderFragment extends BaseFragment {
    protected LinearLayout noOrder;
    protected Button toXiaoshuo;
    private ListView listview;
    private PtrClassicFrameLayout pullView;
    /**
     * The adapter is built on this same list, so the callback mutates it and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<BeanXiaoshuoOrder> datas = new ArrayList<>();
    private ItemXiaoshuoOrderAdapter adapter;
    /**
     * Next page to request: it starts at 1, is reset to 1 by pull-down refresh, and advances only
     * on a non-empty success. For example, after pages 1 and 2 load it is 3.
     */
    private int pageNo = 1;
    /**
     * Kept as a string because the query takes its paging values as strings.
     */
    private String pageSize = "20";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_xiaoshuo_order, null);
        initView(view);
        // The request starts after initView, so cached rows are already on screen while it runs.
        getData(pageNo);
        return view;
    }

    public void getData(final int page) {
        QueryXiaoshuoOrder<ResXiaoshuoOrder> query = new QueryXiaoshuoOrder<ResXiaoshuoOrder>(getActivity(), page + "", pageSize, App.get().getToken());
        query.start(ResXiaoshuoOrder.class, new AppCallback<ResXiaoshuoOrder>() {
            @Override
            public void callbackString(String jsonObject) {

            }

            @Override
            public void callback(ResXiaoshuoOrder bean) {
                // Only status 0 with at least one item counts as data; an empty or failed page
                // leaves datas and pageNo unchanged.
                if (bean != null && bean.getStatus() == 0 && bean.getData() != null && bean.getData().size() > 0) {
                    // A page-1 response replaces the cached rows instead of appending to them.
                    if (page == 1) datas.clear();
                    datas.addAll(bean.getData());
                    pageNo++;
                }
                // refreshComplete is called in every callback outcome, so the pull indicator
                // always stops.
                pullView.refreshComplete();
                adapter.notifyDataSetChanged();
                if (datas.size() <= 0) {
                    noOrder.setVisibility(View.VISIBLE);
                } else
                    noOrder.setVisibility(View.GONE);
                // Before serializing, the response's data is replaced with the whole accumulated
                // list. The cache then holds everything shown, even after an empty or
                // non-zero-status reply.
                if (bean != null) {
                    bean.setData(datas);
                    cacheData(bean);
                }

            }

            @Override
            public void onErrorcode(Exception e, int statecode, String statusmsg) {
                pullView.refreshComplete();
                // The server's status message is shown as a long toast.
                Toast.makeText(getActivity().getApplication(), statusmsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Exception e) {
                pullView.refreshComplete();
            }
        });
    }

    /**
     * Returns an empty list instead of null when the cache entry is missing, blank, or has no
     * data.
     */
    private ArrayList<BeanXiaoshuoOrder> getCacheData() {
        Gson gson = new Gson();
        // Appending the token gives each token value its own cache entry.
        String s = Database.getString(getContext(), "ResXiaoshuoOrders" + App.get().getToken());
        ArrayList<BeanXiaoshuoOrder> lists = null;
        if (s != null && !"".equals(s.trim())) {
            ResXiaoshuoOrder bean = gson.fromJson(s, ResXiaoshuoOrder.class);
            if (bean != null)
                lists = (ArrayList<BeanXiaoshuoOrder>) bean.getData();
            if (lists == null) {
                lists = new ArrayList<>();
            }
        } else {
            lists = new ArrayList<>();
        }
        return lists;
    }

    private void cacheData(Object object) {
        Gson gson = new Gson();
        Database.putString(getContext(), "ResXiaoshuoOrders" + App.get().getToken(), gson.toJson(object));
    }

    private void initView(View view) {
        toXiaoshuo = (Button) view.findViewById(R.id.to_xiaoshuo);
        toXiaoshuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toXiaoShuo(v);
            }
        });
        noOrder = (LinearLayout) view.findViewById(R.id.no_order);
        listview = (ListView) view.findViewById(R.id.listview);
        pullView = (PtrClassicFrameLayout) view.findViewById(R.id.pull_view);
        pullView.disableWhenHorizontalMove(true);
        // The empty view is hidden first and shown again only if the cache restored nothing.
        noOrder.setVisibility(View.GONE);
        datas.addAll(getCacheData());
        if (datas.size() <= 0)
            noOrder.setVisibility(View.VISIBLE);
        adapter = new ItemXiaoshuoOrderAdapter(getContext(), datas);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), XiaoshuoOrderInfoActivity.class);
                // The detail screen receives the order's node id and title as the extras "nodeId"
                // and "title".
                intent.putExtra("nodeId", datas.get(position).getNodeId());
                intent.putExtra("title", datas.get(position).getNodeTitle());
                startActivity(intent);
            }
        });
        pullView.disableWhenHorizontalMove(true);
        pullView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (App.TagON) Log.i("Xiaoshuo", pageNo + "");

                // pageNo already points past the last successful page, so this requests the next
                // one.
                getData(pageNo);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes the callback clear datas before adding the fresh first
                // page.
                pageNo = 1;
                getData(pageNo);
            }
        });
    }

    public void toXiaoShuo(View view) {

        // The event is posted before the main activity starts.
        EventBus.getDefault().post(new EventXiaoShuo());
        Intent intent = new Intent(getContext(), Main2Activity.class);
        startActivity(intent);

    }
}
