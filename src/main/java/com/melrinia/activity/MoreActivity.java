/*
 * Shows the full content list of one channel in a grid with pull-to-refresh and load-more. The
 * channel arrives through the intent, and the list is first filled from a cached JSON copy so the
 * screen is not empty while the network answers. Each load zips a train request and a web request
 * for the same page, merges both into one list, and then either replaces or extends the channel's
 * contents. The adapter shares the channel object, so the list is changed in place and the adapter
 * is notified. The result is cached again under the same key. An EventExit event posted on the bus
 * closes the screen.
 */
package com.melrinia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.adapter.AppAdapter;
import com.melrinia.adapter.FilmAdapter;
import com.melrinia.adapter.NovelAdapter;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.Channel;
import com.melrinia.bean.Content;
import com.melrinia.bean.help.Template;
import com.melrinia.bean.wrap.ContentWrap;
import com.melrinia.bean.wrap.ListWrap;
import com.melrinia.event.EventExit;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;
import com.melrinia.util.GsonUtil;
import com.melrinia.view.EmptyView;
import com.melrinia.view.TopBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

@SuppressWarnings({"unused", "Convert2Lambda", "ResultOfMethodCallIgnored"})
public class MoreActivity extends Activity {

    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.grid_view)
    GridView mGridView;
    @BindView(R.id.pull_view)
    PtrClassicFrameLayout mPullView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;

    // At most one of the three adapters is created, chosen by the channel template. The null
    // checks before each notify depend on this.
    NovelAdapter novelAdapter;
    AppAdapter appAdapter;
    FilmAdapter filmAdapter;
    Channel channel;
    // Page counter, starting at 1, sent with each request for 20 items; refresh sets it to 1 and
    // load-more raises it.
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        channel = getIntent().getParcelableExtra("channel");

        if (channel != null) {
            // The list is cleared first, so the size check below passes and the cached list takes
            // its place.
            channel.getContents().clear();
            // With no web id, the channel id is used in its place, both for the web request and
            // for the cache key.
            if (StringUtils.isBlank(channel.getIdFromWeb())) {
                channel.setIdFromWeb(channel.getId());
            }
            // The cache key joins both ids, e.g. id "7" and web id "7" give "key_cache_more7_7".
            // "[]" is the default, so a missing entry parses to an empty list.
            String cacheJson = FinalKit.fetchString("key_cache_more" + channel.getId() + "_" + channel.getIdFromWeb(), "[]");
            List<Content> contents = GsonUtil.get().fromJson(cacheJson, new TypeToken<List<Content>>() {
            }.getType());
            if (channel.getContents() != null && channel.getContents().size() == 0 && contents != null) {
                channel.setContents(contents);
            }
        }

        mTopBar.setTitle(channel.getName());

        if (channel != null && channel.getContents().size() > 0) {
            mPullView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            mPullView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // Template names are compared ignoring case. A template matching none of the three leaves
        // the grid without an adapter.
        if (Template.NOVEL.getValue().equalsIgnoreCase(channel.getTemplate())) {
            mGridView.setNumColumns(3);
            mGridView.setHorizontalSpacing(FinalKit.dip2px(10));
            mGridView.setAdapter(novelAdapter = new NovelAdapter(channel, false));
        } else if (Template.APP.getValue().equalsIgnoreCase(channel.getTemplate())) {
            mGridView.setNumColumns(4);
            mGridView.setHorizontalSpacing(FinalKit.dip2px(20));
            mGridView.setAdapter(appAdapter = new AppAdapter(channel, false));
        } else if (Template.MOVIE.getValue().equalsIgnoreCase(channel.getTemplate())) {
            mGridView.setNumColumns(2);
            mGridView.setHorizontalSpacing(FinalKit.dip2px(10));
            mGridView.setAdapter(filmAdapter = new FilmAdapter(channel, false));
        }

        mPullView.disableWhenHorizontalMove(true);
        mPullView.setFooterView(View.inflate(this, R.layout.i_load_more, null));
        mPullView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                load(true);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load(false);
            }
        });

        // Shows the cached items at once, before the first network answer.
        if (appAdapter != null) appAdapter.notifyDataSetChanged();
        if (filmAdapter != null) filmAdapter.notifyDataSetChanged();
        if (novelAdapter != null) novelAdapter.notifyDataSetChanged();

        // Starts a refresh, which calls onRefreshBegin and so loads page 1.
        mPullView.autoRefresh();
    }

    private void load(boolean more) {
        // Example: after page 2 has loaded, load-more asks for page 3, while refresh always goes
        // back to page 1.
        page = more ? ++page : 1;
        if (emptyView != null) {
            emptyView.setRefreshing(true);
        }
        // zip emits only after both requests answer. onErrorReturn turns each failure into a
        // default response, so one failing source does not fail the whole merge; when both fail,
        // the merge fails and the list on screen stays.
        Observable.zip(
                FinalHttp.with(ApiService.class).trainContentList(channel
                        .getId(), true, page, 20).onErrorReturn(new Func1<Throwable, ResultObject<Object, Object>>() {
                    @Override
                    public ResultObject<Object, Object> call(Throwable throwable) {
                        return App.get().getDefaultResponse(throwable);
                    }
                }),
                FinalHttp.with(ApiService.class).webContentList(channel.getIdFromWeb(), App.get().getTrainNo(), true, page, 20, "2.1.1").onErrorReturn(new Func1<Throwable, ResultObject<ListWrap<ContentWrap>, Object>>() {
                    @Override
                    public ResultObject<ListWrap<ContentWrap>, Object> call(Throwable throwable) {
                        return App.get().getDefaultResponse(throwable);
                    }
                }),
                new Func2<ResultObject<Object, Object>, ResultObject<ListWrap<ContentWrap>, Object>, List<Content>>() {
                    @Override
                    public List<Content> call(ResultObject<Object, Object> car, ResultObject<ListWrap<ContentWrap>, Object> web) {
                        List<Content> result = new ArrayList<>();
                        // Only when neither source succeeded does this throw, which sends the zip
                        // to onError.
                        if ((car == null || car.getCode() != ResultCode.SUCCESS) && (web == null || web.getCode() != ResultCode.SUCCESS)) {
                            // The message comes from the web response, or is empty when that
                            // response is null.
                            throw new IllegalStateException(web == null ? "" : web.getMsg());
                        }
                        if (car != null && car.getCode() == ResultCode.SUCCESS) {
                            // Expects "infoPairs" to be a list of lists, and only the first inner
                            // list is read; an empty "infoPairs" gives no train items.
                            List<List<LinkedTreeMap>> infoPairs = (List<List<LinkedTreeMap>>) car.getAttributes().get("infoPairs");
                            List<LinkedTreeMap> infoPairList = infoPairs.isEmpty() ? new ArrayList<LinkedTreeMap>() : infoPairs.get(0);
                            for (LinkedTreeMap map : infoPairList) {
                                // Each entry holds an "info" map and a "pair" map, and these are
                                // wrapped with the channel template.
                                ContentWrap cw = new ContentWrap((LinkedTreeMap) map.get("info"), (LinkedTreeMap) map.get("pair"), channel.getTemplate());
                                // Train items are marked with from 1 here; web items are not
                                // marked in this method.
                                cw.setFrom(1);
                                cw.setNodeId(channel.getId());
                                result.add(cw.toContent());
                            }
                        }
                        // Web items come after train items in the merged list.
                        if (web != null && web.getCode() == ResultCode.SUCCESS) {
                            for (ContentWrap c : web.getData().getData()) {
                                c.setNodeId(channel.getId());
                                result.add(c.toContent());
                            }
                        }
                        return result;
                    }
                }).compose(FinalHttp.progress(false)).subscribe(FinalHttp.get().new Callback<List<Content>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                if (mPullView != null) mPullView.refreshComplete();
                // Visibility is based on the whole channel list and not on this page alone, so a
                // failed or empty load-more keeps the grid shown.
                mPullView.setVisibility(channel.getContents().size() > 0 ? View.VISIBLE : View.GONE);
                emptyView.setVisibility(channel.getContents().size() > 0 ? View.GONE : View.VISIBLE);
                if (emptyView != null) {
                    emptyView.setRefreshing(false);
                }

            }

            @Override
            public void onError(Throwable e) {
                // A failed load-more asks for the same page again on the next pull.
                if (more) page--;
                super.onError(e);
            }

            @Override
            public void onSuccess(List<Content> contents) {
                // A refresh replaces the list, and a load-more appends to it.
                if (!more) channel.getContents().clear();
                if (contents != null && contents.size() > 0) channel.getContents().addAll(contents);
                // The cache is written only when the list is not empty, so an empty answer keeps
                // the previous cached copy.
                if (channel != null && channel.getContents() != null && channel.getContents().size() > 0)
                    FinalKit.putString("key_cache_more" + channel.getId() + "_" + channel.getIdFromWeb(), GsonUtil.get().toJson(channel.getContents()));
                if (appAdapter != null) appAdapter.notifyDataSetChanged();
                if (filmAdapter != null) filmAdapter.notifyDataSetChanged();
                if (novelAdapter != null) novelAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.btn_error)
    public void onViewClicked() {
        // The retry button reloads from page 1.
        load(false);
    }

    // Called on the main thread, so finish() runs on the UI thread.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventExit(EventExit eventExit) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
