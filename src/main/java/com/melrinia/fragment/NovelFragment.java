/*
 * Shows a three-column grid of the child channels of one parent channel, which arrives in the
 * fragment arguments, and pages them in from the server twenty at a time. onCreateView fills the
 * list from a JSON cache keyed by the channel id, so earlier content appears before any request,
 * then wires the adapter and the endless-scroll listener. The first request runs when the fragment
 * first becomes visible. load() serves both refresh (page 1, list cleared) and load-more (next
 * page appended), and each usable response rewrites the cache with the whole list. Visibility
 * changes also write a view event carrying the channel id and name.
 */
package com.melrinia.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.common.collect.Lists;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.adapter.UniversalAdapter;
import com.melrinia.base.BaseFragment;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.Channel;
import com.melrinia.bean.wrap.ChannelWrap;
import com.melrinia.bean.wrap.ListWrap;
import com.melrinia.event.EventOpenWifi;
import com.melrinia.listener.EndlessRecyclerOnScrollListener;
import com.melrinia.listener.OnRefreshListener;
import com.melrinia.listener.OnRetryClickListener;
import com.melrinia.log.UserActionManager;
import com.melrinia.log.bean.UserEventBeanNew;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;
import com.melrinia.util.GsonUtil;
import com.scrollablelayout.ScrollableHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Func1;

public class NovelFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer, OnRefreshListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;
    /**
     * One list instance is shared by the cache restore, the adapter it is handed to at
     * construction, and the success callback in load().
     */
    List<Channel> list = Lists.newArrayList();
    UniversalAdapter universalAdapter;
    /**
     * Last requested page: 1 after a refresh, incremented before each load-more, and decremented
     * again when a load-more returns no usable data.
     */
    int page;
    Channel channel;

    /**
     * Set when a page returns fewer than 20 items, and cleared only when a later response holds a
     * full page of 20.
     */
    private boolean mHasAllLoadFlg = false;
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener(2) {
        @Override
        public void onLoadMore(View currentView) {
            super.onLoadMore(currentView);
            // Once a short page has marked the end, reaching the bottom only shows a toast and
            // sends no request.
            if (!mHasAllLoadFlg) {
                load(true);
            } else {
                Toast.makeText(getActivity(), "没有更多了...", Toast.LENGTH_SHORT).show();
            }

        }
    };
    /**
     * These stay empty when the arguments hold no channel or its id or name is null, so the logged
     * value never contains "null".
     */
    private String log_channelId="";
    private String log_channelName="";

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the register call in onCreateView, so a recreated view
        // does not register twice, which EventBus rejects with an exception.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because load() touches the adapter. The event triggers a
     * load-more, so it advances the page rather than refreshing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openWifi(EventOpenWifi event) {
        load(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_sub_test, container, false);
        unbinder = ButterKnife.bind(this, layout);
        EventBus.getDefault().register(this);
        // getArguments() must be non-null here, and the channel is read under the key "channel".
        channel = getArguments().getParcelable("channel");
        if (channel != null) {
            list.clear();
            // The default "[]" makes a first visit with nothing cached parse to an empty list.
            String json = FinalKit.fetchString(channel.getId(), "[]");
            List<Channel> contents = GsonUtil.get().fromJson(json, new TypeToken<List<Channel>>() {
            }.getType());
            list.addAll(contents);
            log_channelId=channel.getId()==null?"":channel.getId();
            log_channelName=channel.getName()==null?"":channel.getName();
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // Load-more footer and empty-view rows span all 3 columns, so they take a full row; every
        // other item takes one column, three to a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // universalAdapter is assigned when it is set on the RecyclerView below, before
                // any layout pass can call this lookup.
                int itemViewType = universalAdapter.getItemViewType(position);
                return itemViewType == R.layout.i_load_more || itemViewType == R.layout.i_empty_view ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The raw List cast passes this same list instance to an adapter whose constructor takes a
        // list of a different element type.
        recyclerView.setAdapter(universalAdapter = new UniversalAdapter((List) list, channel));
        universalAdapter.setOnRetryClickListener(new OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // A retry always restarts from page 1.
                load(false);
            }
        });
        recyclerView.addOnScrollListener(mOnScrollListener);
        return layout;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        load(false);
    }

    /**
     * Without a channel there is no id to request or cache under, so nothing happens.
     */
    private void load(boolean more) {
        if (channel == null) {
            return;
        }
        if (universalAdapter != null) {
            universalAdapter.setRefreshing(true);
        }
        // For example, page 3 with more=true becomes 4; any refresh sets it back to 1.
        page = more ? ++page : 1;
        // The footer appears only for load-more and is hidden again in onFinish.
        if (more) universalAdapter.setShowFooter(true);
        // The page size of 20 sent here is the same number the short-page check in onSuccess
        // compares against.
        FinalHttp.with(ApiService.class).webChannelList(channel.getId(),
                channel.getTemplate(), App.get().getTrainNo(), page, 20, true, App.getVersionName(getContext()), "android")
                .onErrorReturn(new Func1() {
                    @Override
                    public Object call(Object throwable) {
                        return App.get().getDefaultResponse(throwable);
                    }
                })
                .compose(FinalHttp.progress(false))
                .subscribe(FinalHttp.get().new Callback<ResultObject<ListWrap<ChannelWrap>, Object>>() {
                    @Override
                    public void onFinish() {
                        Logger.d("onFinish" + channel.getName());
                        super.onFinish();
                        if (universalAdapter != null) {
                            universalAdapter.setRefreshing(false);
                            universalAdapter.setShowFooter(false);
                        }
                    }

                    @Override
                    public void onSuccess(ResultObject<ListWrap<ChannelWrap>, Object> result) {
                        // The outer result, the ListWrap and its item list must all be present;
                        // otherwise the list is left untouched.
                        if (result != null && result.getData() != null && result.getData().getData() != null) {
                            if (!more) {
                                list.clear();
                            }
                            // For example, 20 items means more pages may exist, while 7 items
                            // means this was the last page.
                            if (result.getData().getData().size() < 20) {
                                mHasAllLoadFlg = true;
                            } else {
                                mHasAllLoadFlg = false;
                            }
                            for (ChannelWrap channelWrap : result.getData().getData()) {
                                // setFrom(0) is applied before conversion, and the parent id ties
                                // each child back to the channel this fragment shows.
                                channelWrap.setFrom(0);
                                Channel c = channelWrap.toChannel();
                                c.setParentId(channel.getId());
                                list.add(c);
                            }
                            // The whole accumulated list is cached, not just this page, so the
                            // next onCreateView restores every page loaded so far.
                            FinalKit.putString(channel.getId(), GsonUtil.get().toJson(list));
                        } else if (more) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        load(false);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Debug logging runs only when App.TagON is set.
        if (App.TagON)    Log.e("DEV", "Novel onFragmentVisibleChange: "+isVisible );
        if (isVisible){//可见记录可见事件
            UserEventBeanNew userEventBean=new UserEventBeanNew();
            userEventBean.setName("二级栏目显示");
            userEventBean.setKey("VIEW_LOG");
            // The value has the form "N###" plus the channel id, "###", and the channel name. It
            // is written on every transition to visible, not just the first.
            userEventBean.setValue("N###"+log_channelId+"###"+log_channelName);
            userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
            if (App.TagON)   Log.e("DEV","" + userEventBean.toString());
            UserActionManager actionManager = UserActionManager.getInstance();
            actionManager.writeUserCode2(userEventBean);
        }
    }
}
