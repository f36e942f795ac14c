/*
 * Shows one top-level channel as an ad banner above a tab strip, with one FilmFragment page for
 * each sub-channel of NORMAL type, all inside a pull-to-refresh frame. onCreateView reads the
 * channel from the arguments, onViewCreated builds the pages and tabs, and onFragmentFirstVisible
 * runs the first load. A pull or the first visibility calls load. load fetches banners for the
 * BANNER-type sub-channel, rebuilds the channel's banner list and redraws the banner widget, then
 * tells the current page to refresh. The ScrollableLayout is kept pointed at the visible page, so
 * scrolling and pull checks follow that page's list.
 */
package com.melrinia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.melrinia.R;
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
import com.melrinia.log.UserActionManager;
import com.melrinia.log.bean.UserEventBeanNew;
import com.melrinia.util.FinalHttp;
import com.scrollablelayout.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class FilmChannelFragment extends BaseFragment implements ViewPager.OnPageChangeListener, AdsBanner.OnItemClickListener {
    String[] titles = new String[]{};
    /**
     * One page per NORMAL sub-channel; its index matches the ViewPager position and the tab index.
     */
    ArrayList<FilmFragment> views = Lists.newArrayList();
    MenuAdapter menuAdapter;
    @BindView(R.id.ad_banner)
    AdsBanner adBanner;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.scrollable_layout)
    ScrollableLayout scrollableLayout;
    @BindView(R.id.pull_view)
    PtrClassicFrameLayout pullView;
    Unbinder unbinder;
    int page;
    Channel channel;

    /**
     * These log fields hold empty strings instead of null; onFragmentVisibleChange sends
     * log_channelId and log_channelName.
     */
    private String log_bannerlId = "";
    private String log_bannerlName = "";
    private String log_channelId = "";
    private String log_channelName = "";
    private String log_secchannelId = "";
    private String log_secchannelName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nesting, null);
        unbinder = ButterKnife.bind(this, view);
        // The arguments must carry a Parcelable under "channel"; with a null channel the title and
        // log ids stay unset, and later steps skip their channel work.
        channel = getArguments().getParcelable("channel");
        if (channel != null) {
            setTitle(channel.getName());
            log_channelId = channel.getId() == null ? "" : channel.getId();
            log_channelName = channel.getName() == null ? "" : channel.getName();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pullView.setEnabledNextPtrAtOnce(true);
        pullView.setLastUpdateTimeRelateObject(this);
        // The header stays shown while refreshing, and horizontal drags do not start a pull, so
        // tab swipes in the ViewPager are not taken as refresh gestures.
        pullView.setKeepHeaderWhenRefresh(true);
        pullView.disableWhenHorizontalMove(true);
        adBanner.setOnItemClickListener(this);
        pullView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the scrollable layout allows it, so a downward drag
                // inside a scrolled list scrolls the list instead.
                return scrollableLayout.isCanPullToRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load();
            }
        });
        if (channel != null) {
            List<String> titleList = Lists.newArrayList();
            // Cleared so that a re-created view does not add a second set of pages to this
            // retained field.
            views.clear();
            for (Channel c : channel.getChannels()) {
                // The type is matched without regard to case; sub-channels of any other type, such
                // as the BANNER one read in load, get no tab.
                if (ChannelType.NORMAL.getValue().equalsIgnoreCase(c.getType())) {
                    titleList.add(c.getName());
                    FilmFragment fragment = new FilmFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("channel", c);
                    fragment.setArguments(bundle);
                    views.add(fragment);
                }
            }
            viewPager.addOnPageChangeListener(this);
            viewPager.setAdapter(menuAdapter = new MenuAdapter(getChildFragmentManager(), (List) views, titles));
            // toArray on the zero-length array returns a new array sized to titleList; e.g. three
            // NORMAL sub-channels give three titles.
            titles = titleList.toArray(titles);
            if (titles.length > 0) {
                // The first page becomes the scroll container here, because onPageSelected fires
                // only on later page changes.
                scrollableLayout.getHelper().setCurrentScrollableContainer(views.get(0));
                // With no NORMAL sub-channels the tab strip is never bound to the pager.
                tabLayout.setViewPager(viewPager, titles);
            }
        }
    }

    /**
     * Fills the banner widget from channel.getBanners(). It is called on first visibility and
     * again after load rebuilds the list. order ends as the sort value of the last banner, or 0
     * when the list is empty.
     */
    private void initBannerView() {
        adBanner.initAdsBanner("0035");
        if (channel.getBanners() != null) {
            ArrayList<AdsBeanBanner> adBeans = Lists.newArrayList();
            int order = 0;
            for (Banner banner : channel.getBanners()) {
                order = banner.getSort();
                adBeans.add(banner.toAd());
            }
            Logger.d("order:%d", order);
            adBanner.setBannerContent(order, adBeans);
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        // initBannerView then draws whatever banners the channel holds at that moment; load's
        // callback draws them again when the reply arrives.
        load();
        if (channel != null) {
            initBannerView();
        }
    }

    private void load() {
        App.get().isInTrain();
        if (channel != null) {
            String bannerId = "";
            for (Channel c : channel.getChannels()) {
                // If several sub-channels have BANNER type, the last one wins; with none, bannerId
                // stays empty and is still sent.
                if (ChannelType.BANNER.getValue().equalsIgnoreCase(c.getType())) {
                    bannerId = c.getId() == null ? "" : c.getId();
                    log_bannerlId = bannerId;
                    log_bannerlName = c.getName() == null ? "" : c.getName();
                }

            }

            FinalHttp.with(ApiService.class)
                    .webBannerList(bannerId, "30", App.get().getTrainNo(), true)
                    .onErrorReturn(new Func1() {
                        @Override
                        public Object call(Object o) {
                            return App.get().getDefaultResponse(o);
                        }
                    })
                    .compose(FinalHttp.progress(false))
                    .subscribe(FinalHttp.get().new Callback<ResultObject<ListWrap<ContentWrap>, Object>>() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // By now onDestroyView may have unbound the view, which sets pullView
                            // to null.
                            if (pullView != null) {
                                pullView.refreshComplete();
                            }
                        }

                        @Override
                        public void onSuccess(ResultObject<ListWrap<ContentWrap>, Object> result) {
                            // The banners are cleared before the code is checked, so a failed or
                            // empty reply leaves the widget redrawn with an empty list.
                            channel.getBanners().clear();
                            if (result.getCode() == ResultCode.SUCCESS && result.getData() != null && result.getData().getData() != null) {
                                for (ContentWrap banner : result.getData().getData()) {
                                    // Each item takes the list-level image URL. It is given every
                                    // ad position's order in turn, so it keeps the order of the
                                    // last position.
                                    banner.setImgurl(result.getData().getImgurl());
                                    for (ListWrap<ContentWrap>.AdPosition adPosition : result.getData().getAdPosition()) {
                                        banner.setAdvertOrder(adPosition.advertOrder);
                                    }
                                    channel.getBanners().add(banner.toBanner());
                                }
                            }
                            if (adBanner != null) {
                                initBannerView();
                            }
                        }
                    });
        }
        // This runs right after the request starts, without waiting for it. With no NORMAL
        // sub-channels views is empty, and no page is refreshed.
        if (viewPager.getCurrentItem() < views.size()) {
            views.get(viewPager.getCurrentItem()).onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Points the ScrollableLayout at the newly shown page, so it tracks the RecyclerView
        // returned by that page's getScrollableView.
        scrollableLayout.getHelper().setCurrentScrollableContainer(views.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }

    @Override
    public void onItemClick(AdsBeanBanner banner) {
        // Opens the detail screen for the tapped banner with the top-level channel's id and name.
        App.get().gotoDetail(new Content(banner), channel.getId(), channel.getName());

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (App.TagON)
            Log.e("SONG", "FilmChannel onFragmentVisibleChange: " + isVisible);
        // Each time the fragment becomes visible, one VIEW_LOG event is written; the value joins
        // fields with "###", e.g. id "12" and name "Films" give "N###12###Films".
        if (isVisible) {
            UserEventBeanNew bean = new UserEventBeanNew();
            bean.setName("一级栏目显示");
            bean.setKey("VIEW_LOG");
            bean.setValue("N###" + log_channelId + "###" + log_channelName);
            bean.setTimestamp(String.valueOf(System.currentTimeMillis()));
            if (App.TagON)
                Log.e("SONG", "" + bean.toString());
            UserActionManager.getInstance().writeUserCode2(bean);

            if (!((log_channelId == null) ? "" : log_channelId).equals("")) {
            }
        }
    }
}
