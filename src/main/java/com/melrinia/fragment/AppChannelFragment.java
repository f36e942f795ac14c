/*
 * Shows one channel's content as a pull-to-refresh grid. onViewCreated takes the Channel from the
 * arguments, seeds channelList from the JSON cached under its id, sets up a six-column grid and
 * calls load. load zips a banner request, a paged web channel request and, in train mode, one
 * content request per sub-channel; every request turns errors into a default response so the zip
 * still emits one map. onNext rebuilds channelList in place from that map, merging web channels
 * into same-named ones, and caches it. Retry clicks and EventOpenWifi reload page 1.
 */
package com.melrinia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.google.common.collect.Maps;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.adapter.AppChannelAdapter;
import com.melrinia.base.BaseFragment;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.Channel;
import com.melrinia.bean.Content;
import com.melrinia.bean.help.ChannelType;
import com.melrinia.bean.help.Template;
import com.melrinia.bean.wrap.ChannelWrap;
import com.melrinia.bean.wrap.ContentWrap;
import com.melrinia.bean.wrap.ListWrap;
import com.melrinia.event.EventOpenWifi;
import com.melrinia.listener.OnRetryClickListener;
import com.melrinia.log.UserActionManager;
import com.melrinia.log.bean.UserEventBeanNew;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;
import com.melrinia.util.GsonUtil;
import com.melrinia.view.EmptyView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.functions.FuncN;

public class AppChannelFragment extends BaseFragment implements OnRetryClickListener {

    @BindView(R.id.pull_view) PtrClassicFrameLayout pullView;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    /**
     * Parent channel from the arguments; its sub-channels drive the requests in load, and onNext
     * refills its banner list.
     */
    Channel channel;
    AppChannelAdapter appChannelAdapter;
    /**
     * The same list instance is handed to the adapter when it is created, and onNext clears and
     * refills it in place rather than replacing it.
     */
    List<Channel> channelList = Lists.newArrayList();
    /**
     * Page number for the web channel request, which asks for 20 items per page; a refresh resets
     * it to 1.
     */
    int page;
    EmptyView emptyView;
    Unbinder unbinder;
    /**
     * These start empty, and onFragmentVisibleChange skips logging while an id is "" or "unknown",
     * so nothing is logged before load or the channel setup fills them.
     */
    private String log_channelId = "";
    private String log_channelName = "";
    private String log_bannerId = "";
    private String log_bannerName = "";

