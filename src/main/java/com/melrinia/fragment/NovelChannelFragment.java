/*
 * Hosts a channel with a banner strip above a tab pager of sub-channel lists, with pull-to-refresh
 * over both. onCreateView reads the Channel argument. onViewCreated then builds one NovelFragment
 * per NORMAL-type sub-channel, attaches the tabs, and fills the banner from the channel's stored
 * banners. load runs on first visibility and on each pull: it fetches banners for the BANNER-type
 * sub-channel, rebuilds the channel's banner list and banner view, and asks the visible tab to
 * refresh. On becoming visible, view events for the channel and the banner sub-channel go to
 * UserActionManager.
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

public class NovelChannelFragment extends BaseFragment implements ViewPager.OnPageChangeListener, AdsBanner.OnItemClickListener {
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

    /**
     * Tab fragments in page order; index i belongs to the i-th NORMAL sub-channel, and
     * onPageSelected and load index into it with the pager position.
     */
    ArrayList<NovelFragment> views = Lists.newArrayList();
    Channel channel;


    /**
     * Starts empty and is replaced with the tab names in onViewCreated.
     */
    String[] titles = new String[0];
    MenuAdapter menuAdapter;
    Unbinder unbinder;
    /**
     * Kept for the view events in onFragmentVisibleChange; an empty value means no id or name was
     * known.
     */
    private String log_channelId = "";
    private String log_channelName = "";
    private String log_bannerId = "";
    private String log_bannerName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nesting, null);
        unbinder = ButterKnife.bind(this, view);
        channel = getArguments().getParcelable("channel");
        if (channel != null){
            setTitle(channel.getName());
            log_channelId =  channel.getId() == null ? "" : channel.getId();
            log_channelName = channel.getName() == null ? "" : channel.getName();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pullView.setEnabledNextPtrAtOnce(true);
        pullView.setLastUpdateTimeRelateObject(this);
        pullView.setKeepHeaderWhenRefresh(true);
        //当水平滑动时，禁止下拉刷新
        pullView.disableWhenHorizontalMove(true);
        pullView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Defers to the scrollable layout, so a pull starts a refresh only when that
                // layout allows it.
                return scrollableLayout.isCanPullToRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load();
            }
        });
        App.get().clearFragment(getChildFragmentManager(), views);
        adBanner.setOnItemClickListener(this);
        views.clear();
        List<String> titleList = Lists.newArrayList();
        for (Channel c : channel.getChannels()) {
            // Only NORMAL sub-channels become tabs; others, such as the BANNER one that load uses,
            // are left out here.
            if (ChannelType.NORMAL.getValue().equalsIgnoreCase(c.getType())) {
                titleList.add(c.getName());
                NovelFragment fragment = new NovelFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("channel", c);
                fragment.setArguments(bundle);
                views.add(fragment);
            }
        }
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(menuAdapter = new MenuAdapter(getChildFragmentManager(), (List) views, titles));
        // toArray fills the current array if it is big enough and otherwise returns a new one
        // sized to the names, e.g. three NORMAL sub-channels give a three-name array.
        titles = titleList.toArray(titles);
        // With no tabs the tab strip is not attached and no scrollable container is set.
        if (titles.length > 0) {
            scrollableLayout.getHelper().setCurrentScrollableContainer(views.get(0));
            tabLayout.setViewPager(viewPager, titles);
        }
        initBannerView();
    }

    /**
     * Called again after each banner fetch; a null banner list leaves the banner without new
     * content.
     */
    private void initBannerView() {
        adBanner.initAdsBanner("0036");
        if (channel.getBanners() != null) {
            ArrayList<AdsBeanBanner> adBeans = Lists.newArrayList();
            int order = 0;
            for (Banner banner : channel.getBanners()){
                // order ends as the sort value of the last banner, e.g. sorts 1, 4, 2 give 2; an
                // empty list leaves it 0.
                order = banner.getSort();
                adBeans.add(banner.toAd());
            }

            Logger.d("order:%d", order);
            adBanner.setBannerContent(order, adBeans);
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        load();
    }

    /**
     * When several sub-channels are BANNER type the last one wins; with none, the request uses
     * "unknown" and the banner log fields keep their earlier values.
     */
    private void load(){
        String bannerId =  "unknown";
        for (Channel c : channel.getChannels()){
            if (ChannelType.BANNER.getValue().equalsIgnoreCase(c.getType())){
                bannerId = c.getId();
                log_bannerId = bannerId;
                log_bannerName = c.getName() == null ? "" : c.getName();
            }

        }
        FinalHttp.with(ApiService.class)
                .webBannerList(bannerId, "32", App.get().getTrainNo(), true)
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
                        if (pullView != null)
                            pullView.refreshComplete();
                    }

                    @Override
                    public void onSuccess(ResultObject<ListWrap<ContentWrap>, Object> result) {
                        // The stored banners are cleared before the code check, so a failed or
                        // empty reply leaves the banner view with no items.
                        channel.getBanners().clear();
                        if (result.getCode() == ResultCode.SUCCESS)
                            if (result.getData() != null && result.getData().getData() != null) {
                                for (ContentWrap banner : result.getData().getData()){
                                    // Every banner gets the image url carried on the reply's
                                    // wrapper.
                                    banner.setImgurl(result.getData().getImgurl());
                                    // Each ad position overwrites the order, so a banner keeps the
                                    // last position's advertOrder.
                                    for (ListWrap<ContentWrap>.AdPosition adPosition :result.getData().getAdPosition()){
                                        banner.setAdvertOrder(adPosition.advertOrder);
                                    }
                                    channel.getBanners().add(banner.toBanner());
                                }

                            }
                        // adBanner is nulled by unbind, so a reply that lands after the view is
                        // destroyed skips the view update.
                        if (adBanner != null) {
                            initBannerView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (App.TagON)
                            Log.e("SONG", "erorrrrrrrrr:" + e.getMessage());
                        super.onError(e);
                    }
                });
        // Runs right after the banner request is issued, not after it returns; the bound check
        // skips the refresh when there are no tabs, e.g. position 0 with an empty list.
        if (viewPager.getCurrentItem() < views.size())
            views.get(viewPager.getCurrentItem()).onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // views keeps the old tab fragments, so onViewCreated can remove them from the child
        // manager before it rebuilds the list.
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Points the scrollable layout at the selected tab so its scroll handling uses that tab's
        // view.
        scrollableLayout.getHelper().setCurrentScrollableContainer(views.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(AdsBeanBanner banner) {
        // Opens the detail screen for the clicked banner under this channel's id and name.
        App.get().gotoDetail(new Content(banner), channel.getId(), channel.getName());
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (App.TagON)
            Log.e("SONG", "NovelChannel onFragmentVisibleChange: " + isVisible);
        if (isVisible) {
            // The channel event is skipped when the id is empty or "unknown".
            if (!log_channelId.equals("") && !log_channelId.equals("unknown")) {
                UserEventBeanNew userEventBean = new UserEventBeanNew();
                userEventBean.setName("一级栏目显示");
                userEventBean.setKey("VIEW_LOG");
                // Value is N###id###name, e.g. id 12 and name Books give N###12###Books; the
                // timestamp is in milliseconds.
                userEventBean.setValue("N###" + log_channelId + "###" + log_channelName);
                userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (App.TagON)
                    Log.e("SONG", "" + userEventBean.toString());
                UserActionManager manager = UserActionManager.getInstance();
                manager.writeUserCode2(userEventBean);
            }

            // The banner event needs both a banner id and a name, which load sets only after
            // finding a BANNER sub-channel.
            if (!log_bannerId.equals("") && !log_bannerName.equals("")) {
                UserEventBeanNew userEventBean = new UserEventBeanNew();
                userEventBean.setName("一级栏目显示");
                userEventBean.setKey("VIEW_LOG");
                userEventBean.setValue("N###" + log_bannerId + "###" + log_bannerName);
                userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (App.TagON)
                    Log.e("SONG", "" + userEventBean.toString());
                UserActionManager manager = UserActionManager.getInstance();
                manager.writeUserCode2(userEventBean);
            }
        }
    }
}
