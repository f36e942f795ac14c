/*
 * Shows one sub-channel as a two-column grid of child channels and contents, fetched from the
 * server 20 per page. onCreateView first fills the list from a local JSON cache keyed by the
 * channel id, then sets up the grid and starts a page-1 load. load builds Channel items from the
 * reply's nodePairs and Content items from its infoPairs, writes the whole list back to the cache,
 * and redraws. Later pages come from scrolling near the end. Page 1 is loaded again on retry or
 * when FilmChannelFragment calls onRefresh, and getScrollableView hands the grid to that parent's
 * ScrollableLayout.
 */
package com.melrinia.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.common.collect.Lists;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.adapter.UniversalAdapter;
import com.melrinia.base.BaseFragment;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.Channel;
import com.melrinia.bean.Content;
import com.melrinia.bean.help.Template;
import com.melrinia.bean.wrap.ChannelWrap;
import com.melrinia.bean.wrap.ContentWrap;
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

public class FilmFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer, OnRefreshListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    UniversalAdapter universalAdapter;
    /**
     * Holds both Channel and Content objects in display order; the adapter and the cache both use
     * this list.
     */
    ArrayList list = Lists.newArrayList();
    /**
     * The last page requested: 1 after a fresh load, raised by one for each further page and
     * lowered again when that page fails.
     */
    int page;
    Unbinder unbinder;
    Channel channel;
    /**
     * Calls load(true) when scrolling nears the end of the grid.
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

    private String log_secChannelId = "";
    private String log_secChannelName = "";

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
            // Reads what load last stored under this channel id; when nothing is stored, the
            // default "[]" gives an empty list.
            String json = FinalKit.fetchString(channel.getId(), "[]");
            // The cache holds sub-channels and contents; a row with a title is a Content.
            List<com.google.gson.JsonObject> contents =   GsonUtil.get().fromJson(json, new TypeToken<List<com.google.gson.JsonObject>>() {}.getType());
            for (com.google.gson.JsonObject row : contents) {
                list.add(GsonUtil.get().fromJson(row, row.has("title") ? Content.class : Channel.class));
            }
            log_channelId = (channel.getId() == null) ? "" : channel.getId();
            log_channelName = (channel.getName() == null) ? "" : channel.getName();
            // Both id pairs take this channel's id and name; load later refreshes only
            // log_channelId and log_channelName.
            log_secChannelId = (channel.getId() == null) ? "" : channel.getId();
            log_secChannelName = (channel.getName() == null) ? "" : channel.getName();
        }
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Empty and load-more rows span both columns and every other row takes one, e.g. a
                // load-more footer gets span 2 and sits on its own line.
                int layoutId = universalAdapter.getItemViewType(position);
                int spanCount = 1;
                switch (layoutId) {
                    case R.layout.i_empty_view:
                    case R.layout.i_load_more:
                        spanCount = 2;
                        break;
                }
                return spanCount;
            }
        });

        recyclerView.setLayoutManager(manager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (channel != null) {
            recyclerView.setAdapter(universalAdapter = new UniversalAdapter(list, channel));
        universalAdapter.setOnRetryClickListener(new OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // A retry reloads from page 1.
                if (channel != null) {
                    load(false);
                }
            }
        });
        }
        recyclerView.addOnScrollListener(mOnScrollListener);
        // Starts the first load as soon as the view exists, so cached items show until the reply
        // arrives.
        load(false);
        return layout;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    /**
     * more chooses between the next page and a fresh page 1; the page and adapter flags change
     * only when the adapter exists.
     */
    private void load(boolean more) {
        if (universalAdapter != null) {
            // E.g. page 2 becomes 3 for a more-load, and any value becomes 1 otherwise.
            page = more ? ++page : 1;
            universalAdapter.setRefreshing(true);
            if (more) {
                universalAdapter.setShowFooter(true);
            }
        }
        if (channel != null) {

            log_channelId = (channel.getId() == null) ? "" : channel.getId();
            log_channelName = (channel.getName() == null) ? "" : channel.getName();

            FinalHttp.with(ApiService.class)
                    .trainChannelOrContentList(channel.getId(), page, 20)
                    .onErrorReturn(new Func1() {
                        @Override
                        public Object call(Object o) {
                            return App.get().getDefaultResponse(o);
                        }
                    })
                    .compose(FinalHttp.progress(false))
                    .subscribe(FinalHttp.get().new Callback<ResultObject<Object, Object>>() {
                        @Override
                        public void onFinish() {
                            // Clears the refreshing flag and the footer once the request ends.
                            super.onFinish();
                            if (universalAdapter != null) {
                                universalAdapter.setRefreshing(false);
                                universalAdapter.setShowFooter(false);
                            }
                        }

                        @Override
                        public void onSuccess(ResultObject<Object, Object> result) {
                            if (result.getCode() == ResultCode.SUCCESS && result.getAttributes() != null) {
                                // A fresh load replaces the list; a more-load appends to it.
                                if (!more)
                                    list.clear();

                                List<List<LinkedTreeMap>> nodes = (List) result.getAttributes().get("nodePairs");
                                if (nodes != null && nodes.size() > 0) {
                                    // Only the first inner list of nodePairs is read; each node
                                    // and its pair become one Channel, built with the MOVIE
                                    // template and from set to 1.
                                    List<LinkedTreeMap> nodePairList = nodes.get(0);
                                    for (LinkedTreeMap nodePair : nodePairList) {
                                        ChannelWrap cw = new ChannelWrap((LinkedTreeMap) nodePair.get("node"), (LinkedTreeMap) nodePair.get("pair"), Template.MOVIE.getValue());
                                        cw.setFrom(1);
                                        list.add(cw.toChannel());
                                    }
                                }

                                List<List<LinkedTreeMap>> infos = (List) result.getAttributes().get("infoPairs");
                                if (infos != null && infos.size() > 0) {
                                    List<LinkedTreeMap> infoPairList =infos.get(0);
                                    for (LinkedTreeMap infoPair : infoPairList) {
                                        ContentWrap cw = new ContentWrap((LinkedTreeMap) infoPair.get("info"), (LinkedTreeMap) infoPair.get("pair"), Template.MOVIE.getValue());
                                        // Contents are added only when the channel has a non-empty
                                        // id, and each one is tagged with that id as its node.
                                        if (channel.getId()!=null&&!channel.getId().equals("")){
                                            cw.setNodeId(channel.getId());
                                            cw.setFrom(1);
                                            list.add(cw.toContent());
                                        }
                                    }
                                }

                                if (channel.getId()!=null&&!channel.getId().equals("")){
                                    // The cache gets the whole accumulated list, not only this
                                    // page, so after three pages the next onCreateView restores
                                    // all of them.
                                    FinalKit.putString(channel.getId(), GsonUtil.get().toJson(list));
                                }
                                universalAdapter.notifyDataSetChanged();
                            } else if (more) {
                                // Undoes the increment, so the next more-load asks for the same
                                // page; e.g. a failed page 3 sets page back to 2, and the next try
                                // raises it to 3 again.
                                page--;
                            }
                        }
                    });
        }
    }


    @Override
    public void onRefresh() {
        // Called from FilmChannelFragment.load when the parent refreshes; reloads from page 1.
        load(false);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (App.TagON)
            Log.e("SONG", "Film onFragmentVisibleChange: " + isVisible);
    }
}
