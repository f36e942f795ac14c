/*
 * Fetches the banner ads for one placement and stores them locally. AdsManager.CRNet_WiFi decides
 * whether the CMS endpoint or the internet endpoint is used. Both paths turn each kept material
 * into an AdsBeanBanner and collect them in a BannerDatas. They then save it with
 * Database.saveBanners under the placement number, post a BannerType event on EventBus, and ask
 * Glide to preload every kept image. Every call builds its own VHttp and listener, so
 * AdsManager.init can fire several placements in a row. HTTP failures, empty bodies and answers
 * without materials write nothing.
 */
package com.lanvoro.ads.library.ads;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.lanvoro.ads.library.bean.AdsBeanBanner;
import com.lanvoro.ads.library.bean.BannerDatas;
import com.lanvoro.ads.library.http.VHttp;
import com.lanvoro.ads.library.response.AdsResponse;
import com.lanvoro.ads.library.response.CmsResponse;
import com.lanvoro.ads.library.utils.BannerType;
import com.lanvoro.ads.library.utils.Database;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * banner广告网络请求
 */
class AdsBannerHttp {

    public static void initService(Context mContext) {
    }

    /**
     * The endpoint is chosen from CRNet_WiFi when this runs, so the flag has to be set before the
     * call. The CMS URL carries the placement and the current time in milliseconds as path
     * segments, e.g. CMS_ADS + "0033/" + time, so the URL changes on every call. The internet URL
     * passes placementNo and clientType=1 as query parameters.
     */
    public static void init(Context mContext, String placementNo) {
        if (AdsManager.CRNet_WiFi) {//高铁wifi环境
            Log.i("VHttp", "高铁wifi环境。。。。");
            getCMSData(mContext, AdsManager.CMS_ADS + placementNo + "/" + System.currentTimeMillis(), placementNo);
        } else {//互联网环境
            Log.i("VHttp", "互联网环境。。。。");
            getInternetData(mContext, AdsManager.ADS + "?placementNo=" + placementNo + "&clientType=1", placementNo);
        }
    }

    /**
     * 请求互联网数据
     */
    private static void getInternetData(final Context mContext, String url, final String placementNo) {
        VHttp http = new VHttp(mContext);
        http.setOnResultListener(new VHttp.onResultListener() {
            @Override
            public void onSuccess(String result) {
                // A missing or empty body returns at once, leaving whatever banners were saved
                // earlier for this placement.
                if (result == null || "".equals(result)) {
                    return;
                }
                Gson gson = new Gson();
                try {
                    // Any parse or runtime error in this block lands in the empty catch below, so
                    // a malformed body saves nothing and posts no event.
                    AdsResponse response = gson.fromJson(result, AdsResponse.class);
                    // Only an answer with at least one material is processed. A null or empty list
                    // skips saving, the event and preloading.
                    if (response != null && response.getMaterialsList() != null && response.getMaterialsList().size() > 0) {
                        BannerDatas bannerDatas = new BannerDatas();
                        ArrayList<AdsBeanBanner> list = new ArrayList<>();
                        // The service URL is copied before filtering, so it is stored even when no
                        // material survives.
                        bannerDatas.setServiceUrl(response.getServiceUrl());
                        for (int i = 0; i < response.getMaterialsList().size(); i++) {
                            AdsResponse.MaterialsListBean resultBean = response.getMaterialsList().get(i);
                            // A material whose billMaterialsId is "-1" is dropped, except on
                            // placement "0038" (AdsManager.ADD_FLOW), which keeps every material.
                            // For example, ids "5", "-1", "7" give two banners on HOME but three
                            // on ADD_FLOW.
                            if (!"-1".equals(resultBean.getBillMaterialsId()) || "0038".equals(placementNo)) {
                                AdsBeanBanner beanBanner = new AdsBeanBanner();
                                beanBanner.setTitle(resultBean.getTitle());
                                beanBanner.setAds(true);
                                // Clicking is enabled only when linkType is exactly "1"; any other
                                // value, null included, disables it.
                                beanBanner.setClickEnable("1".equals(resultBean.getLinkType()));
                                beanBanner.setLink(resultBean.getLinkUri());
                                // btnhui becomes the click URL and btnview the show URL, the same
                                // mapping the CMS path uses.
                                beanBanner.setClickUrl(resultBean.getBtnhui());
                                beanBanner.setImageUrl(resultBean.getFilePath());
                                beanBanner.setShowUrl(resultBean.getBtnview());
                                list.add(beanBanner);
                            }
                        }
                        // If every material was filtered out, setList is skipped, but saving and
                        // the event below still run. The saved BannerDatas then holds the service
                        // URL and whatever list it was created with.
                        if (!list.isEmpty()) {
                            bannerDatas.setList(list);
                        }
                        Database.saveBanners(mContext, bannerDatas, placementNo);
                        // Posted only after saveBanners returns. The false flag marks the internet
                        // path; getCMSData posts true.
                        EventBus.getDefault().post(new BannerType(placementNo, false));
                        //图片预加载
                        for (int i = 0; i < list.size(); i++) {
                            // Preloading only fills Glide's cache ahead of display.
                            Glide.with(mContext)
                                    .load(list.get(i).getImageUrl())
                                    .preload();
                        }
                    }
                } catch (Exception e) {

                }
            }

            // A failed request is ignored and no retry is made here.
            @Override
            public void onFailure(String error) {

            }
        });
        http.startGet(url);
    }

