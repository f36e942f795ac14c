/*
 * Shows the hotel orders for the token held by App in a pull-to-refresh list, fetched page by page
 * from a JSON POST endpoint. onCreateView builds the views and asks for the first page, and the
 * pull handler then asks for page 1 on refresh or the next page on load-more. Replies arrive on an
 * OkHttp worker thread, so every change to the views and to the shared order list and page counter
 * is posted through a Handler. The page counter only moves on after a page has been added, so a
 * failed request retries the same page.
 */
package com.melrinia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.adapter.ItemHotelOrderAdapter;
import com.melrinia.base.BaseFragment;
import com.melrinia.bean.BeanHotelOrder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelOrderFragment extends BaseFragment {
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment; the OkHttp callbacks use it to reach the views.
     */
    private Handler hand = new Handler();
    /**
     * This is the same instance handed to the adapter in initView, so changes here show on screen
     * after notifyDataSetChanged.
     */
    private List<BeanHotelOrder.DataBean.OrdersBean> list = new ArrayList<>();
    private ListView listview;
    /**
     * Next page to request, starting at 1. A pull-down refresh resets it to 1, and it goes up by
     * one after each page whose orders arrive.
     */
    private int pageNo = 1;
    private String pageSize = "20";
    private PtrClassicFrameLayout pullView;
    ItemHotelOrderAdapter adapter;
    protected Button toXiaoshuo;
    protected LinearLayout noOrder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_hotel, null);
        initView(view);
        //获取订单
        getData(pageNo);
        return view;
    }

    /**
     * Sends pageIndex and pageSize as JSON strings, with App's token in the accessToken header,
     * and returns at once. The parameter shadows the pageNo field, so the reply handler names the
     * field explicitly.
     */
    private void getData(final int pageNo) {
        OkHttpClient okHttpClient = new OkHttpClient();
        MediaType mediaType = MediaType.parse("application/json");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageIndex", pageNo + "");
            jsonObject.put("pageSize", pageSize + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());
        final Request request = new Request.Builder()
                .addHeader("accessToken", App.get().getToken())
                .post(requestBody)
                .url("https://wifi.railway.example/wifiapps/wifihotel/hotel/ysfw/queryHotelOrder")
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only stops the pull animation; the list and the page counter
                // stay as they were.
                finishRefresh();
                Log.e("Error:", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Only a successful reply is parsed, and its body is read in full here on the
                    // worker thread before any view work is posted.
                    String result = response.body().string();
                    Log.i("hotelJson", result);
                    Gson gson = new Gson();
                    final BeanHotelOrder hotelOrder = gson.fromJson(result, BeanHotelOrder.class);

                    hand.post(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 means a fresh load, so earlier orders are dropped. For
                            // example, after a refresh the list holds just the first 20 orders and
                            // pageNo goes from 1 to 2, so the next load-more asks for page 2.
                            if (HotelOrderFragment.this.pageNo == 1) {
                                list.clear();
                            }

                            list.addAll(hotelOrder.getData().getOrders());

                            HotelOrderFragment.this.pageNo++;

                            adapter.notifyDataSetChanged();
                            pullView.refreshComplete();
                            // The no-order panel replaces the list whenever nothing has been
                            // loaded.
                            if (list.size() > 0) {
                                noOrder.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                            } else {
                                noOrder.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            }
                        }
                    });


                } else {
                    // An unsuccessful reply is closed without being read and only ends the pull
                    // animation.
                    response.close();
                    finishRefresh();
                }
            }
        });
    }

    /**
     * Ends the pull animation through the handler, because it is called from OkHttp callbacks.
     */
    private void finishRefresh() {
        hand.post(new Runnable() {
            @Override
            public void run() {
                pullView.refreshComplete();
            }
        });
    }

    private void initView(View view) {
        // The adapter wraps the shared order list rather than a copy.
        adapter = new ItemHotelOrderAdapter(getContext(), list);
        toXiaoshuo = (Button) view.findViewById(R.id.to_xiaoshuo);
        noOrder = (LinearLayout) view.findViewById(R.id.no_order);
        listview = (ListView) view.findViewById(R.id.order_hotel_listview);
        pullView = (PtrClassicFrameLayout) view.findViewById(R.id.hotel_pull_view);
        pullView.disableWhenHorizontalMove(true);
        listview.setAdapter(adapter);
        // The no-order panel shows unless orders are still held from an earlier view of this
        // fragment instance.
        if (list.size() > 0) {
            noOrder.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        } else {
            noOrder.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        pullView.disableWhenHorizontalMove(true);
        // Pull-down resets paging to page 1. Pull-up requests the page held in pageNo, which
        // already points past the last page loaded.
        pullView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                getData(pageNo);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                getData(pageNo);
            }
        });


    }
}
