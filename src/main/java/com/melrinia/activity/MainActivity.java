/*
 * Builds the home screen's tabbed pager from a list of channels, making one fragment for each
 * channel whose template is one of five known kinds. The menu is first shown from cached JSON,
 * with separate cache keys for the train and non-train cases, or from the bundled web.json asset.
 * It is then refreshed from the network. On the train path, a web channel list and a train channel
 * list are zipped, movie and app channels are spliced in, and their sub-channels are fetched in a
 * second zip before the result is cached. A side drawer shows the user's profile and a month-card
 * state kept in static flags. EventBus events reload the menu, refresh the drawer, switch tabs or
 * finish the activity, and the class also handles version checks, double-back exit and a splash
 * after restart.
 */
package com.melrinia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.lanvoro.ads.library.act.AdsSplash;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.adapter.TabAdapter;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.Channel;
import com.melrinia.bean.User;
import com.melrinia.bean.Version;
import com.melrinia.bean.help.ChannelType;
import com.melrinia.bean.help.Template;
import com.melrinia.bean.wrap.ChannelWrap;
import com.melrinia.bean.wrap.ListWrap;
import com.melrinia.event.EventExit;
import com.my.pay.event.EventMouthCard;
import com.melrinia.event.EventOpenWifi;
import com.melrinia.event.EventXiaoShuo;
import com.melrinia.event.UserEvent;
import com.melrinia.fragment.AppChannelFragment;
import com.melrinia.fragment.FilmChannelFragment;
import com.melrinia.fragment.IndexFragment;
import com.melrinia.fragment.NewsChannelFragment;
import com.melrinia.fragment.NovelChannelFragment;
import com.melrinia.fragment.NovelOrderFragment;
import com.melrinia.service.WifiService;
import com.melrinia.service.WifiState;
import com.melrinia.util.DownloadTask;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;
import com.melrinia.util.GsonUtil;
import com.melrinia.util.T;
import com.melrinia.util.UpdateAppHttpUtil;
import com.melrinia.view.EmptyView;
import com.melrinia.view.FloatMenu;
import com.melrinia.view.TopBar;
import com.vector.update_app.SilenceUpdateCallback;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.utils.AppUpdateUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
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
import rx.functions.FuncN;

