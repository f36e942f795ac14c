/*
 * Hosts the top-level channel tabs. It reads a cached JSON channel list, using one cache key in
 * train mode and another otherwise. For each channel whose template it recognises, it creates one
 * child fragment, then feeds these and their titles to a ViewPager and a sliding tab strip. The
 * list is rebuilt from the cache on creation, on the retry button, and whenever EventBus delivers
 * a Wi-Fi state or refresh event on the main thread, so every rebuild first clears the old child
 * fragments. On each resume it also rebuilds the stored user's details and initialises the game
 * SDK with them.
 */
package com.melrinia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.common.collect.Lists;
import com.google.gson.reflect.TypeToken;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.activity.MessageActivity;
import com.melrinia.adapter.TabAdapter;
import com.melrinia.base.BaseFragment;
import com.melrinia.bean.Channel;
import com.melrinia.bean.help.Template;
import com.melrinia.event.EventRefreshMainFragment;
import com.melrinia.service.WifiState;
import com.melrinia.util.FinalKit;
import com.melrinia.util.GsonUtil;
import com.melrinia.view.EmptyView;
import com.melrinia.view.TopBar;
import com.tallara.traingames.sdk.DBTGameSDK;
import com.tallara.traingames.sdk.DBTUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseFragment implements TopBar.ActionClickListener {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;

    @BindView(R.id.top_bar)
    TopBar mTopBar;
    private TabAdapter mTabAdapter;
    @BindView(R.id.content_frame)
    LinearLayout mContentFrame;
    @BindView(R.id.empty_view)
    EmptyView emptyView;

    private View rootView;
    private Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root;
        // the same root is kept in rootView.
        rootView = inflater.inflate(R.layout.fragment_main, null);
        unbinder = ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView. The subscribers below touch the bound views.
        EventBus.getDefault().register(this);
        // Starts the empty view's refreshing indicator; within this class only refreshData changes
        // it again, setting it to the event's state.
        emptyView.setRefreshing(true);
        initView();
        load(App.get().isInTrain());
        return rootView;
    }

    /**
     * Reloads by rebuilding the tabs from the cache; initView picks the cache key from App's train
     * state itself.
     */
    private void load(boolean isCar) {
        initView();
    }
    /**
     * Debug dump of the loaded channel tree to logcat: each top-level name, then each child's name
     * and id indented beneath it. A null channels list throws here and is caught by initView's
     * handler.
     */
    private void logChanels(String tag){
        Log.i("chenliangMain",tag + "----------------------------------------------");
        for (int i = 0; i < channels.size(); i++) {
            Channel c = channels.get(i);
            Log.i("chenliangMain", "     "+c.getName());
            if (c.getChannels().size() > 0){
                for (int j = 0; j < c.getChannels().size(); j++) {
                    Channel c1 = c.getChannels().get(j);
                    Log.i("chenliangMain", "           "+ c1.getName() + "    " + c1.getId());
                }
            }
        }
    }
    /**
     * Stays a zero-length array; toArray with it allocates a new array sized to titleList, so it
     * only supplies the element type.
     */
    private String[] titles = {};

    /**
     * Child fragments in tab order, parallel to titleList: index i of both belongs to the same
     * channel, which showChannel relies on.
     */
    private ArrayList<Fragment> fs = Lists.newArrayList();
    List<String> titleList = Lists.newArrayList();
    /**
     * Top-level channels from the most recent cache read, replaced wholesale on every initView.
     */
    private ArrayList<Channel> channels = Lists.newArrayList();

    private void initView() {
        try {
            String key;
            // Train mode and normal mode keep separate cached menus, e.g. key_cache_menu_car while
            // on the train.
            if (App.get().isInTrain()) {
                key = "key_cache_menu_car";
            } else {
                key = "key_cache_menu";
            }
            // A missing cache falls back to "[]", which parses to an empty list and leads to the
            // empty view below.
            String cacheJson = FinalKit.fetchString(key, "[]");
            channels = GsonUtil.get().fromJson(cacheJson, new TypeToken<List<Channel>>() {
            }.getType());
            logChanels(key);
            // Hands the previous round's children to the child fragment manager cleanup before fs
            // is cleared, while the list still holds them.
            App.get().clearFragment(getChildFragmentManager(), fs);
            mTopBar.setOnActionClickListener(this);
            fs.clear();
            titleList.clear();
            // Templates are compared ignoring case. A channel matching none of these gets no
            // fragment and no tab, so tab indices can differ from indices in channels.
            for (Channel channel : channels) {
                Fragment fragment = null;
                if (Template.INDEX.getValue().equalsIgnoreCase(channel.getTemplate())) {
                    fragment = new IndexFragment();
                } else if (Template.NEWS.getValue().equalsIgnoreCase(channel.getTemplate())) {
                    fragment = new NewsChannelFragment();
                } else if (Template.MOVIE.getValue().equalsIgnoreCase(channel.getTemplate())) {
                    fragment = new FilmChannelFragment();
                } else if (Template.NOVEL.getValue().equalsIgnoreCase(channel.getTemplate())) {
                    fragment = new NovelChannelFragment();
                } else if (Template.APP.getValue().equalsIgnoreCase(channel.getTemplate())) {
                    fragment = new AppChannelFragment();
                } else if (Template.HOTEL.getValue().equalsIgnoreCase(channel.getTemplate())) {
                    fragment = new HotelChannelFragment();
                } else if (Template.MALL.getValue().equalsIgnoreCase(channel.getTemplate())) {
                    fragment = new HotelChannelFragment();
                } else if (Template.GAME.getValue().equalsIgnoreCase(channel.getTemplate())) {
                    fragment = new HotelChannelFragment();
                } else if (Template.CAR.getValue().equalsIgnoreCase(channel.getTemplate())) {
                    fragment = new HotelChannelFragment();
                } else if (Template.TRAVEL.getValue().equalsIgnoreCase(channel.getTemplate())) {
                    fragment = new HotelChannelFragment();
                } else if(Template.GENERAL.getValue().equalsIgnoreCase(channel.getTemplate())){
                    fragment = new HotelChannelFragment();
                }else if(Template.TRAVAL2.getValue().equalsIgnoreCase(channel.getTemplate())){
                    fragment = new TravalChannelFragment();
                }

                if (fragment != null) {
                    Bundle bundle = new Bundle();
                    // Children read their channel back from the "channel" argument, as
                    // NewsChannelFragment does in onCreateView.
                    bundle.putParcelable("channel", channel);
                    fragment.setArguments(bundle);
                    fs.add(fragment);
                    titleList.add(channel.getName());
                }
            }
            // The adapter is only replaced when at least one tab was built; otherwise the pager
            // keeps the adapter it had.
            if (titleList.size() > 0) {
                mTabAdapter = new TabAdapter(getChildFragmentManager(), fs, titles);
                mViewPager.setAdapter(mTabAdapter);
                // toArray(titles) returns a fresh array of the tab names; the strip is then reset
                // to the first tab.
                tabLayout.setViewPager(mViewPager, titleList.toArray(titles));
                tabLayout.setCurrentTab(0);
                mTabAdapter.notifyDataSetChanged();
            }
            // Visibility follows the parsed channel list, so an empty or null list shows the empty
            // view instead of the pager.
            if (null == channels || channels.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
            }
            //保留一个fragment，当用户进行切换时，减少一个复杂的加载
            mViewPager.setOffscreenPageLimit(1);
        } catch (Exception e) {
            // Any parse or view failure is only logged; the fragment keeps whatever tabs it showed
            // before.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The expiry is stored as a float and truncated to a long, 0 when nothing is stored.
            long expireAt = (long) (float) FinalKit.fetchFloat("key_expire", 0F);
            // Rebuilt from stored preferences on every resume, so a changed login reaches the SDK
            // the next time the fragment shows.
            DBTUserInfo dbtUserInfo = new DBTUserInfo(FinalKit.fetchString("key_user_id", ""),
                    FinalKit.fetchString("key_token", ""),
                    expireAt,
                    FinalKit.fetchString("key_user_name", ""),
                    FinalKit.fetchString("key_user_Avatar", ""));

            //建议在application中调用下面init方法，里面要注意activity的context传入,用户信息，这里第一个是后台给你的id，后面的是返回的token和时间戳需要你们自己保存下来
            DBTGameSDK.getInstance().initSDK(getActivity(), dbtUserInfo);

            //设置游戏图片的请求路径，自己放的资源
            String localUrl = "http://portal.example/cms/resources/games/";
            //获取游戏的图片路径，这个记得先要在小游戏平台绑定域名
            String netUrl = "https://images.example/wificloud/resources/public/app/games/";
            DBTGameSDK.getInstance().setGameUrl(localUrl, netUrl);

        } catch (Exception e) {
            // SDK setup failures are logged and swallowed so they do not break onResume.
            e.printStackTrace();
        }
    }

    @Override
    public void onActionClick(View v, int position) {
        // Only action 0, the message button, is handled; other positions are ignored.
        if (position == 0) {
            //消息
            startActivity(new Intent(getActivity(), MessageActivity.class));
        }
    }

    /** Shows the tab of the channel of that name (Main2Activity.gotoNovel). */
    public void showChannel(String name) {
        // Names without a tab do nothing; with duplicate names the first matching tab wins, since
        // indexOf searches titleList, whose order matches the pager's.
        if (titleList.contains(name)) {
            tabLayout.setCurrentTab(titleList.indexOf(name));
        }
    }

    @OnClick({R.id.retry, R.id.empty_view})
    public void onViewClicked(View view) {
        // Only the retry button reloads; clicks on the empty view itself fall through the switch
        // without effect.
        switch (view.getId()) {
            case R.id.retry:
                load(App.get().isInTrain());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openWifi(WifiState event) {
        // Any Wi-Fi state event rebuilds the tabs from the cache.
        load(event.CRNeT_WiFi);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventRefreshMainFragment event) {
        // Rebuilds from the cache first, then sets the indicator to event.state, so an event with
        // state false ends the indicator started in onCreateView.
        initView();
        emptyView.setRefreshing(event.state);
        Log.i("chenliangMain",""+event.state);
    }
}
