/*
 * Shows one channel's content as a paged vertical list. onCreateView reads the Channel argument,
 * seeds the list from a JSON string stored under the channel id, and wires the adapter and the
 * retry and scroll-to-end callbacks. It then starts a first-page load. load(more) requests 20
 * items per page, either resetting to page 1 or advancing the page counter. A successful reply
 * replaces or extends the list, and the whole list is written back under the channel id so the
 * next creation starts from it.
 */
package com.melrinia.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.common.collect.Lists;
import com.google.gson.reflect.TypeToken;
import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.adapter.UniversalAdapter;
import com.melrinia.base.BaseFragment;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.Channel;
import com.melrinia.bean.Content;
import com.melrinia.bean.wrap.ContentWrap;
import com.melrinia.bean.wrap.ListWrap;
import com.melrinia.listener.EndlessRecyclerOnScrollListener;
import com.melrinia.listener.OnRefreshListener;
import com.melrinia.listener.OnRetryClickListener;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;
import com.melrinia.util.GsonUtil;
import com.scrollablelayout.ScrollableHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class NewsFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer, OnRefreshListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;

    Channel channel;
    /**
     * Holds the cached items first, then server items; onSuccess keeps the stored cache in step
     * with it.
     */
    ArrayList<Content> list = Lists.newArrayList();
    UniversalAdapter universalAdapter;
    /**
     * Page of the last request, counted from 1; load(false) resets it to 1, load(true) increments
     * it before the request, and an empty next-page reply steps it back.
     */
    int page;
    /**
     * Scrolling toward the end of the list triggers a next-page load.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener(2) {
        @Override
        public void onLoadMore(View view) {
            super.onLoadMore(view);
            load(true);
        }
    };
    private String log_channelId = "";
    private String log_channelName = "";

    @Override
    public View getScrollableView() {
        return recyclerView;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_sub_test, container, false);
        unbinder = ButterKnife.bind(this, layout);

        channel = getArguments().getParcelable("channel");
        if (channel != null) {
            list.clear();
            // Falls back to "[]" so a channel with nothing cached parses to an empty list.
            String json = FinalKit.fetchString(channel.getId(), "[]");
            List<Content> contents =  GsonUtil.get().fromJson(json, new TypeToken<List<Content>>() {
            }.getType());
            list.addAll(contents);

            // Absent id or name is kept as an empty string so these fields never hold null.
            log_channelId =  channel.getId() == null ? "" : channel.getId();
            log_channelName =  channel.getName() == null ? "" : channel.getName();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(universalAdapter = new UniversalAdapter((List) list, channel));
        universalAdapter.setOnRetryClickListener(new OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                load(false);
            }
        });
        recyclerView.addOnScrollListener(mOnScrollListener);
        // Requests page 1 right away, even when cached items are already in the list.
        load(false);
        return layout;
    }

    private void load(boolean more) {
        // Without a channel there is no id to request, so the adapter is never marked as
        // refreshing.
        if (channel == null) return;
        universalAdapter.setRefreshing(true);
        // Example: after pages 1 and 2, a scroll-end load sets page to 3; a pull refresh or retry
        // sets it back to 1.
        if (more) page++;
        else page = 1;
        // The footer is shown only for next-page loads; onFinish hides it again.
        if (more) universalAdapter.setShowFooter(true);

        log_channelId =  channel.getId() == null ? "" : channel.getId();
        log_channelName = channel.getName() == null ? "" : channel.getName();

        FinalHttp.with(ApiService.class)
                .webContentList(channel.getId(), App.get().getTrainNo(), true,page, 20, "2.1.1")
                .onErrorReturn(new Func1() {
                    @Override
                    public Object call(Object o) {

                        return App.get().getDefaultResponse(o);
                    }
                })
                .compose(FinalHttp.<ResultObject<ListWrap<ContentWrap>, Object>>progress(false))
                .subscribe(FinalHttp.get().new Callback<ResultObject<ListWrap<ContentWrap>, Object>>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Clears the refreshing flag and footer set at the start of load, whether
                        // or not new items arrived.
                        if (universalAdapter != null) {
                            universalAdapter.setRefreshing(false);
                            universalAdapter.setShowFooter(false);
                        }
                    }

                    @Override
                    public void onSuccess(ResultObject<ListWrap<ContentWrap>, Object> result) {
                        // An empty reply leaves the list untouched; for a next-page load the
                        // counter steps back, e.g. page 4 returns nothing and page goes back to 3,
                        // so the next scroll asks for page 4 again.
                        if (result == null || result.getData() == null || result.getData().getData() == null) {
                            if (more) page--;
                            return;
                        }
                        // Page 1 replaces the list, later pages append to it.
                        if (!more)
                        list.clear();
                        for (ContentWrap contentWrap : result.getData().getData())
                            list.add(contentWrap.toContent());
                        // An empty list is not written, so a page-1 reply with no items keeps the
                        // previous cache.
                        if (list.size() > 0)
                            FinalKit.putString(channel.getId(), GsonUtil.get().toJson(list));

                    }
                });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh from the enclosing layout always reloads from page 1.
        load(false);
    }
}
