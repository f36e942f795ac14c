/*
 * Shows the first ad found in Database for a key as one image whose height follows its width.
 * initAdsBanner stores the list, shows the view, loads the image and sends an impression once it
 * is displayed. Tapping the image reads the same stored list to open the ad's link and send a
 * click request.
 */
package com.lanvoro.ads.library.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanvoro.ads.library.R;
import com.lanvoro.ads.library.act.webview.BrowserActivity;
import com.lanvoro.ads.library.bean.AdsBeanBanner;
import com.lanvoro.ads.library.http.VHttp;
import com.lanvoro.ads.library.request.AdsClickRequest;
import com.lanvoro.ads.library.request.AdsShowRequest;
import com.lanvoro.ads.library.utils.Database;
import com.lanvoro.ads.library.utils.DeviceUtils;

import java.util.ArrayList;

public class AdsBannerView extends FrameLayout implements View.OnClickListener {


    private Context context;
    private ImageView imageView;

    /**
     * Inflated child that onMeasure resizes to the exact measured size.
     */
    View view;
    private String id_2;
    private AdsBeanBanner banner;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        // Integer division: a 474 px width gives 183 px, and 948 px gives 366 px.
        int h = w * 183 / 474;
        setMeasuredDimension(w, h);

        // Relies on init having added view with FrameLayout params; both constructors call init
        // before any measure pass.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        view.setLayoutParams(layoutParams);


    }

    public AdsBannerView(Context context) {
        super(context);
        init(context);
    }

    public AdsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private ArrayList<AdsBeanBanner> ads = new ArrayList<>();

    public void initAdsBanner(String _id_2) {
        this.id_2 = _id_2;

        // Replaces the list, and only its first element is ever shown or clicked.
        ads = Database.getBanners(context, id_2).getList();
        if (ads.size() > 0) {
            setVisibility(VISIBLE);
            Glide.with(context).load(ads.get(0).getImageUrl()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    // Returning false leaves the failure to Glide's normal handling; no error
                    // drawable is set here.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    baoguang(ads.get(0).getClickUrl());
                    return false;
                }
            }).into(imageView);

        }
    }

  public   void init(Context con) {
        context = con;
        // Hidden until initAdsBanner finds at least one ad.
        setVisibility(GONE);

        setBackgroundColor(Color.YELLOW);
        view = inflate(context, R.layout.ads_layout_banner, null);
        imageView = view.findViewById(R.id.icon);

        // Taps are taken on the image, not on this view.
        imageView.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


    @Override
    public void onClick(View v) {

        // With no ads, or when the first item is not an ad, a tap does nothing.
        if (!ads.isEmpty()) {
            final AdsBeanBanner beanBanner = ads.get(0);
            if (beanBanner.isAds()) {
                if (beanBanner.isClickEnable()) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("linkUrl", beanBanner.getLink());
                    intent.putExtra("title", "");
                    context.startActivity(intent);
                }
                // Sent whether or not the ad is clickable.
                new AdsClickRequest(context, beanBanner.getClickUrl(), "");
            }
        }
    }


    /**
     * The empty override discards listeners set on this view, so taps are handled only through the
     * image.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {

    }

    private void baoguang(String clickUrl) {
        new AdsShowRequest(context, clickUrl, "");

    }

    /**
     * Appends clientType=1 and the device id, as the ip parameter, to the URL. It uses "&" when
     * the URL already has a query, so "a?b=1" becomes "a?b=1&clientType=1&ip=<id>". The URL is
     * then sent as a GET, and both result callbacks are empty.
     */
    private void click(String url) {
        Toast.makeText(context, "点击了", Toast.LENGTH_LONG).show();
        if (url != null) {
            if (url.contains("?")) {
                url += "&clientType=1" + "&ip=" + DeviceUtils.getDeviceId(context);
            } else {
                url += "?clientType=1" + "&ip=" + DeviceUtils.getDeviceId(context);
            }
        }
        VHttp http = new VHttp(context);
        http.setOnResultListener(new VHttp.onResultListener() {
            @Override
            public void onSuccess(String msg) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
        http.startGet(url);

    }
}
