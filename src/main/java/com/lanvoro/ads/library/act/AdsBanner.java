/*
 * Shows a sliding carousel of AdsBeanBanner items. It merges ads read from Database for a slot
 * type with recommended content supplied by the caller. initAdsBanner loads the ads,
 * setBannerContent inserts them into the caller's list at a chosen position, and a matching
 * BannerType event on the EventBus reruns both steps. Every path rebuilds the one contents list,
 * and the adapter, click handler, dots and title all index into it by the same position. Ad items
 * report an impression when their image loads and a click when tapped, while other items go to the
 * caller's OnItemClickListener.
 */
package com.lanvoro.ads.library.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanvoro.ads.library.R;
import com.lanvoro.ads.library.act.webview.BrowserActivity;
import com.lanvoro.ads.library.bean.AdsBeanBanner;
import com.lanvoro.ads.library.request.AdsClickRequest;
import com.lanvoro.ads.library.request.AdsShowRequest;
import com.lanvoro.ads.library.utils.BannerType;
import com.lanvoro.ads.library.utils.Database;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdsBanner extends FrameLayout {

    protected View rootView;

    private Context context;

    private XBanner banner;
    protected LinearLayout points;

    private TextView title;

    /**
     * Backs every page: loadBanner, onItemClick and pointsSelected all read it by position, so it
     * must hold the same list that was last passed to initXBanner.
     */
    private ArrayList<AdsBeanBanner> contents = new ArrayList<>();
    /**
     * Ads for the current type as last read from Database; initAdsBanner clears and refills it,
     * and the merge steps insert all of it as one block.
     */
    private ArrayList<AdsBeanBanner> ads = new ArrayList<>();


    private int bannerPointDefult = R.drawable.selector_banner_poiint_default;
    private int bannerPointSelected = R.drawable.selector_banner_poiint_selected;


    /**
     * Last selected page, kept so setBannerPoint can restyle the dots without waiting for a page
     * change.
     */
    private int viewpagerIndex;
    private RequestOptions options;
    private int time = 3000;


    private int w, h;
    /**
     * One-based slot for the ads block, saved by setBannerContent so wifiChange can redo the same
     * merge.
     */
    int advertOrder;
    /**
     * Slot key for Database lookups; while it is empty, wifiChange ignores every event.
     */
    private String type = "";

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        // Integer division truncates, so a 750 px width gives 330 px and a 1080 px width gives 475
        // px (356400 / 750 = 475.2).
        int h = w * 330 / 750;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init already registers, and EventBus throws when the same subscriber registers twice, so
        // re-attaching must check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here stops refresh events from reaching a banner that is off screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    public AdsBanner(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AdsBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

    }

    private void init() {
        Log.i("AdsBanner", "初始化AdsBanner....");
        setBackgroundColor(Color.parseColor("#eeeeee"));
        // The same drawable serves as placeholder and error image, and DiskCacheStrategy.ALL
        // caches both the source and the resized result.
        options = new RequestOptions()
                .placeholder(R.drawable.ads_banner_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ads_banner_default);

        // Registers here so wifiChange receives BannerType events on the main thread from
        // construction on, until the view is detached from its window.
        EventBus.getDefault().register(this);
        // Stays hidden until one of the loaders finds at least one item.
        setVisibility(GONE);
        rootView = View.inflate(context, R.layout.layout_ads_banner, null);
        // The inflated layout fills this view, so it takes on the width-derived height from
        // onMeasure.
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = rootView.findViewById(R.id.title);
        banner = (XBanner) rootView.findViewById(R.id.banner);
        points = (LinearLayout) rootView.findViewById(R.id.points);
        invalidate();
    }

    public void initXBanner(final ArrayList<AdsBeanBanner> imgesUrl) {

        final ViewTreeObserver observer = AdsBanner.this.getViewTreeObserver();
        // 设置观察者
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                AdsBanner.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                banner.setMinimumHeight(getHeight());
            }
        });
        Log.i("wocad", getHeight() + "-----------");
        banner.invalidate();
        banner.setData(imgesUrl, null);
        // The built-in indicator is hidden because the points row below the banner draws its own
        // dots.
        banner.setPoinstPosition(1);
        banner.setPointsIsVisible(false);
        banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, final Object model, final View view, final int position) {


                // Looks items up in contents by position rather than using model; every caller
                // passes contents itself, so both refer to the same item.
                final AdsBeanBanner bean = contents.get(position);
                String url =bean.getImageUrl();
                Log.i("AdsBanner", "url:" + url);
                // A null or empty URL skips loading, so the page keeps whatever its ImageView
                // already shows.
                if (url != null && !"".equals(url)) {
                    Glide.with(context).load(url).apply(options).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            // Returning true marks the failure as handled, so Glide does not apply
                            // the error drawable to the view.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            Log.i("AdsBanner", "曝光:" + bean.getClickUrl());
                            // Only ad items send an impression, and only after the image has
                            // actually loaded.
                            if (bean.isAds()) {
                                new AdsShowRequest(context, bean.getClickUrl(), "");
                            }
                            // Returning false lets Glide go on to set the drawable on the
                            // ImageView.
                            return false;
                        }
                    }).into((ImageView) view);
                }
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Stored so a later setBannerPoint call highlights the current page.
                viewpagerIndex = position;
                pointsSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
              final  AdsBeanBanner beanBanner = contents.get(position);
              Log.i("AdsBanner", "点击:" + beanBanner.getLink());
                // Ad items open their link in BrowserActivity, or show a toast if they are not
                // clickable. A click request is sent in both cases, after the screen or toast is
                // shown.
                if (beanBanner.isAds()) {
                    if (beanBanner.isClickEnable()) {
                        Intent intent = new Intent(context, BrowserActivity.class);
                        intent.putExtra("linkUrl", beanBanner.getLink());
                        intent.putExtra("title", "");
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "不可点击", Toast.LENGTH_SHORT).show();
                    }

                    new AdsClickRequest(context, beanBanner.getClickUrl(), "");

                } else {
                    // Non-ad items are handled only by the caller's listener; with none set, the
                    // tap does nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(beanBanner);
                    }
                }
            }
        });

    }

    /**
     * Rebuilds one dot per item. pointsSelected(0) runs on every pass of the loop, so when it ends
     * the first dot is highlighted and the first item's title is shown.
     */
    private void initPoints(final int size) {
        points.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView image = new ImageView(context);
            image.setBackgroundResource(R.drawable.selector_banner_poiint_default);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the gap between dots does not scale with screen density.
            layoutParams.setMargins(5, 5, 5, 5);
            points.addView(image, layoutParams);
            pointsSelected(0);
        }
    }

    private void pointsSelected(final int _index) {
        if (contents != null && !contents.isEmpty()) {
            if (points.getChildCount() > 0) {
                // The modulo wraps the page index onto the dots. For example, page 7 with 5 dots
                // highlights dot 2, and the title comes from that same item.
                int i = _index % points.getChildCount();
                for (int index = 0; index < points.getChildCount(); index++) {
                    ImageView image = (ImageView) points.getChildAt(index);
                    image.setBackgroundResource(bannerPointDefult);
                    if (index == i) {
                        image.setBackgroundResource(bannerPointSelected);
                    }
                }
                // A single dot is hidden because there is nothing to page between.
                if (points.getChildCount() > 1) {
                    points.setVisibility(VISIBLE);
                } else {
                    points.setVisibility(GONE);
                }
                title.setText(contents.get(i).getTitle());
            }
        }

    }

    /**
     * Replaces both dot drawables and reapplies them at once to the last selected page.
     */
    public void setBannerPoint(int defult, int seleceted) {
        this.bannerPointDefult = defult;
        this.bannerPointSelected = seleceted;
        pointsSelected(viewpagerIndex);
    }

    /**
     * contents is not cleared here, so the ads are placed ahead of whatever it already holds;
     * wifiChange clears it before calling.
     */
    public void initAdsBanner(String type) {
        this.type = type;
        ads.clear();
        ads.addAll(Database.getBanners(context, type).getList());

        if (ads != null && ads.size() > 0) {

            contents.addAll(0, ads);
            initPoints(contents.size());
        }
        if (contents.size() > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        initXBanner(contents);
    }

    long lastRefreshTime=0;
    /**
     * Refreshes only for events whose type matches this banner's non-empty type. Events less than
     * 1000 ms after the last refresh are dropped: one at 1000 ms refreshes, and one at 1500 ms is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wifiChange(BannerType  bannerType) {
        if(!type.equals(bannerType.type)){
            return;
        }
        if("".equals(type)){
            return;
        }
        if(System.currentTimeMillis()-lastRefreshTime<1000){
            return;
        }
        lastRefreshTime=System.currentTimeMillis();
        this.contents.clear();
        // Reloads the ads first, then rebuilds contents below from the saved recommended list so
        // the ads sit at advertOrder.
        initAdsBanner(type);
        int index = advertOrder-1;
        // The field stays null until setBannerContent gets a non-null list, so an empty list is
        // used in its place.
        if(commentContents==null){
            commentContents = new ArrayList<AdsBeanBanner>();
        }
        Log.i("AdsBanner", "------------------------------------");
        Log.i("AdsBanner", "广告位:" + type);
        Log.i("AdsBanner", "广告数量:" + ads.size());
        Log.i("AdsBanner", "广告位置:" + advertOrder);
        Log.i("AdsBanner", "推荐内容数量:" + commentContents.size());
        if (commentContents != null) {
            this.contents.clear();
            this.contents.addAll(commentContents);
            if (ads != null && !ads.isEmpty()) {
                // Worked merge: with 5 recommended items and advertOrder 3, index 2 puts the ads
                // at position 2. An advertOrder of 0 or 1 puts them at position 0. With
                // advertOrder 9, index 8 falls back to position 4, just before the last item. With
                // no recommended items, the ads go in at 0.
                if (index < 0) {
                    index = 0;
                }
                int insertIndex = this.contents.size() - 1;
                if (insertIndex < 0) {
                    insertIndex = 0;
                }
                this.contents.addAll(index < this.contents.size() ? index : insertIndex, ads);
            }

        }

        initPoints(this.contents.size());
        if (this.contents.size() > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        initXBanner(this.contents);
    }
    ArrayList<AdsBeanBanner> commentContents;
    /**
     * advertOrder 广告位序号 值为 0 或 1:都是表示第一个广告位
     * commentContents 推荐的内容信息
     */
    public void setBannerContent(int advertOrder, ArrayList<AdsBeanBanner> commentContents) {
        // Any exception is swallowed, leaving contents and visibility as they stood when it was
        // thrown.
        try {
            int index = advertOrder;


            this.advertOrder = advertOrder;
            this.commentContents = commentContents;
            index = index-1;
            // Only the local variable is replaced, so the field keeps the null and wifiChange
            // substitutes its own empty list.
            if(commentContents==null){
                commentContents = new ArrayList<AdsBeanBanner>();
            }
            Log.i("AdsBanner", "-----------------------------------");
            Log.i("AdsBanner", "广告位:" + type);
            Log.i("AdsBanner", "广告数量:" + ads.size());
            Log.i("AdsBanner", "广告位置:" + advertOrder);
            Log.i("AdsBanner", "推荐内容数量:" + commentContents.size());
            this.contents.clear();
            this.contents.addAll(commentContents);
            if (ads != null && !ads.isEmpty()) {
                if(index<0){
                    index=0;
                }
                int insertIndex =  this.contents.size()-1;
                if(insertIndex<0){
                    insertIndex=0;
                }
                // Same placement rule as in wifiChange: index advertOrder - 1, clamped at 0; if
                // past the end, the ads go before the last item.
                this.contents.addAll(index < this.contents.size() ?index:insertIndex, ads);
            }
            initPoints(this.contents.size());
            if (this.contents.size() > 0) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
            initXBanner(this.contents);
        } catch (Exception e) {

        }
    }

    /**
     * Receives taps on items that are not ads; ad taps never reach it.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener _onItemClickListener) {
        this.onItemClickListener = _onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(AdsBeanBanner content);
    }
}