    /**
     * 请求高铁环境数据
     */
    private static void getCMSData(final Context mContext, String url, final String placementNo) {
        // Follows the same steps as getInternetData, but reads the materials from the CMS map and
        // stores no service URL.
        VHttp http = new VHttp(mContext);
        http.setOnResultListener(new VHttp.onResultListener() {
            @Override
            public void onSuccess(String result) {
                if (result == null || "".equals(result)) {
                    return;
                }
                Gson gson = new Gson();
                try {
                    CmsResponse response = gson.fromJson(result, CmsResponse.class);
                    // Only the first inner group of materials is read and any later groups are
                    // ignored. A null map throws on getMap().getMaterials(), which the catch below
                    // absorbs.
                    if (response != null && response.getMap().getMaterials() != null && response.getMap().getMaterials().size() > 0 && response.getMap().getMaterials().get(0).size() > 0) {
                        BannerDatas bannerDatas = new BannerDatas();
                        ArrayList<AdsBeanBanner> list = new ArrayList<>();
                        for (int i = 0; i < response.getMap().getMaterials().get(0).size(); i++) {
                            CmsResponse.MapBean.MaterialsBean resultBean = response.getMap().getMaterials().get(0).get(i);
                            // Applies the same "-1" filter and the same "0038" exception as the
                            // internet path.
                            if (!"-1".equals(resultBean.getBillMaterialsId()) || "0038".equals(placementNo)) {
                                AdsBeanBanner beanBanner = new AdsBeanBanner();
                                beanBanner.setTitle(resultBean.getTitle());
                                beanBanner.setAds(true);
                                beanBanner.setClickEnable("1".equals(resultBean.getLinkType()));
                                beanBanner.setLink(resultBean.getLinkUri());
                                beanBanner.setClickUrl(resultBean.getBtnhui());
                                beanBanner.setImageUrl(resultBean.getFilePath());
                                beanBanner.setShowUrl(resultBean.getBtnview());
                                list.add(beanBanner);
                            }
                        }
                        if (!list.isEmpty()) {
                            bannerDatas.setList(list);
                        }
                        Database.saveBanners(mContext, bannerDatas, placementNo);
                        // The true flag tells subscribers this data came from the CMS path.
                        EventBus.getDefault().post(new BannerType(placementNo, true));
                        //图片预加载
                        for (int i = 0; i < list.size(); i++) {
                            Glide.with(mContext)
                                    .load(list.get(i).getImageUrl())
                                    .preload();
                        }

                    }
                } catch (Exception e) {
                    // Unlike the internet path, errors here are printed before being dropped.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {

            }
        });
        http.startGet(url);
    }
}
