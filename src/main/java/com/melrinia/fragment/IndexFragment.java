/*
 * Builds a channel's home feed from three parallel requests (banners, recommendations and the
 * channel's main content) and shows it in a RecyclerView with pull-to-refresh and load-more. The
 * channel comes from the fragment arguments, and the last feed is restored from a saved JSON cache
 * so items can show before the network answers. load runs the three requests together and merges
 * whichever succeed into one map. On refresh it rebuilds the channel's banner and recommendation
 * lists, then it appends the content and writes the result back to the cache. A refresh starts
 * again at page 1; a load-more goes one page further and steps back if no content comes.
 */
package com.melrinia.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.common.collect.Lists;
import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.adapter.IndexAdapter;
import com.melrinia.base.BaseFragment;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.Channel;
import com.melrinia.bean.Content;
import com.melrinia.bean.cache.IndexCache;
import com.melrinia.bean.help.ChannelType;
import com.melrinia.bean.wrap.ContentWrap;
import com.melrinia.bean.wrap.ListWrap;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;
import com.melrinia.util.GsonUtil;
import com.melrinia.view.EmptyView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func3;

public class IndexFragment extends BaseFragment {

    /**
     * Set in onCreateView and released in onDestroyView. Unbinding clears the bound view fields,
     * which is why the subscriber checks pullView for null.
     */
    private Unbinder unbinder;

