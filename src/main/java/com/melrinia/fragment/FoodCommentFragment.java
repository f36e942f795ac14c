/*
 * Lists a merchant's customer evaluations in a ListView with pull-down refresh and pull-up
 * load-more. The merchant id comes from the arguments, and one second after the view is created
 * getData asks for page 1. pageNo holds the next page to fetch. A successful reply adds that page
 * to the list, replacing the list when pageNo is 1, and raises pageNo. A refresh resets pageNo to
 * 1, and a failure leaves it unchanged, so the same page is asked for again.
 */
package com.melrinia.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanvoro.ads.library.utils.Database;
import com.google.gson.Gson;
import com.melrinia.API;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.adapter.FoodCommentAdapter;
import com.melrinia.base.BaseFragment;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.BeanFoodComment;
import com.melrinia.bean.wrap.ResFoodComment;
import com.melrinia.util.FinalHttp;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FoodCommentFragment extends BaseFragment {


    protected Button toXiaoshuo;
    protected LinearLayout noOrder;
    private ListView listview;
    private PtrClassicFrameLayout pullView;
    private ArrayList<BeanFoodComment> datas = new ArrayList<>();
    private FoodCommentAdapter adapter;
    /**
     * The next page to request; it starts at 1 and only a successful reply raises it.
     */
    private int pageNo = 1;
    /**
     * The page size is sent to the server as a string, and getData sends the page number the same
     * way.
     */
    private String pageSize = "20";
    private String companyId;

    public FoodCommentFragment() {
    }

    /**
     * companyId is sent as the merchant id in every request. It is kept in the arguments, so a
     * fragment the framework re-creates through the no-argument constructor asks for the same
     * merchant.
     */
    public FoodCommentFragment(String Id) {
        Bundle args = new Bundle();
        args.putString("companyId", Id);
        setArguments(args);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        companyId = getArguments().getString("companyId");
        View view = inflater.inflate(R.layout.fragment_food_comment, null);
        initView(view);
        /*
         * 延迟 1秒访问接口
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getData(pageNo);
            }
        }, 1000);

        return view;
    }

    /**
     * 获取商家评价数据
     *
     * @param page 页码
     */
    public void getData(int page) {
        // Whether the list is cleared depends on the field pageNo, not on the page argument; every
        // caller passes pageNo, so the two agree.
        API.exe(FinalHttp.with().foodGetMerchantEvaluate(companyId, pageSize, "" + page), new API.OnResult<ResFoodComment>() {
            @Override
            public void onSuccess(boolean success, ResultObject<ResFoodComment, Object> bean) {
                // Both outcomes end the pull animation, for a refresh and for a load-more.
                pullView.refreshComplete();
                if (success) {
                    // Page 1 replaces the list, so on a refresh the old items are dropped only
                    // once new ones have arrived.
                    if (pageNo == 1) {
                        datas.clear();
                        datas.addAll(bean.getData().getPage().getData());
                    } else {
                        datas.addAll(bean.getData().getPage().getData());
                    }
                    // E.g. once page 1 arrives pageNo is 2, so the next pull-up asks for page 2.
                    pageNo++;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                pullView.refreshComplete();
            }
        });
    }

    /**
     * 缓存数据
     */
    private void cacheData(Object o) {
        Gson gson = new Gson();
        // The key joins a fixed prefix with the current token, so each token gets its own stored
        // entry.
        Database.putString(getContext(), "ResXiaoshuoOrders" + App.get().getToken(), gson.toJson(o));
    }

    private void initView(View view) {
        toXiaoshuo = (Button) view.findViewById(R.id.to_xiaoshuo);
        noOrder = (LinearLayout) view.findViewById(R.id.no_order);
        listview = (ListView) view.findViewById(R.id.listview);
        pullView = (PtrClassicFrameLayout) view.findViewById(R.id.pull_view);
        pullView.disableWhenHorizontalMove(true);
        // The empty-state panel starts hidden.
        noOrder.setVisibility(View.GONE);
        // The adapter is backed by datas, so changes made in getData appear after
        // notifyDataSetChanged.
        adapter = new FoodCommentAdapter(getContext(), datas);
        listview.setAdapter(adapter);
        pullView.disableWhenHorizontalMove(true);
        // PtrDefaultHandler2 handles both directions: a pull-down calls onRefreshBegin and a
        // pull-up calls onLoadMoreBegin.
        pullView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

                getData(pageNo);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes the next successful reply replace the list instead of
                // appending to it.
                pageNo = 1;
                getData(pageNo);
            }
        });

    }
}