public class MainActivity extends FragmentActivity implements TopBar.ActionClickListener {
    private static int addedCount = 10;


    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.content_frame)
    LinearLayout mContentFrame;
    @BindView(R.id.left_drawer)
    LinearLayout mLeftDrawer;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.avatar)
    RoundedImageView mAvatar;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.profile)
    TextView mProfile;
    @BindView(R.id.mymonthly)
    TextView mMymonthly;
    @BindView(R.id.mynovel)
    TextView mMynovel;
    @BindView(R.id.setting)
    TextView mSetting;
    @BindView(R.id.feedback)
    TextView mFeedback;
    @BindView(R.id.about_app)
    TextView mAbout;
    @BindView(R.id.version)
    TextView mVersion;

    @BindView(R.id.goto_login)
    TextView mGotoLogin;
    @BindView(R.id.mymonthly_open)
    TextView mOpenMymonthly;
    @BindView(R.id.mymonthly_block)
    LinearLayout mMymonthly_block;
    @BindView(R.id.empty_view)
    EmptyView emptyView;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Zero-length array used only as the type argument to titleList.toArray. toArray returns a new
     * array when the given one is too small, so this field itself stays empty.
     */
    String[] titles = {};

    TabAdapter mTabAdapter;
    /**
     * One fragment per channel whose template initView recognises, in channel order. Its indices
     * match those of channels only when every channel was recognised.
     */
    ArrayList<Fragment> views = Lists.newArrayList();
    /**
     * The current menu. It is replaced wholesale by Gson results in onCreate, load and the error
     * fallback, and cleared and refilled in place by the network success callbacks.
     */
    ArrayList<Channel> channels = Lists.newArrayList();

    private FloatMenu floatMenu = null;

    /**
     * Static flags are shared by every instance and outlive activity recreation within the
     * process. isExit marks the two-second window after a first back press.
     */
    private static boolean isExit = false;
    /**
     * Read from preferences once, when the class is initialised. After that it changes only in
     * hasNovelCard's callbacks, and the drawer's month-card click reads it.
     */
    private static boolean hasNCard = FinalKit.fetchBoolean("key_hasnovelcard", false);
    /**
     * True from the start of hasNovelCard until either of its callbacks runs. While it is set, the
     * month-card click shows a wait message instead of opening a screen.
     */
    private static boolean inRequest = false;

    /**
     * Set by onTrimMemory and consumed by onRestart to decide whether a splash screen is shown.
     */
    boolean home = false;
    /**
     * Receives the delayed message posted by exit() and clears isExit, which closes the
     * double-back window.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    /**
     * Created at the end of onCreate. onRestart and onDestroy call into it without a null check,
     * so those methods rely on onCreate having finished.
     */
    AdsSplash ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is paired with the unregister in onDestroy; a second register of the
        // same subscriber would make EventBus throw.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_play);
        // Must run before any bound view is touched; initView and updateUserInfo both use fields
        // filled by this call.
        ButterKnife.bind(this);

        //读取缓存菜单
        String cacheJson = FinalKit.fetchString("key_cache_menu", "[]");

        // The cache key follows App.isInTrain here, while load() picks its key from
        // WifiService.wifiState. The two checks can choose different caches.
        if (App.get().isInTrain()) {
            cacheJson = FinalKit.fetchString("key_cache_menu_car", "[]");

        }

        // The anonymous TypeToken subclass keeps the generic List<Channel> type at runtime so Gson
        // can build Channel objects. A default of "[]" yields an empty list.
        channels = GsonUtil.get().fromJson(cacheJson, new TypeToken<List<Channel>>() {
        }.getType());

        // Off the train, movie-template channels are dropped from the cached menu. The explicit
        // iterator's remove avoids a ConcurrentModificationException that removing inside a
        // for-each loop would raise.
        if (!App.get().isInTrain()) {
            Iterator<Channel> iterator = channels.iterator();
            while (iterator.hasNext()) {
                Channel c = iterator.next();
                if (Template.MOVIE.getValue().equalsIgnoreCase(c.getTemplate())) {
                    iterator.remove();
                }
            }
        }

        // initView runs while mTabAdapter is still null, so its notify step is skipped here. The
        // adapter is created on the next line from the views list that initView has just filled.
        initView();
        mViewPager.setAdapter(mTabAdapter = new TabAdapter(getSupportFragmentManager(), views, titles));
        mTopBar.setOnActionClickListener(this);
        updateUserInfo();

        FinalKit.fill(mVersion, FinalKit.getVersion());
        floatMenu = new FloatMenu(this);
        mTabAdapter.notifyDataSetChanged();

        if (floatMenu != null)
            floatMenu.show();

        // Shows the cached or asset menu at once and starts the network refresh, whose callbacks
        // call initView again with the fresh list.
        load();

        checkVersion();


        // Built after load() and checkVersion() have been started.
        ads = new AdsSplash(this);

        // The month-card query needs a login, so it runs only when the token is not blank.
        if (StringUtils.isNotBlank(App.get().getToken())) {
            hasNovelCard();
        }
    }

    /**
     * 获取版本号
     *
     * @return String
     */
    public String getVersionName() {
        // Reads versionName from this app's own PackageInfo, passing flags 0 because no extra
        // package data is needed.
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;

        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version = packInfo.versionName;

        return version;
    }

    private void checkVersion() {
        // Sends the installed versionName to the server. The reply is compared against
        // FinalKit.getVersion() below rather than against this value.
        String version = getVersionName();

        FinalHttp.with(ApiService.class).checkVersion(0, "zhongtiexing", version)
                .compose(FinalHttp.progress(false))
                .subscribe(new Subscriber<ResultObject<Version, Object>>() {
                    @Override
                    public void onCompleted() {
                        if (App.TagON) {
                            Log.d("SONGUPDATE", "UPDATE COMPLETED");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (App.TagON) {
                            Log.d("SONGUPDATE", "UPDATE ERROR");
                        }
                    }

                    @Override
                    public void onNext(final ResultObject<Version, Object> result) {
                        // Acts only when the call succeeded, data is present and the server
                        // version differs from the installed one, compared ignoring case. A
                        // matching version ends here with no dialog.
                        if (result != null && result.getCode() == ResultCode.SUCCESS && result.getData() != null && !FinalKit.getVersion().equalsIgnoreCase(result.getData().getVersion())) {
                            String status;
                            // A null status becomes the empty string so the switch below is
                            // skipped; switching on a null String would throw
                            // NullPointerException.
                            if (result.getData().getStatue() == null) {
                                status = "";
                            } else {
                                status = result.getData().getStatue().toString();
                            }

                            if (App.TagON) {
                                Log.d("SONGUPDATE", "status:" + status);
                            }

                            // Status "1" is an optional update, "2" a forced update, and "0" or
                            // any other value does nothing.
                            if (!status.equals("")) {
                                switch (status) {
                                    // Optional update: the dialog can be dismissed with its
                                    // negative button, and the positive button downloads in the
                                    // background with no progress dialog (canCancel and
                                    // backgrounddownload both true).
                                    case "1": {
                                        android.app.AlertDialog.Builder update = new android.app.AlertDialog.Builder(MainActivity.this).setPositiveButton("查看", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                try {
                                                    // Uri.parse throws on a null URL, and that exception
                                                    // is caught below to show a retry message. An empty
                                                    // URL is skipped silently by the following check.
                                                    Uri content_url = Uri.parse(result.getData().getUploadUrl());
                                                    if (content_url != null && !content_url.toString().equals("")) {
                                                        onUpdateClick(content_url.toString(), true, true);
                                                    }
                                                } catch (Exception e) {
                                                    T.showLong(getBaseContext(), "更新失败请重试!");
                                                }
                                            }
                                        }).setMessage("检测到新版本,是否立即更新?").setNegativeButton("取消", null);
                                        update.show();
                                        break;
                                    }
                                    // Forced update: the dialog is not cancelable and has no
                                    // negative button, and the download runs with a progress
                                    // dialog the user cannot cancel (both flags false).
                                    case "2":
                                        android.app.AlertDialog.Builder update = new android.app.AlertDialog.Builder(MainActivity.this).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                try {
                                                    Uri content_url = Uri.parse(result.getData().getUploadUrl());
                                                    if (content_url != null && !content_url.toString().equals("")) {
                                                        onUpdateClick(content_url.toString(), false, false);
                                                    }
                                                } catch (Exception e) {
                                                    T.showLong(getBaseContext(), "更新失败请重试!");
                                                }
                                            }
                                        }).setMessage("检测到新版本,此版本需立即更新，请点击确定进行更新。谢谢！").setCancelable(false);
                                        update.show();
                                        break;
                                    case "0":
                                        break;
                                }
                            }
                        }
                    }
                });
    }

    private ProgressDialog progressDialog;

    /**
     * Only two flag pairs are used, (true, true) from the optional path and (false, false) from
     * the forced path. In background mode no dialog exists and DownloadTask receives null.
     */
    private void onUpdateClick(String url, boolean canCancel, boolean backgrounddownload) {

        if (backgrounddownload) {
            progressDialog = null;
            Toast.makeText(getBaseContext(), "后台自动下载中，请稍后...", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在下载...");
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(canCancel);
            progressDialog.setCanceledOnTouchOutside(canCancel);
        }

        final DownloadTask downloadTask = new DownloadTask(this, progressDialog);
        downloadTask.execute(url);
        // The cancel hooks need a dialog, and requiring !backgrounddownload guarantees
        // progressDialog is non-null here. Both hooks cancel the task with interruption.
        if (canCancel && !backgrounddownload) {
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    downloadTask.cancel(true);
                }
            });

            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadTask.cancel(true);
                }
            });
        }

    }

    private void initView() {
        // Old fragments are removed from the fragment manager before the list is cleared, so
        // rebuilt tabs do not sit alongside stale fragment instances.
        App.get().clearFragment(getSupportFragmentManager(), views);

        views.clear();
        List<String> titleList = Lists.newArrayList();

        // Template matching ignores case. A channel whose template matches none of the five kinds
        // gets no fragment and no title, which keeps views and titleList the same length.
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
            }

            // Each fragment receives its Channel as a Parcelable under the key "channel".
            if (fragment != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("channel", channel);
                fragment.setArguments(bundle);
                views.add(fragment);
                titleList.add(channel.getName());
            }
        }

        // The tab layout is bound only when at least one fragment was made. With no titles, the
        // previous tab binding is left as it was.
        if (titleList.size() > 0) {
            tabLayout.setViewPager(mViewPager, titleList.toArray(titles), this, views);
        }
        if (mTabAdapter != null)
            mTabAdapter.notifyDataSetChanged();

        // Visibility follows channels, not views. A non-empty menu whose templates are all
        // unrecognised still shows the pager, with no tabs.
        if (channels == null || channels.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载列表数据
     */
    private void load() {
        //重新加载时总是从缓存开始显示
        String cacheJson;
        // On the train Wi-Fi, the trainNo header is set only when a train number is known.
        // Otherwise the header is set to an empty string.
        if (WifiService.wifiState.CRNeT_WiFi) {
            cacheJson = FinalKit.fetchString("key_cache_menu_car", "[]");
            if (App.get().getTrainNo() != null)
                FinalHttp.addHeader("trainNo", "" + App.get().getTrainNo());
        } else {
            cacheJson = FinalKit.fetchString("key_cache_menu", "[]");
            FinalHttp.addHeader("trainNo", "");
        }

        // A non-empty cache is shown at once with the refreshing indicator on while the request
        // runs. An empty cache loads the bundled asset, but only when nothing is in memory yet; if
        // channels already holds a menu, it is kept as shown.
        if (!cacheJson.equals("[]")) {
            channels = GsonUtil.get().fromJson(cacheJson, new TypeToken<List<Channel>>() {
            }.getType());
            initView();
            emptyView.setRefreshing(true);
        } else if (channels.size() == 0) {
            try {
                String defaultMenu = FinalKit.inputStream2String(getAssets().open("web.json"));
                channels = GsonUtil.get().fromJson(defaultMenu, new TypeToken<List<Channel>>() {
                }.getType());
            } catch (IOException e) {
                e.printStackTrace();
            }
            initView();
            emptyView.setRefreshing(false);
        }
        // The request path follows App.isInTrain, even though the cache above was chosen by
        // WifiService.wifiState.
        if (App.get().isInTrain()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd hh:mm:ss");
            if (App.TagON) {
                Log.e("Main", "车载wifi   " + sdf.format(System.currentTimeMillis()));
            }
            // Both requests turn errors into App.getDefaultResponse values. An error in either
            // source would otherwise end the zip, so the merge always runs with two results. The
            // web list is page 1 with 20 items.
            Observable.zip(
                    FinalHttp.with(ApiService.class).webChannelList("", "", App.get().getTrainNo(), 1, 20, true, getVersionName(), "android").onErrorReturn(new Func1() {
                        @Override
                        public Object call(Object o) {
                            return App.get().getDefaultResponse(o);
                        }
                    }),
                    FinalHttp.with(ApiService.class).trainChannelList().onErrorReturn(new Func1() {
                        @Override
                        public Object call(Object o) {
                            if (App.TagON) {
                                Log.e("SONGNET", "call2");
                            }
                            return App.get().getDefaultResponse(o);
                        }
                    }),
                    new Func2<ResultObject<ListWrap<ChannelWrap>, Object>, ResultObject<Object, List<ChannelWrap>>, Map<String, Object>>() {
                        // The local list shadows the channels field. It is always a new list,
                        // filled from the web result, a copy of the current menu or the bundled
                        // asset.
                        @Override
                        public Map<String, Object> call(ResultObject<ListWrap<ChannelWrap>, Object> result,
                                                        ResultObject<Object, List<ChannelWrap>> train) {
                            Map<String, Object> map = Maps.newHashMap();
                            List<Channel> channels = Lists.newArrayList();
                            int filmIndex = -1;
                            int appIndex = -1;
                            if (result.getCode() == ResultCode.SUCCESS) {
                                ListWrap<ChannelWrap> data = result.getData();
                                for (ChannelWrap channelWrap : data.getData()) {
                                    channelWrap.setNodeIdFromWeb(channelWrap.getNodeId());
                                    Channel channel = channelWrap.toChannel();
                                    channels.add(channel);
                                }
                            } else {
                                // When the web call does not succeed, the merge starts from a copy
                                // of the menu currently on screen.
                                channels.addAll(MainActivity.this.channels);
                            }
                            // Still empty after that, for example when the web result had no
                            // entries, so the bundled asset is used as a base.
                            if (channels.size() == 0) {
                                try {
                                    String defaultMenu = FinalKit.inputStream2String(getAssets().open("web.json"));
                                    channels = GsonUtil.get().fromJson(defaultMenu, new TypeToken<List<Channel>>() {
                                    }.getType());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The train reply carries extra channels under the attribute keys
                            // "movie" and "app". Without a successful reply and attributes, the
                            // base list passes through unchanged, with both indices left at -1.
                            if (train.getCode() == ResultCode.SUCCESS && train.getAttributes() != null) {
                                List<ChannelWrap> app = train.getAttributes().get("app");

                                List<ChannelWrap> movie = train.getAttributes().get("movie");

                                // The loop does not break, so filmIndex ends at the last
                                // movie-template channel in the list.
                                for (int i = 0; i < channels.size(); i++) {
                                    Channel channel = channels.get(i);
                                    if (Template.MOVIE.getValue().equalsIgnoreCase(channel.getTemplate())) {
                                        filmIndex = i;
                                    }
                                }
                                // Each train movie entry is forced to the movie template, given a
                                // fixed name and marked with from = 1.
                                for (ChannelWrap channelWrap : movie == null ? Lists.<ChannelWrap>newArrayList() : movie) {
                                    channelWrap.setTempletClass(Template.MOVIE.getValue());
                                    channelWrap.setNodeName("影院");
                                    channelWrap.setFrom(1);
                                    // With no movie channel yet, the entry goes in at position 2,
                                    // or at the end when the list has 2 or fewer items. For
                                    // example, [index, news, novel] becomes [index, news, movie,
                                    // novel] with filmIndex 2, and a 1-item list gets it at
                                    // position 1.
                                    if (filmIndex < 0) { //不包含电影频道，作为第一个图文频道插入到index下方
                                        if (channels.size() > 2) {
                                            filmIndex = 2;
                                            channels.add(2, channelWrap.toChannel());
                                        } else {
                                            filmIndex = channels.size();
                                            channels.add(channelWrap.toChannel());
                                        }
                                    } else { //包含电影频道
                                        // An existing movie channel is replaced in place, and the
                                        // new entry inherits its id as the node id. A later movie
                                        // entry replaces the one inserted before it, so one movie
                                        // channel remains.
                                        Channel oldChannel = channels.remove(filmIndex);
                                        channelWrap.setNodeIdFromWeb(oldChannel.getId());
                                        channels.add(filmIndex, channelWrap.toChannel());
                                    }

                                }

                                // Searched after the movie insertion, so appIndex points into the
                                // final list. As with films, the last app-template match wins.
                                for (int i = 0; i < channels.size(); i++) {
                                    Channel channel = channels.get(i);
                                    if (Template.APP.getValue().equalsIgnoreCase(channel.getTemplate())) {
                                        appIndex = i;
                                    }
                                }
                                // Null app entries are skipped. Unlike films, a new app channel is
                                // always appended at the end rather than placed at position 2.
                                for (ChannelWrap channelWrap : app == null ? Lists.<ChannelWrap>newArrayList() : app) {
                                    if (channelWrap != null) {
                                        channelWrap.setTempletClass(Template.APP.getValue());
                                        channelWrap.setFrom(1);
                                        channelWrap.setNodeName("应用");
                                        if (appIndex < 0) {
                                            appIndex = channels.size();
                                            channels.add(channelWrap.toChannel());
                                        } else {
                                            Channel oldChannel = channels.remove(appIndex);
                                            channelWrap.setNodeIdFromWeb(oldChannel.getId());
                                            channels.add(appIndex, channelWrap.toChannel());
                                        }
                                    }
                                }


                            }

                            // Passes the merged list and both indices, each -1 when that channel
                            // is absent, on to flatMap.
                            map.put("channels", channels);
                            map.put("filmIndex", filmIndex);
                            map.put("appIndex", appIndex);
                            return map;
                        }
                    }).flatMap(new Func1<Map<String, Object>, Observable<List<Channel>>>() {
                @Override
                public Observable<List<Channel>> call(Map<String, Object> map) {
                    // The casts undo the map's Object values; the two indices unbox from the
                    // Integers put in the merge step.
                    final List<Channel> channels = (List<Channel>) map.get("channels");
                    final int filmIndex = (int) map.get("filmIndex");
                    final int appIndex = (int) map.get("appIndex");
                    // Requests are added film first, then app, so in the zip below args[0] is the
                    // film reply whenever filmIndex > -1. For example, filmIndex 2 and appIndex 5
                    // give [film, app], while filmIndex -1 and appIndex 5 give [app].
                    List<Observable<ResultObject<Object, Object>>> oList = Lists.newArrayList();
                    if (filmIndex > -1) {
                        oList.add(FinalHttp.with(ApiService.class).trainSubChannelList(channels.get(filmIndex).getId(), true, 1, 100).onErrorReturn(new Func1() {
                            @Override
                            public Object call(Object o) {
                                return App.get().getDefaultResponse(o);
                            }
                        }));
                    }
                    if (appIndex > -1) {
                        oList.add(FinalHttp.with(ApiService.class).trainSubChannelList(channels.get(appIndex).getId(), true, 1, 100).onErrorReturn(new Func1() {
                            @Override
                            public Object call(Object o) {
                                return App.get().getDefaultResponse(o);
                            }
                        }));
                    }
                    // With neither channel present, the merged list is emitted directly and no
                    // sub-channel requests are made.
                    return oList.size() > 0 ? Observable.zip(oList, new FuncN<List<Channel>>() {
                        @Override
                        public List<Channel> call(Object... args) {
                            if (args != null) {
                                for (int i = 0; i < args.length; i++) {
                                    Object arg = args[i];
                                    if (arg instanceof ResultObject) {
                                        ResultObject ro = (ResultObject) arg;
                                        if (ro.getCode() == ResultCode.SUCCESS
                                                && ro.getAttributes() != null
                                                && ro.getAttributes() instanceof LinkedTreeMap
                                                && ((LinkedTreeMap) ro.getAttributes()).get("nodePairs") != null) {
                                            // Gson parses untyped JSON into LinkedTreeMap and
                                            // List, so nodePairs is read by hand. Its first
                                            // element holds the list of node and pair maps.
                                            List<LinkedTreeMap> nodePairList = (List<LinkedTreeMap>) ((List) ((LinkedTreeMap) ro.getAttributes()).get("nodePairs")).get(0);

                                            // Only the movie channel's existing sub-channels are
                                            // cleared before refilling. The app channel's
                                            // sub-channels are added to the list as it stands.
                                            if (filmIndex > -1 && i == 0) {
                                                channels.get(filmIndex).getChannels().clear();
                                            }
                                            // Each node and pair becomes a normal-type
                                            // sub-channel, templated as movie for the film reply
                                            // and as app otherwise, then attached to the matching
                                            // top-level channel.
                                            for (LinkedTreeMap nodePair : nodePairList) {
                                                ChannelWrap cw = new ChannelWrap((LinkedTreeMap) nodePair.get("node"), (LinkedTreeMap) nodePair.get("pair"), (filmIndex > -1 && i == 0) ? Template.MOVIE.getValue() : Template.APP.getValue());
                                                cw.setNodeType(ChannelType.NORMAL.getValue());
                                                cw.setFrom(1);
                                                if (filmIndex > -1 && i == 0) {
                                                    channels.get(filmIndex).getChannels().add(cw.toChannel());
                                                } else {
                                                    channels.get(appIndex).getChannels().add(cw.toChannel());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            return channels;
                        }
                    }) : Observable.just(channels);
                }
            }).compose(FinalHttp.<List<Channel>>progress(false)).subscribe(FinalHttp.get().new Callback<List<Channel>>() {
                @Override
                public void onSuccess(List<Channel> list) {
                    // list is always the new list built in the merge step and never the field
                    // itself, so clearing the field first does not empty the data being copied in.
                    MainActivity.this.channels.clear();
                    MainActivity.this.channels.addAll(list);
                    // Only the train-side cache key is written here; the non-train path writes its
                    // own key.
                    FinalKit.putString("key_cache_menu_car", GsonUtil.get().toJson(channels));
                    initView();
                    emptyView.setRefreshing(false);
                }
            });
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd hh:mm:ss");
            // Leaving the train path clears the static train number on WifiService.
            WifiService.mTrainNo="";

            // Off the train, only the web channel list is requested, with the same page and size
            // as on the train.
            FinalHttp.with(ApiService.class).webChannelList("", "", App.get().getTrainNo(), 1, 20, true, getVersionName(), "android").compose(FinalHttp.<ResultObject<ListWrap<ChannelWrap>, Object>>progress(false)).subscribe(FinalHttp.get().new Callback<ResultObject<ListWrap<ChannelWrap>, Object>>() {
                @Override
                public void onSuccess(ResultObject<ListWrap<ChannelWrap>, Object> result) {
                    if (result.getCode() == ResultCode.SUCCESS) {
                        ListWrap<ChannelWrap> data = result.getData();
                        channels.clear();
                        for (ChannelWrap channelWrap : data.getData()) {
                            Channel channel = channelWrap.toChannel();
                            // Movie-template channels are left out of the non-train menu, matching
                            // the filter in onCreate.
                            if (!Template.MOVIE.getValue().equalsIgnoreCase(channel.getTemplate())) {
                                channels.add(channel);
                            }
                        }
                        // Caches the filtered list, so later cold starts off the train show it
                        // immediately. A reply with a non-success code changes nothing, and the
                        // refreshing indicator is not reset.
                        FinalKit.putString("key_cache_menu", GsonUtil.get().toJson(channels));
                        if (App.TagON) {
                            Log.e("SONGCACHE", "" + GsonUtil.get().toJson(channels));
                        }
                        initView();
                        emptyView.setRefreshing(false);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Repeats the cache or asset fallback from the start of load(), so a failed
                    // request leaves a menu on screen.
                    String cacheJson;
                    if (WifiService.wifiState.CRNeT_WiFi) {
                        cacheJson = FinalKit.fetchString("key_cache_menu_car", "[]");
                        if (App.get().getTrainNo() != null)
                            FinalHttp.addHeader("trainNo", "" + App.get().getTrainNo());
                    } else {
                        cacheJson = FinalKit.fetchString("key_cache_menu", "[]");
                        FinalHttp.addHeader("trainNo", "");
                    }

                    if (!cacheJson.equals("[]")) {
                        channels = GsonUtil.get().fromJson(cacheJson, new TypeToken<List<Channel>>() {
                        }.getType());
                        initView();
                        emptyView.setRefreshing(true);
                    } else if (channels.size() == 0) {
                        try {
                            String defaultMenu = FinalKit.inputStream2String(getAssets().open("web.json"));
                            channels = GsonUtil.get().fromJson(defaultMenu, new TypeToken<List<Channel>>() {
                            }.getType());
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        initView();
                        emptyView.setRefreshing(false);
                    }
                    // The base Callback's error handling runs after the fallback menu is in place.
                    super.onError(e);
                }
            });
        }


    }

    /**
     * 用户信息变更时的回调处理
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChange(UserEvent event) {
        // Any UserEvent, such as a login or logout, refreshes the drawer. The card query runs
        // again only when a token is present.
        updateUserInfo();
        if (StringUtils.isNotBlank(App.get().getToken())) {
            hasNovelCard();
        }
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // App.getUser_2 is called off the main thread. The view updates are posted back with
        // runOnUiThread because views may only be changed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final User user = App.get().getUser_2();
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (user != null) {
                            mGotoLogin.setVisibility(View.GONE);
                            mName.setVisibility(View.VISIBLE);
                            mPhone.setVisibility(View.VISIBLE);
                            mName.setText(user.getName());
                            String phoneString = user.getPhone();
                            // Numbers longer than 7 characters keep their first 3 characters and
                            // characters 7 to 10, with four asterisks in between. For example,
                            // "12345678901" becomes "123****8901" and "123456789" becomes
                            // "123****89". Numbers of 7 characters or fewer are shown as they are.
                            if (phoneString.length() > 7) {
                                phoneString = phoneString.substring(0, 3) + "****" + phoneString.substring(7, Math.min(11, phoneString.length()));
                            }
                            mPhone.setText(phoneString);
                            RequestOptions options = new RequestOptions()
                                    .error(R.drawable.avatar);
                            Glide.with(MainActivity.this).load(user.getAvatar()).apply(options).into(mAvatar);
                        } else {
                            mGotoLogin.setVisibility(View.VISIBLE);
                            mName.setVisibility(View.GONE);
                            mPhone.setVisibility(View.GONE);
                            RequestOptions options = new RequestOptions()
                                    .error(R.drawable.avatar);
                            // An empty source fails to load, so the error option shows the default
                            // avatar drawable in place of the previous user's picture.
                            Glide.with(MainActivity.this).load("").apply(options).into(mAvatar);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onActionClick(View v, int position) {
        // Position 0 of the top bar opens messages, and any other position opens the Wi-Fi screen.
        if (position == 0) {
            startActivity(new Intent(this, MessageActivity.class));
        } else {
            startActivity(new Intent(this, WifiActivity.class));

        }
    }

    @OnClick({R.id.goto_login, R.id.profile, R.id.mymonthly, R.id.mynovel, R.id.setting,
            R.id.feedback, R.id.about_app, R.id.mymonthly_block, R.id.retry, R.id.bar_back})
    public void onViewClicked(View v) {
        // Profile, month card, novel orders and feedback require App.getUser_2 to be non-null;
        // otherwise they show a message and open LoginActivity. Settings and About open without a
        // login.
        switch (v.getId()) {
            case R.id.goto_login:
                startActivity(new Intent(getBaseContext(), LoginActivity.class));
                break;
            case R.id.profile:
                if (App.get().getUser_2() == null) {
                    T.showLong(this, "请先登录");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(getBaseContext(), ProfileActivity.class));
                }
                break;
            case R.id.mymonthly_block:
                if (App.get().getUser_2() == null) {
                    T.showLong(this, "请先登录");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // Guards against acting on a stale hasNCard while hasNovelCard's reply is
                    // still pending.
                    if (inRequest) {
                        Toast.makeText(getBaseContext(), "正在获取月卡状态，请稍后...", Toast.LENGTH_SHORT).show();
                    } else {
                        if (App.TagON) {
                            Log.e("SONG", "hasNCard:" + hasNCard);
                        }
                        // The static flag decides which month-card screen opens, and the open
                        // badge is toggled to match.
                        if (hasNCard) {
                            mOpenMymonthly.setVisibility(View.GONE);
                            startActivity(new Intent(getBaseContext(), MyMonthlyActivity.class));
                        } else {
                            mOpenMymonthly.setVisibility(View.VISIBLE);
                            startActivity(new Intent(getBaseContext(), MyMonthlyNocardActivity.class));
                        }
                    }
                }
                break;
            case R.id.mynovel:
                if (App.get().getUser_2() == null) {
                    T.showLong(this, "请先登录");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // NovelOrderFragment is a fragment: OrderActivity hosts it
                    startActivity(new Intent(getBaseContext(), OrderActivity.class).putExtra("novel", true));
                }
                break;
            case R.id.setting:
                startActivity(new Intent(getBaseContext(), SettingActivity.class));
                break;
            case R.id.feedback:
                if (App.get().getUser_2() == null) {
                    T.showLong(this, "请先登录");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(getBaseContext(), FeedbackActivity.class));
                }
                break;
            case R.id.about_app:
                startActivity(new Intent(getBaseContext(), AboutActivity.class));
                break;
            // Retry reruns the whole load(), cache step included.
            case R.id.retry:
                load();
                break;
            case R.id.bar_back:
                // The month-card state is queried again each time the drawer is opened from the
                // closed state, if a token is present.
                if (!mDrawerLayout.isDrawerOpen(mLeftDrawer)) {
                    mDrawerLayout.openDrawer(mLeftDrawer);
                    if (StringUtils.isNotBlank(App.get().getToken())) {
                        hasNovelCard();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The unregister balances the register in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ads.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wifState(WifiState wifi) {
        // load() reads the static WifiService.wifiState, while the message shown here follows the
        // event's own CRNeT_WiFi flag.
        load();
        if (wifi.CRNeT_WiFi) {
            Log.e("OkHttp", "已切换到高铁wifi环境" + App.get().isInTrain());
            T.showShort(getBaseContext(), "已切换到铁路Wi-Fi环境.");
        } else {
            T.showShort(getBaseContext(), "已切换到非铁路Wi-Fi环境.");
            Log.e("OkHttp", "已切换到非高铁wifi环境" + App.get().isInTrain());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (floatMenu != null) {
            floatMenu.onResume();
        }
        // WifiService is started on every resume while not on the train Wi-Fi.
        if (!WifiService.wifiState.CRNeT_WiFi) {
            WifiService.start(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 退出时关闭页面
     *
     * @param eventExit
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventExit(EventExit eventExit) {
        finish();
    }

    /**
     * 跳转小说频道
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventXiaoshuo(EventXiaoShuo event) {
        // Finds the first channel whose name equals a fixed literal. Its index is used as the tab
        // index, which matches only while every earlier channel produced a fragment in initView.
        for (int i = 0; i < channels.size(); i++) {
            if ("小说".equals(channels.get(i).getName())) {
                tabLayout.setCurrentTab(i);
                mDrawerLayout.closeDrawer(mLeftDrawer);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMonthCard(EventMouthCard event) {
        mDrawerLayout.closeDrawer(mLeftDrawer);
    }

    /**
     * 开启关闭wifi
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openWifi(final EventOpenWifi event) {
        // Any EventOpenWifi, whatever its state, reloads the menu.
        load();
        if (event.state) {
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The && short-circuits, so ads.onRestart() is called only when home was set by
        // onTrimMemory. The splash opens only when both checks pass.
        if (home && ads.onRestart()) {
            startActivity(new Intent(this, HotSplashActivity.class));
            overridePendingTransition(R.anim.splash_in, R.anim.splash_in);
        }
        // Reset on every restart, so another memory-trim callback is needed before the splash can
        // show again.
        home = false;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Any trim level sets the flag.
        home = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown, so the default back handling is replaced by the
        // two-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void exit() {
        // A first press opens a 2000 ms window through mHandler. Pressing again at 1.5 s finishes
        // and ends the process, while pressing at 2.5 s finds the flag cleared and starts a new
        // window.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // After finish(), System.exit(0) ends the whole process, not only this activity.
            finish();
            System.exit(0);
        }
    }

    private String mUpdateUrl = "";

    private void silenceUpdateAppAndDiyDialog() {
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(MainActivity.this)
                //更新地址
                .setUpdateUrl(mUpdateUrl)
                //实现httpManager接口的对象
                .setHttpManager(new UpdateAppHttpUtil())
                .setOnlyWifi()
                .build()
                .checkNewApp(new SilenceUpdateCallback() {

                    /**
                     * 用自定义的安装对话框
                     */
                    @Override
                    protected void showDialog(UpdateAppBean updateApp, UpdateAppManager updateAppManager, File appFile) {
                        showSilenceDiyDialog(updateApp, appFile);
                    }

                });
    }

    /**
     * 自定义对话框
     *
     * @param updateApp
     * @param appFile
     */
    private void showSilenceDiyDialog(UpdateAppBean updateApp, final File appFile) {
        //app大小
        final String targetSize = updateApp.getTargetSize();
        String updateLog = updateApp.getUpdateLog();

        String msg = "";

        if (!TextUtils.isEmpty(targetSize)) {
            msg = "新版本大小：" + targetSize + "\n\n";
        }

        if (!TextUtils.isEmpty(updateLog)) {
            msg += updateLog;
        }

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(String.format("是否升级到%s版本？", updateApp.getNewVersion()))
                .setMessage(msg)
                .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUpdateUtils.installApp(MainActivity.this, appFile);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        dialog.show();
    }

    /**
     * Sets inRequest before subscribing, and both callbacks clear it. The value returned is
     * whatever hasNCard holds when the method returns; the callers in this class ignore it.
     */
    private boolean hasNovelCard() {
        inRequest = true;
        if (App.TagON) {
            Log.e("SONGPAY", "inRequest:" + inRequest);
        }
        FinalHttp.with(ApiService.class).MonthCardRemain()
                .compose(FinalHttp.<ResultObject>progress(false))

                .subscribe(FinalHttp.get().new Callback<ResultObject>() {
                    @Override
                    public void onSuccess(ResultObject result) {
                        inRequest = false;
                        if (App.TagON) {
                            Log.e("SONGPAY", "inRequest:" + inRequest);
                        }
                        Log.e("SONGPAY", "" + result.getCode());
                        if (App.TagON) {
                            Log.d("SONGPAY", "result.getCode():" + result.getCode());
                        }
                        if (result.getCode() == ResultCode.SUCCESS) {
                            Object data = result.getData();
                            // A successful reply means a card exists exactly when data is
                            // non-null, and that result is persisted under the same preference key
                            // read at class initialisation.
                            if (data == null) {
                                mOpenMymonthly.setVisibility(View.VISIBLE);
                                hasNCard = false;
                                FinalKit.putBoolean("key_hasnovelcard", false);
                            } else {
                                mOpenMymonthly.setVisibility(View.GONE);
                                hasNCard = true;
                                FinalKit.putBoolean("key_hasnovelcard", true);
                            }
                        } else {
                            // A non-success code clears the flag in memory only and hides the open
                            // badge; the stored preference keeps its last value.
                            mOpenMymonthly.setVisibility(View.GONE);
                            hasNCard = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        inRequest = false;
                        if (App.TagON) {
                            Log.e("SONGPAY", "inRequest:" + inRequest);
                        }
                        if (App.TagON) {
                            Log.d("SONGPAY", "error:" + e.getMessage());
                        }
                        // On error the flag is cleared in memory only, and the badge and stored
                        // preference are left unchanged.
                        hasNCard = false;
                        super.onError(e);
                    }
                });
        return hasNCard;
    }
}