    @BindView(R.id.pull_view)
    PtrClassicFrameLayout pullView;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.empty_view)
    EmptyView emptyView;

    private IndexAdapter indexAdapter;

    /**
     * Its sub-channels decide which ids load queries, and its banner and recommendation lists are
     * rebuilt in place on refresh.
     */
    private Channel channel;

    /**
     * IndexAdapter receives this same list. It is saved with the channel in the cache after each
     * load that returns content.
     */
    private List<Content> contentList = Lists.newArrayList();

    /**
     * The content page last loaded. It is 1 after a refresh and goes up by one with each
     * load-more whose content arrives.
     */
    private int page;

    /**
     * Holds the latest load's subscription so onDestroyView can cancel it; each call to load
     * replaces the reference.
     */
    private Subscription subscription;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (subscription != null) {
            subscription.unsubscribe();
        }
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flat, null);

        unbinder = ButterKnife.bind(this, view);

        initData();

        return view;
    }

    private void initData() {
        // The arguments must carry the channel under "channel"; the title is set only when it is
        // present.
        channel = getArguments().getParcelable("channel");

        // When nothing is stored, the fallback string "{}" is parsed instead. The shown list is
        // replaced only when the parsed cache holds a content list.
        IndexCache cache = GsonUtil.get().fromJson(FinalKit.fetchString("key_cache_index", "{}"), IndexCache.class);
        if (cache.getContentList() != null) {
            contentList.clear();
            contentList.addAll(cache.getContentList());
        }

        // Cached content is shown straight away, so the empty view is hidden before any request
        // finishes.
        if (contentList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        }

        if (channel != null) {
            setTitle(channel.getName());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pullView.disableWhenHorizontalMove(true);
        // The footer is the view shown while a load-more is running.
        pullView.setFooterView(View.inflate(getActivity(), R.layout.i_load_more, null));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the same contentList, so later clears and appends in load reach the
        // screen through it.
        recyclerView.setAdapter(indexAdapter = new IndexAdapter(contentList, this.channel).setChannel(this.channel));

        // The empty view stays in its progress state until the first result from load hides it.
        emptyView.setRefreshing(true);
        // Retry reloads from page 1, like a pull-down refresh.
        emptyView.retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                load(false);
            }
        });

        pullView.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                load(true);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load(false);
            }
        });

        // The first load always starts at page 1 and replaces any cached content once content
        // arrives.
        load(false);
    }

    private void load(final boolean more) {
        // Load-more asks for the page after the last one loaded; anything else restarts at 1. For
        // example, with page 2 loaded, a load-more requests page 3.
        page = more ? page + 1 : 1;

        // Banner and recommend ids stay "unknown" if the channel has no sub-channel of that type.
        // The content id comes from the first sub-channel of any other type and is replaced only
        // while it is still blank.
        String bannerId = "unknown";
        String recommendId = "unknown";
        String channelId = null;
        for (Channel c : channel.getChannels()) {
            if (ChannelType.BANNER.getValue().equalsIgnoreCase(c.getType())) {
                bannerId = c.getId();
            } else if (ChannelType.RECOMMEND.getValue().equalsIgnoreCase(c.getType())) {
                recommendId = c.getId();
            } else {
                if (StringUtils.isBlank(channelId)) {
                    channelId = c.getId();
                }
            }
        }

        // Each request maps its error to App's default response through onErrorReturn. One failure
        // therefore reaches zip as an ordinary result instead of ending the combined stream.
        Observable<ResultObject<ListWrap<ContentWrap>, Object>> banner = FinalHttp.with(ApiService.class).webBannerList(bannerId, "29", App.get().getTrainNo(), true).onErrorReturn(new Func1<Throwable, ResultObject<ListWrap<ContentWrap>, Object>>() {

            @Override
            public ResultObject<ListWrap<ContentWrap>, Object> call(Throwable restError) {
                return App.get().getDefaultResponse(restError);
            }
        });
        // Recommendations and content are both requested with the same page number and a page size
        // of 20.
        Observable<ResultObject<ListWrap<ContentWrap>, Object>> recommend = FinalHttp.with(ApiService.class).webContentList(recommendId, App.get().getTrainNo(), true, page, 20, "2.1.1").onErrorReturn(new Func1<Throwable, ResultObject<ListWrap<ContentWrap>, Object>>() {

            @Override
            public ResultObject<ListWrap<ContentWrap>, Object> call(Throwable restError) {
                return App.get().getDefaultResponse(restError);
            }
        });
        Observable<ResultObject<ListWrap<ContentWrap>, Object>> content = FinalHttp.with(ApiService.class).webContentList(channelId, App.get().getTrainNo(), true, page, 20, "2.1.1").onErrorReturn(new Func1<Throwable, ResultObject<ListWrap<ContentWrap>, Object>>() {

            @Override
            public ResultObject<ListWrap<ContentWrap>, Object> call(Throwable restError) {
                return App.get().getDefaultResponse(restError);
            }
        });

        // zip waits for one result from each of the three requests. The map gets a "banner",
        // "recommend" or "content" entry only for a result whose code is SUCCESS and whose data is
        // non-null.
        subscription = Observable.zip(banner, recommend, content, new Func3<ResultObject<ListWrap<ContentWrap>, Object>, ResultObject<ListWrap<ContentWrap>, Object>, ResultObject<ListWrap<ContentWrap>, Object>, Map<String, ListWrap<ContentWrap>>>() {

            @Override
            public Map<String, ListWrap<ContentWrap>> call(ResultObject<ListWrap<ContentWrap>, Object> banner, ResultObject<ListWrap<ContentWrap>, Object> recommend, ResultObject<ListWrap<ContentWrap>, Object> content) {
                Map<String, ListWrap<ContentWrap>> map = new HashMap<>();
                if (banner.getCode() == ResultCode.SUCCESS && banner.getData() != null) {
                    map.put("banner", banner.getData());
                }

                if (recommend.getCode() == ResultCode.SUCCESS && recommend.getData() != null) {
                    map.put("recommend", recommend.getData());
                }

                if (content.getCode() == ResultCode.SUCCESS && content.getData() != null) {
                    map.put("content", content.getData());
                }

                return map;
            }
        }).compose(FinalHttp.<Map<String, ListWrap<ContentWrap>>>progress(false)).subscribe(new Subscriber<Map<String, ListWrap<ContentWrap>>>() {

            // Completion and error both only end the pull animation, and pullView is null once the
            // view has been unbound.
            @Override
            public void onCompleted() {
                if (pullView != null) {
                    pullView.refreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (pullView != null) {
                    pullView.refreshComplete();
                }
            }

            @Override
            public void onNext(Map<String, ListWrap<ContentWrap>> result) {
                // Nothing in the feed changes unless content data came back; banner or
                // recommendation results arriving on their own are not applied.
                if (result != null && result.get("content") != null && result.get("content").getData() != null) {
                    // On refresh, banner and recommendation lists are cleared even when their own
                    // request returned nothing, so old entries don't stay.
                    if (!more) {
                        if (channel.getBanners() != null) {
                            channel.getBanners().clear();
                        }
                        if (result != null && result.get("banner") != null && result.get("banner").getData() != null && channel.getBanners() != null) {
                            List<ContentWrap> banners = result.get("banner").getData();
                            Log.e("indexDebug",""+banners);
                            // Each banner takes the wrapper's imgurl. The inner loop sets
                            // advertOrder once per ad position, so the banner keeps the last
                            // position's order.
                            for (ContentWrap banner : result.get("banner").getData()) {
                                banner.setImgurl(result.get("banner").getImgurl());
                                for(ListWrap<ContentWrap>.AdPosition adPosition:result.get("banner").getAdPosition()) {
                                    banner.setAdvertOrder(adPosition.advertOrder);
                                }
                                channel.getBanners().add(banner.toBanner());
                            }
                        }

                        if (channel.getRecommends() != null) {
                            channel.getRecommends().clear();
                        }
                        if (result != null && result.get("recommend") != null && result.get("recommend").getData() != null && channel.getRecommends() != null) {
                            for (ContentWrap recommend : result.get("recommend").getData()) {
                                recommend.setImgurl(result.get("recommend").getImgurl());
                                channel.getRecommends().add(recommend.toContent());
                            }
                        }

                        // The content list is emptied only on refresh; a load-more appends after
                        // the existing items.
                        contentList.clear();
                    }

                    for (ContentWrap contentWrap : result.get("content").getData()) {
                        contentWrap.setImgurl(result.get("content").getImgurl());
                        contentList.add(contentWrap.toContent());
                    }

                    // Saves the channel with its rebuilt banners and recommendations plus the
                    // whole content list, which initData restores on the next view creation.
                    FinalKit.putString("key_cache_index", GsonUtil.get().toJson(new IndexCache(channel, contentList)));
                    indexAdapter.setChannel(channel);
                } else if (more) {
                    page--;
                }

                // Runs for every result, so the empty view is hidden even when no content arrived.
                emptyView.setRefreshing(false);
                emptyView.setVisibility(View.GONE);
            }
        });
    }
}
