/*
 * Shows one top-level channel as a nested page: an ad banner carousel above a tab strip whose
 * pages are NewsFragment children, one per sub-channel of normal or video type. All of this sits
 * inside a pull-to-refresh frame and a scrollable layout. Loading zips two requests, banner
 * content and recommended content, keyed by the ids of the sub-channels typed banner and
 * recommend. The results overwrite the channel's banner and recommend lists and the carousel is
 * redrawn from them. Each load also asks the visible NewsFragment to refresh, and the scrollable
 * layout's current container follows the selected page.
 */
package com.melrinia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanvoro.ads.library.act.AdsBanner;
import com.lanvoro.ads.library.bean.AdsBeanBanner;
import com.google.common.collect.Lists;
import com.orhanobut.logger.Logger;
import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.adapter.MenuAdapter;
import com.melrinia.base.BaseFragment;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.Banner;
import com.melrinia.bean.Channel;
import com.melrinia.bean.Content;
import com.melrinia.bean.help.ChannelType;
import com.melrinia.bean.wrap.ContentWrap;
import com.melrinia.bean.wrap.ListWrap;
import com.melrinia.util.FinalHttp;
import com.scrollablelayout.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class NewsChannelFragment extends BaseFragment implements ViewPager.OnPageChangeListener,AdsBanner.OnItemClickListener {

    @BindView(com.melrinia.R.id.ad_banner)
    AdsBanner adBanner;
    @BindView(com.melrinia.R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(com.melrinia.R.id.view_pager)
    ViewPager viewPager;
    @BindView(com.melrinia.R.id.scrollable_layout)
    ScrollableLayout scrollableLayout;
    @BindView(com.melrinia.R.id.pull_view)
    PtrClassicFrameLayout pullView;

    /**
     * Parent channel from the arguments; its sub-channels drive both the tabs and the request ids,
     * and load rewrites its banner and recommend lists.
     */
    Channel channel;

    MenuAdapter menuAdapter;
    String[] titles = {};
    /**
     * Tab pages in the same order as the tab titles.
     */
    ArrayList<NewsFragment> views = Lists.newArrayList();
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.melrinia.R.layout.fragment_nesting, null);
        unbinder = ButterKnife.bind(this, view);
        // Requires arguments to have been set; MainFragment sets them under this key.
        channel = getArguments().getParcelable("channel");
        if (channel != null) {
            setTitle(channel.getName());
        }
        initView();
        return view;
    }

    private void initBannerView(){
        // adBanner is null once the views are unbound, so results arriving after onDestroyView
        // skip the carousel.
        if (adBanner != null ){
            adBanner.initAdsBanner("0034");//内容页多图轮播
            if (channel.getBanners() != null){
                ArrayList<AdsBeanBanner> adBeans = Lists.newArrayList();
                int order = 0;
                for (Banner banner:channel.getBanners()) {
                    // Only the last banner's sort survives the loop and becomes the carousel
                    // order: sorts 1, 4, 2 give order 2. With no banners nothing is set and the
                    // carousel keeps its prior content.
                    order = banner.getSort();
                    adBeans.add(banner.toAd());
                }
                Logger.d("order:%d",order);
                if (adBeans.size() > 0){
                    adBanner.setBannerContent(order,adBeans);
                }
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Each child attaching here triggers another load, on top of the one at the end of
        // initView, so one creation can issue several request pairs.
        super.onAttachFragment(childFragment);
        load();
    }

    private void initView() {
        pullView.setEnabledNextPtrAtOnce(true);
        pullView.setLastUpdateTimeRelateObject(this);
        pullView.setKeepHeaderWhenRefresh(true);
        pullView.disableWhenHorizontalMove(true);
        // A pull is accepted only when the scrollable layout allows it, and starting the refresh
        // runs load.
        pullView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return scrollableLayout.isCanPullToRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load();
            }
        });

        // The previous NewsFragment children are handed over for removal before views is cleared,
        // while the list still holds them.
        App.get().clearFragment(getChildFragmentManager(), views);
        adBanner.setOnItemClickListener(this);
        views.clear();
        List<String> titleList = Lists.newArrayList();
        // Only normal and video sub-channels become tabs; banner and recommend sub-channels serve
        // load as request ids instead.
        for (Channel c : channel.getChannels()) {
            if (ChannelType.NORMAL.getValue().equalsIgnoreCase(c.getType())
                    || ChannelType.VIDEO.getValue().equalsIgnoreCase(c.getType())) {
                titleList.add(c.getName());
                NewsFragment fragment = new NewsFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("channel", c);
                fragment.setArguments(bundle);
                views.add(fragment);
            }
        }

        viewPager.setAdapter(menuAdapter = new MenuAdapter(getChildFragmentManager(), (List) views, titles));

        viewPager.addOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(menuAdapter = new MenuAdapter(getChildFragmentManager(), (List) views, titles));
        // titles is reassigned to the new names; an empty titleList gives a zero-length array.
        titles = titleList.toArray(titles);
        // The first page becomes the scroll container only when a tab exists, which keeps
        // views.get(0) in range.
        if (titles.length > 0) {
            scrollableLayout.getHelper().setCurrentScrollableContainer(views.get(0));
            tabLayout.setViewPager(viewPager, titles);
        }
        // Draws any banners already stored in the channel before the request returns, then starts
        // loading.
        initBannerView();
        load();
    }

    private String log_channelId = "";
    private String log_channelName = "";
    private String log_bannerId = "";
    private String log_bannerName = "";
    private String log_recommendId = "";
    private String log_recommendName = "";
    private void load() {
        if (channel != null) {
            // "unknown" is sent when the channel has no sub-channel of that type.
            String bannerId = "unknown";
            String recommendId = "unknown";
            String channelId = null;
            // With several sub-channels of one type the last wins: two banner children with ids a
            // then b send b.
            for (Channel c : channel.getChannels()) {
                if (ChannelType.BANNER.getValue().equalsIgnoreCase(c.getType())) {
                    bannerId = c.getId();
                    continue;
                }
                if (ChannelType.RECOMMEND.getValue().equalsIgnoreCase(c.getType())) {
                    recommendId = c.getId();
                    continue;
                }
                // The first other child with a non-blank id supplies channelId and the log fields;
                // isBlank treats the starting null as blank.
                if (StringUtils.isBlank(channelId)) {
                    channelId = c.getId();
                    log_channelId = channelId;
                    log_channelName = c.getName() == null ? "" : c.getName();
                }
            }
            // Each request maps its failure to App's default response through onErrorReturn, so
            // zip still emits one map when a request fails, and one failure does not cancel the
            // other request.
            Observable.zip(FinalHttp.with(ApiService.class)
                            .webBannerList(bannerId, "31", App.get().getTrainNo(), true)
                            .onErrorReturn(new Func1<Throwable, ResultObject<ListWrap<ContentWrap>, Object>>() {
                                @Override
                                public ResultObject<ListWrap<ContentWrap>, Object> call(Throwable throwable) {
                                    return App.get().getDefaultResponse(throwable);
                                }
                            }),
                    FinalHttp.with(ApiService.class)
                            .webContentList(recommendId, App.get().getTrainNo(), true, 1, 20,"2.1.1")
                            .onErrorReturn(new Func1<Throwable, ResultObject<ListWrap<ContentWrap>, Object>>() {
                                @Override
                                public ResultObject<ListWrap<ContentWrap>, Object> call(Throwable throwable) {
                                    return App.get().getDefaultResponse(throwable);
                                }
                            }),
                    new Func2<ResultObject<ListWrap<ContentWrap>, Object>, ResultObject<ListWrap<ContentWrap>, Object>,
                            Map<String, ListWrap<ContentWrap>>>() {
                        @Override
                        public Map<String, ListWrap<ContentWrap>> call(ResultObject<ListWrap<ContentWrap>, Object> banner,
                                                                     ResultObject<ListWrap<ContentWrap>, Object> recommend) {
                            // Keys appear only for responses with the success code and non-null
                            // data: a failed banner request leaves only "recommend", and two
                            // failures give an empty map.
                            Map<String, ListWrap<ContentWrap>> map = new HashMap<>();
                            if (banner.getCode() == ResultCode.SUCCESS && banner.getData() != null) {
                                map.put("banner", banner.getData());
                            }
                            if (recommend.getCode() == ResultCode.SUCCESS && recommend.getData() != null) {
                                map.put("recommend", recommend.getData());
                            }
                            return map;
                        }
                    }
            ).compose(FinalHttp.<Map<String, ListWrap<ContentWrap>>>progress(false))
                    .subscribe(FinalHttp.get().new Callback<Map<String, ListWrap<ContentWrap>>>() {
                        @Override
                        public void onFinish() {
                            // Releases the pull header when the request finishes; pullView is null
                            // after unbind, hence the check.
                            super.onFinish();
                            if (pullView != null) {
                                pullView.refreshComplete();
                            }
                        }

                        @Override
                        public void onSuccess(Map<String, ListWrap<ContentWrap>> result) {
                            // The stored banners are cleared even when the result has none, so a
                            // failed banner request empties them.
                            if (channel.getBanners() != null) {
                                channel.getBanners().clear();
                            }
                            if (result != null && result.get("banner") != null
                                    && result.get("banner").getData() != null
                                    && channel.getBanners() != null) {
                                for (ContentWrap banner : result.get("banner").getData()) {
                                    // Every banner gets the wrapper's imgurl and the advertOrder
                                    // of the last ad position, since each position overwrites the
                                    // previous one: orders 2 then 5 leave 5.
                                    banner.setImgurl(result.get("banner").getImgurl());
                                    for (ListWrap<ContentWrap>.AdPosition adPosition :
                                            result.get("banner").getAdPosition()) {
                                        banner.setAdvertOrder(adPosition.advertOrder);
                                    }
                                    channel.getBanners().add(banner.toBanner());
                                }
                            }
                            if (channel.getRecommends() != null) {
                                channel.getRecommends().clear();
                            }
                            if (result != null && result.get("recommend") != null
                                    && result.get("recommend").getData() != null
                                    && channel.getRecommends() != null) {
                                for (ContentWrap recommend : result.get("recommend").getData()) {
                                    channel.getRecommends().add(recommend.toContent());
                                }
                            }

                            // Redraws the carousel from the banners just stored.
                            initBannerView();
                        }
                    });
                // Runs right after subscribing, not after the results arrive; the bounds check
                // covers a pager with no pages, where the current item is 0 and views is empty.
                if (viewPager != null && viewPager.getCurrentItem() < views.size()) {
                    views.get(viewPager.getCurrentItem()).onRefresh();
                }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, nulling the view fields that the null checks in
        // load's callback test.
        unbinder.unbind();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Hands vertical scrolling to the newly selected page; the pager's position indexes views
        // because both share one order.
        scrollableLayout.getHelper().setCurrentScrollableContainer(views.get(position));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(AdsBeanBanner banner) {
        // Opens the detail for the clicked ad, wrapped as Content, with this channel's id and
        // name.
        App.get().gotoDetail(new Content(banner),channel.getId(),channel.getName());
    }
}
