/*
 * Shows the user's month-card orders in a pull-to-refresh list, fetched twenty at a time from the
 * pay API. Every load goes through load, which sets the shared page counter and calls getData. Its
 * callback turns each JSON map row into a MyNovelMonthCard and appends it to listNovelMC, clearing
 * that list first when page 1 arrives, then hands the list to an adapter created on first use. A
 * pull-down, the adapter's retry click and any EventPay posted on the bus all restart from page 1.
 * The bus registration made in onCreate is released in onDestroy.
 */
package com.melrinia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.my.pay.event.EventPay;
import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.adapter.MyMonthlyCardAdapter;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.MyNovelMonthCard;
import com.melrinia.listener.OnRetryClickListener;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.RecycleViewDivider;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMonthlyDetailActivity extends AppCompatActivity implements OnRetryClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.pull_view)
    PtrClassicFrameLayout pullView;
    /**
     * Page number of the most recent request, starting at 1; load either resets it to 1 or
     * advances it by one, and getData receives it as pageIndex.
     */
    int page = 1;//分页，也可以作为上下拉标志符;
    private MyMonthlyCardAdapter myMonthlyCardAdapter = null;
    /**
     * Rows collected across pages; the adapter is given this same list object on every update, so
     * clearing or adding here is what changes the shown rows.
     */
    private List<MyNovelMonthCard> listNovelMC = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymonthlydetail);
        ButterKnife.bind(this);
        // Keeps a sideways swipe from being read as a pull.
        pullView.disableWhenHorizontalMove(true);
        // Only the pull-down gesture is enabled, so of the two handler callbacks below,
        // onRefreshBegin is the one that pulls trigger.
        pullView.setMode(PtrFrameLayout.Mode.REFRESH);
        pullView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Asks for the page after the current one; its rows are appended to the list
                // rather than replacing it.
                load(true);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarts at page 1, which makes the success callback clear the list before
                // adding rows.
                load(false);
            }
        });
        RecyclerView.LayoutManager mManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mManager);
        RecycleViewDivider divider = new RecycleViewDivider(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(divider);
        // Registering here and unregistering in onDestroy keeps the eventPay subscription alive
        // for exactly the activity's lifetime.
        EventBus.getDefault().register(this);
        // Initial fetch of page 1.
        load(false);
    }

    /**
     * Example: after pages 1 and 2 have loaded, load(true) requests page 3 and load(false)
     * requests page 1; the page length is always 20.
     */
    private void load(boolean isNext) {
        page = isNext ? (page + 1) : 1;
        getData(page, 20);
    }

    private void getData(final int pageIndex, final int pageLength) {
        // The request shows a progress indicator while it runs; the error and completion overrides
        // stop the pull header and then call the base callback, while the success override builds
        // the list itself.
        FinalHttp.with(ApiService.class).getPayMonthCardList(pageIndex, pageLength).
                compose(FinalHttp.progress(true)).
                subscribe(Objects.requireNonNull(FinalHttp.<ResultObject<List<Map<String, Object>>, Object>>get()).new Callback<ResultObject<List<Map<String, Object>>, Object>>() {
                    @Override
                    public void onError(Throwable ex) {
                        if (App.TagON) {
                            Log.d("SONGPAY", "error:" + ex.getMessage());
                        }
                        // The view field is checked before use; refreshComplete ends the pull
                        // header's busy state so another pull can start.
                        if (null != pullView) {
                            pullView.refreshComplete();
                        }
                        super.onError(ex);
                    }

                    @Override
                    public void onCompleted() {
                        if (null != pullView)
                            pullView.refreshComplete();
                        if (App.TagON) {
                            Log.d("SONGPAY", "onCompleted");
                        }
                        super.onCompleted();
                    }

                    @Override
                    public void onSuccess(ResultObject<List<Map<String, Object>>, Object> res) {
                        if (App.TagON) {
                            Log.e("SONGPAY", "" + res.getCode());
                        }

                        // Any code other than ResultCode.SUCCESS only shows a toast and leaves the
                        // list and adapter unchanged.
                        if (res.getCode() == ResultCode.SUCCESS) {
                            List<Map<String, Object>> data = res.getData();
                            // A null data list shows a toast but still falls through to the
                            // adapter update below, so the rows already shown are kept.
                            if (data == null) {
                                Toast.makeText(getBaseContext(), "没有月卡详情数据。请联系客服。", Toast.LENGTH_SHORT).show();
                            } else {
                                if (App.TagON) {
                                    Log.e("SONGPAY", "data:" + data.toString());
                                }
                                // Page 1 replaces the list; any later page appends after the rows
                                // already held.
                                if (pageIndex == 1) {
                                    listNovelMC.clear();
                                }
                                List<Map<String, Object>> result = res.getData();
                                if(result.size()>0){
                                    for(Map<String,Object> item:result){
                                        // Text fields become an empty string when absent; the
                                        // price and date fields go through number so whole values
                                        // print without a trailing ".0".
                                        String orderName = item.get("orderName") == null ? "" : item.get("orderName").toString();
                                        String orderId = item.get("orderId") == null ? "" : item.get("orderId").toString();
                                        String orderCode = item.get("orderCode") == null ? "" : item.get("orderCode").toString();
                                        String orderState = item.get("orderState") == null ? "" : item.get("orderState").toString();
                                        String productId = item.get("productId") == null ? "" : item.get("productId").toString();
                                        String orderTotalPrice = number(item.get("orderTotalPrice"));
                                        String startDate = number(item.get("startDate"));
                                        String endDate = number(item.get("endDate"));
                                        String createDate = number(item.get("createDate"));
                                        MyNovelMonthCard month_card = new MyNovelMonthCard();
                                        month_card.setOrderName(orderName);
                                        month_card.setOrderId(orderId);
                                        month_card.setOrderCode(orderCode);
                                        month_card.setOrderState(orderState);
                                        month_card.setProductId(productId);
                                        month_card.setOrderTotalPrice(orderTotalPrice);
                                        month_card.setStartDate(startDate);
                                        month_card.setEndDate(endDate);
                                        month_card.setCreateDate(createDate);
                                        listNovelMC.add(month_card);
                                    }
                                }
                            }

                            // The adapter is built on the first successful response and reused
                            // afterwards; its retry clicks come back to onRetryClick.
                            if (myMonthlyCardAdapter != null) {
                                myMonthlyCardAdapter.updateData(listNovelMC);
                            } else {
                                myMonthlyCardAdapter = new MyMonthlyCardAdapter(listNovelMC, false, MyMonthlyDetailActivity.this);
                                myMonthlyCardAdapter.setContext(MyMonthlyDetailActivity.this);
                                recyclerView.setAdapter(myMonthlyCardAdapter);
                                myMonthlyCardAdapter.setOnRetryClickListener(MyMonthlyDetailActivity.this);
                            }
                        } else {
                            Toast.makeText(getBaseContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Gson reads the JSON numbers of a Map row as Double; whole ones are kept as their long text
     * ("1500", not "1500.0"), which the list's Long.valueOf and Integer.valueOf read.
     */
    private static String number(Object v) {
        // Example: 1500.0 gives 1500L and then "1500"; 12.5 gives "12" because longValue drops the
        // fraction; a String comes back unchanged and null gives "".
        return v == null ? "" : v instanceof Number ? String.valueOf(((Number) v).longValue()) : v.toString();
    }

    @Override
    protected void onDestroy() {
        // Drops the bus subscription so that no EventPay is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRetryClick() {
        // A retry from the adapter reloads from page 1.
        load(false);
    }

    /**
     * Any EventPay, whatever its content, reloads page 1 on the main thread, so a finished payment
     * shows up in the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventPay(EventPay eventPay) {
        load(false);
    }
}