    @Nullable @Override public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flat, null);
        // Looked up directly rather than bound; onNext hides it as soon as any result arrives.
        emptyView = ((EmptyView) view.findViewById(R.id.empty_view));
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so openWifi is only delivered while
        // the view exists.
        EventBus.getDefault().register(this);
        return view;
    }



    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // load dereferences channel without a null check, so a "channel" argument must be
        // supplied.
        channel = getArguments().getParcelable("channel");
        if (channel != null) {
            // Null ids and names become "" so the string comparisons in onFragmentVisibleChange
            // cannot fail.
            log_channelId = channel.getId() == null ? "" : channel.getId();
            log_channelName = channel.getName() == null ? "" : channel.getName();
            setTitle(channel.getName());
            // Reads the list that onNext caches under the same key, defaulting to "[]" so a first
            // visit starts with an empty list.
            String json = FinalKit.fetchString(channel.getId(), "[]");
            List<Channel> channels =
                    GsonUtil.get().fromJson(json, new TypeToken<List<Channel>>() {
                    }.getType());
            channelList.addAll(channels);
        }

        // Horizontal drags do not start a pull, leaving them to the grid's content.
        pullView.disableWhenHorizontalMove(true);
        // Only pull-down refresh is enabled, so load(true) is never reached.
        pullView.setMode(PtrFrameLayout.Mode.REFRESH);
        pullView.setPtrHandler(new PtrDefaultHandler2() {
            @Override public void onLoadMoreBegin(PtrFrameLayout frame) {
                load(true);
            }

            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                load(false);
            }
        });

        // Six spans per row. For example, i_novel items take 2 spans and fit three to a row,
        // i_film items take 3 and fit two to a row, and every other layout fills the row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 6);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                // The adapter's view type is a layout resource id, which is why it can be matched
                // against R.layout values.
                int layoutId = appChannelAdapter.getItemViewType(position);
                switch (layoutId) {
                    case R.layout.i_novel:
                        return 2;
                    case R.layout.i_film:
                        return 3;
                    default:
                        return 6;
                }
            }
        });
        recyclerView.setLayoutManager(manager);

        // The adapter is assigned here, after the span lookup was installed; the lookup only reads
        // appChannelAdapter once the grid lays out items.
        recyclerView.setAdapter(appChannelAdapter = new AppChannelAdapter(channelList).setChannel(channel));
        appChannelAdapter.setOnRetryClickListener(this);
        // The first load runs from page 1, on top of whatever the cache already placed in
        // channelList.
        load(false);
    }

    /**
     * Builds the requests for one page and subscribes to them. more advances the page, and false
     * resets it to 1. The results reach onNext as a map keyed "imgurl", "adPosition", "banner",
     * "content" and, in train mode, "train"; a key is absent when its request failed.
     */
    private void load(boolean more) {
        if (appChannelAdapter != null) {
            // Set before the requests start; onCompleted and onError both clear it again.
            appChannelAdapter.setRefreshing(true);
        }
        // For example, after a refresh page is 1 and load(true) would make it 2; load(false)
        // always returns it to 1.
        page = more ? page + 1 : 1;
        // Stays "unknown" when no sub-channel has the BANNER type, and log_bannerId then keeps its
        // previous value. If several sub-channels match, the last one wins.
        String bannerId = "unknown";
        String channelId = channel.getId();
        for (Channel c : channel.getChannels()) {
            if (ChannelType.BANNER.getValue().equalsIgnoreCase(c.getType())) {
                bannerId = c.getId();
                log_bannerId = bannerId;
                log_bannerName = c.getName() == null ? "" : c.getName();
            }
        }
        // A non-blank idFromWeb replaces the channel id both in the web request and in logging.
        if (StringUtils.isNotBlank(channel.getIdFromWeb())) {
            channelId = channel.getIdFromWeb();
            log_channelId = channelId;
            log_channelName = channel.getName() == null ? "" : channel.getName();
        }
        Observable<Map<String, List<?>>> httpObservable;
        if (App.get().isInTrain()) {
            // One request per sub-channel, each asking for page 1 with 100 items, in the same
            // order as channel.getChannels().
            List<Observable<ResultObject<Object, Object>>> oList = Lists.newArrayList();
            for (Channel c : channel.getChannels()) {
                oList.add(FinalHttp.with(ApiService.class)
                        .trainContentList(c.getId(), true, 1, 100)
                        .onErrorReturn(new Func1<Throwable, ResultObject<Object, Object>>() {
                            @Override public ResultObject<Object, Object> call(Throwable throwable) {
                                return App.get().getDefaultResponse(throwable);
                            }
                        }));
            }
            Observable<List<Channel>> trainChannels = Observable.zip(oList, new FuncN<List<Channel>>() {
                @Override public List<Channel> call(Object... args) {
                    List<Channel> channels = Lists.newArrayList();
                    if (args != null && args.length > 0) {
                        for (int i = 0; i < args.length; i++) {
                            ResultObject<Object, Object> ro = (ResultObject<Object, Object>) args[i];
                            // Unsuccessful results are skipped, but i still advances, so the index
                            // stays aligned with the sub-channel list.
                            if (ro.getCode() == ResultCode.SUCCESS && ro.getAttributes() != null) {
                                // -1 means no server total. If "total" is present, the first
                                // element of its list is used instead.
                                int total = -1;
                                if (ro.getAttributes().get("total") != null) {
                                    total = ((Number) ((List) ro.getAttributes().get("total")).get(0)).intValue();
                                }
                                List<List<LinkedTreeMap>> list = (List<List<LinkedTreeMap>>) ro.getAttributes().get("infoPairs");
                                // Only the first inner list of "infoPairs" is read; an empty
                                // "infoPairs" gives no contents.
                                List<LinkedTreeMap> infoPairList = list.isEmpty() ? Lists.<LinkedTreeMap>newArrayList() : list.get(0);
                                Channel c = channel.getChannels().get(i);
                                // Each load refills the same sub-channel, so its earlier contents go.
                                c.getContents().clear();
                                for (LinkedTreeMap infoPair : infoPairList) {
                                    ContentWrap cw = new ContentWrap((LinkedTreeMap<String, Object>) infoPair.get("info"),
                                            (LinkedTreeMap<String, Object>) infoPair.get("pair"),
                                            c.getTemplate());
                                    cw.setFrom(1);
                                    c.getContents().add(cw.toContent());
                                    // With no server total, the item count is used: 7 info pairs
                                    // give "7". A sub-channel with no items keeps its previous
                                    // contentTotal.
                                    if (total < 0) {
                                        total = infoPairList.size();
                                    }
                                    c.setContentTotal(String.valueOf(total));
                                }
                                // Each ContentWrap above used the template held before this line,
                                // so only the first load builds contents with the sub-channel's
                                // own template; later loads see APP.
                                c.setTemplate(Template.APP.getValue());
                                channels.add(c);
                            }
                        }
                    }
                    return channels;
                }
                // With no sub-channels zip emits nothing, so an empty list stands in.
            }).defaultIfEmpty(Lists.<Channel>newArrayList());
            // The banner and web channel requests are the same in both branches; here the train
            // channel result is zipped in as a third argument.
            httpObservable = Observable.zip(FinalHttp.with(ApiService.class)
                            .webBannerList(bannerId, "33", App.get().getTrainNo(), true)
                            .onErrorReturn(new Func1<Throwable, ResultObject<ListWrap<ContentWrap>, Object>>() {
                                @Override public ResultObject<ListWrap<ContentWrap>, Object> call(Throwable throwable) {
                                    return App.get().getDefaultResponse(throwable);
                                }
                            }), FinalHttp.with(ApiService.class)
                            .webChannelList(channelId, channel.getTemplate(),
                                    App.get().getTrainNo(), page, 20, true,
                                    App.getVersionName(getContext()), "android")
                            .onErrorReturn(new Func1<Throwable, ResultObject<ListWrap<ChannelWrap>, Object>>() {
                                @Override public ResultObject<ListWrap<ChannelWrap>, Object> call(Throwable throwable) {
                                    return App.get().getDefaultResponse(throwable);
                                }
                            }), trainChannels,
                    new Func3<ResultObject<ListWrap<ContentWrap>, Object>,
                            ResultObject<ListWrap<ChannelWrap>, Object>,
                            List<Channel>, Map<String, List<?>>>() {
                        // Each key is added only for a successful response with non-null data, so
                        // onNext can treat a missing key as a failed request.
                        @Override public Map<String, List<?>> call(ResultObject<ListWrap<ContentWrap>, Object> banner,
                                                                   ResultObject<ListWrap<ChannelWrap>, Object> webChannels,
                                                                   List<Channel> trainChannels) {
                            Map<String, List<?>> m = Maps.newHashMap();
                            if (banner != null && banner.getCode() == ResultCode.SUCCESS &&
                                    banner.getData() != null && banner.getData().getData() != null) {
                                // The single imgurl is wrapped in a list so it fits the map's List
                                // value type.
                                m.put("imgurl", Lists.newArrayList(banner.getData().getImgurl()));
                                m.put("adPosition", banner.getData().getAdPosition());
                                m.put("banner", banner.getData().getData());
                            }
                            if (webChannels != null && webChannels.getCode() == ResultCode.SUCCESS &&
                                    webChannels.getData() != null && webChannels.getData().getData() != null) {
                                m.put("content", webChannels.getData().getData());
                            }
                            // Never null here, because defaultIfEmpty supplies an empty list, so
                            // "train" is always present in this branch.
                            if (trainChannels != null) {
                                m.put("train", trainChannels);
                            }
                            return m;
                        }
                    });
        } else {
            // Outside train mode only banners and web channels are fetched, so the result never
            // has a "train" key.
            httpObservable = Observable.zip(FinalHttp.with(ApiService.class)
                            .webBannerList(bannerId, "33", App.get().getTrainNo(), true)
                            .onErrorReturn(new Func1<Throwable, ResultObject<ListWrap<ContentWrap>, Object>>() {
                                @Override public ResultObject<ListWrap<ContentWrap>, Object> call(Throwable throwable) {
                                    return App.get().getDefaultResponse(throwable);
                                }
                            }), FinalHttp.with(ApiService.class)
                            .webChannelList(channelId, channel.getTemplate(),
                                    App.get().getTrainNo(), page, 20, true,
                                    App.getVersionName(getContext()), "android")
                            .onErrorReturn(new Func1<Throwable, ResultObject<ListWrap<ChannelWrap>, Object>>() {
                                @Override public ResultObject<ListWrap<ChannelWrap>, Object> call(Throwable throwable) {
                                    return App.get().getDefaultResponse(throwable);
                                }
                            }),
                    new Func2<ResultObject<ListWrap<ContentWrap>, Object>,
                            ResultObject<ListWrap<ChannelWrap>, Object>,
                            Map<String, List<?>>>() {
                        @Override public Map<String, List<?>> call(ResultObject<ListWrap<ContentWrap>, Object> banner,
                                                                   ResultObject<ListWrap<ChannelWrap>, Object> content) {
                            Map<String, List<?>> m = Maps.newHashMap();
                            if (banner != null && banner.getCode() == ResultCode.SUCCESS &&
                                    banner.getData() != null && banner.getData().getData() != null) {
                                m.put("imgurl", Lists.newArrayList(banner.getData().getImgurl()));
                                m.put("adPosition", banner.getData().getAdPosition());
                                m.put("banner", banner.getData().getData());
                            }
                            if (content != null && content.getCode() == ResultCode.SUCCESS &&
                                    content.getData() != null && content.getData().getData() != null) {
                                m.put("content", content.getData().getData());
                            }
                            return m;
                        }
                    });
        }
        httpObservable.compose(FinalHttp.progress(false))
                .subscribe(new Subscriber<Map<String, List<?>>>() {
                    // onCompleted and onError both end the pull animation and clear the refreshing
                    // flag. pullView is checked because it becomes null once the view is unbound.
                    @Override public void onCompleted() {
                        Logger.d("onCompleted" + channel.getName());
                        if (pullView != null) {
                            pullView.refreshComplete();
                        }
                        if (appChannelAdapter != null) {
                            appChannelAdapter.setRefreshing(false);
                        }
                    }

                    @Override public void onError(Throwable e) {
                        if (pullView != null) {
                            pullView.refreshComplete();
                        }
                        if (appChannelAdapter != null) {
                            appChannelAdapter.setRefreshing(false);
                        }
                    }

                    // Rebuilds the screen from one merged map: train channels first, then NORMAL
                    // web channels, either added or merged into a same-named entry.
                    @Override public void onNext(Map<String, List<?>> result) {
                        // Hidden on any emission, even a map with no keys.
                        emptyView.setVisibility(View.GONE);
                        if (result.get("banner") != null) {
                            // Banners are replaced only when the banner request succeeded;
                            // otherwise the old banners stay.
                            channel.getBanners().clear();
                            for (ContentWrap banner : (List<ContentWrap>) result.get("banner")) {
                                // Every banner gets the same imgurl, and likewise the same
                                // advertOrder: within each inner loop the last non-null entry
                                // wins.
                                if (result.get("imgurl") != null) {
                                    for (Object imgurl : result.get("imgurl")) {
                                        if (imgurl != null) {
                                            banner.setImgurl(imgurl.toString());
                                        }
                                    }
                                }
                                if (result.get("adPosition") != null) {
                                    for (Object adPosition : result.get("adPosition")) {
                                        if (adPosition != null) {
                                            banner.setAdvertOrder((((ListWrap.AdPosition) adPosition).advertOrder));
                                        }
                                    }
                                }
                                channel.getBanners().add(banner.toBanner());
                            }
                        }
                        // Snapshot so the list can be restored if this result adds nothing.
                        List<Channel> previous = Lists.newArrayList(channelList);
                        channelList.clear();
                        if (result.get("train") != null) {
                            for (Channel train : (List<Channel>) result.get("train")) {
                                // Train channels get from 1, matching the setFrom(1) given to
                                // their contents in the zip function.
                                train.setFrom(1);
                                channelList.add(train);
                            }
                        }
                        if (result.get("content") != null) {
                            for (ChannelWrap channelWrap : (List<ChannelWrap>) result.get("content")) {
                                Channel c = channelWrap.toChannel();
                                // Web channels of any type other than NORMAL are dropped.
                                if (ChannelType.NORMAL.getValue().equalsIgnoreCase(c.getType())) {
                                    // Each content is stamped with the id of the web channel it
                                    // arrived in.
                                    for (Content content : c.getContents()) {
                                        content.setChannelId(c.getId());
                                    }
                                    // Matches by name, ignoring case, against the list being
                                    // rebuilt. A web channel can therefore merge into a train
                                    // channel or into a web channel added earlier in this pass.
                                    Channel temp = containChannel(c);
                                    if (temp == null) {
                                        channelList.add(c);
                                    } else {
                                        // merge web contents into the existing channel of the same name
                                        temp.setIdFromWeb(c.getId());
                                        List<Content> tempContent = new ArrayList<>();
                                        for (Content content : c.getContents()) {
                                            // Only contents whose package name is not already
                                            // present are appended. Contents with a blank package
                                            // name never match, so they are always added.
                                            if (!containContent(temp.getContents(), content)) {
                                                tempContent.add(content);
                                            }
                                        }
                                        // The merged channel keeps its own id; the web id is only
                                        // recorded as idFromWeb.
                                        if (tempContent.size() > 0) {
                                            temp.getContents().addAll(tempContent);
                                        }
                                        // Totals are summed as numbers: "7" and "5" give "12". If
                                        // either total is null or not numeric, the parse throws
                                        // and temp keeps its old total.
                                        try {
                                            temp.setContentTotal(String.valueOf(Integer.parseInt(temp.getContentTotal()) +
                                                    Integer.parseInt(c.getContentTotal())));
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            }
                        }
                        // An empty result neither updates the adapter nor overwrites the cache: the
                        // previous list, which the adapter still shows, is put back.
                        if (channelList != null && channelList.size() > 0) {
                            // The cache key is always channel.getId(), even when the request used
                            // idFromWeb, so onViewCreated finds it again on the next visit.
                            appChannelAdapter.setChannel(channel);
                            FinalKit.putString(channel.getId(), GsonUtil.get().toJson(channelList));
                        } else {
                            channelList.addAll(previous);
                        }
                    }
                });
    }

    /**
     * True when some entry in contents has the same package name as content, ignoring case.
     * Returns false for a null or empty list, a null content or a blank package name.
     */
    private boolean containContent(List<Content> contents, Content content) {
        if (contents != null && contents.size() > 0 && content != null && !StringUtils.isBlank(content.getPackageName())) {
            for (Content c : contents) {
                if (content.getPackageName().equalsIgnoreCase(c.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first channelList entry whose name equals c's, ignoring case, or null when none
     * matches or c has a blank name.
     */
    private Channel containChannel(Channel c) {
        if (c != null && !StringUtils.isBlank(c.getName()) && channelList != null && channelList.size() >= 0) {
            for (Channel channel : channelList) {
                if (c.getName().equalsIgnoreCase(channel.getName())) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * When the fragment becomes visible, writes up to two VIEW_LOG events, one for the channel and
     * one for the banner, each with the value "N###id###name". For example, id 12 and name Apps
     * give "N###12###Apps".
     */
    @Override protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if(App.TagON){
            Log.e("SONG", "AppChannel onFragmentVisibleChange: " + isVisible );
        }
        if(isVisible){
            // The channel id is skipped while it is still "" or "unknown"; load may have replaced
            // it with idFromWeb.
            if(!log_channelId.equals("") && !log_channelId.equals("unknown")){
                UserEventBeanNew userEventBean = new UserEventBeanNew();
                userEventBean.setName("一级栏目显示");
                userEventBean.setKey("VIEW_LOG");
                userEventBean.setValue("N"  + "###" + log_channelId + "###" + log_channelName );
                userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if(App.TagON){
                    Log.e("SONG", userEventBean.toString() + "");
                }
                UserActionManager manager = UserActionManager.getInstance();
                manager.writeUserCode2(userEventBean);
            }

            // The banner id stays "" until load finds a BANNER sub-channel, so the banner event is
            // skipped before that.
            if(!log_bannerId.equals("") && !log_bannerId.equals("unknown")){
                UserEventBeanNew userEventBean = new UserEventBeanNew();
                userEventBean.setName("一级栏目显示");
                userEventBean.setKey("VIEW_LOG");
                userEventBean.setValue("N"  + "###" + log_bannerId + "###" + log_bannerName );
                userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if(App.TagON){
                    Log.e("SONG", userEventBean.toString() + "");
                }
                UserActionManager manager = UserActionManager.getInstance();
                manager.writeUserCode2(userEventBean);
            }
        }
    }


    /**
     * A retry always starts again from page 1.
     */
    @Override public void onRetryClick() {
        load(false);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the bound views, which is why the subscriber callbacks check pullView for
        // null.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Reloads from page 1, since onNext rebuilds the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openWifi(EventOpenWifi event) {
        load(false);
    }
}
