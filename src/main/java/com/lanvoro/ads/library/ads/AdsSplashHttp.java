/*
 * Picks one splash ad at random from a server answer and records its settings with
 * Database.saveSplashBean. It then starts a background download of its video or image unless that
 * file is already on the device. init sets the shared static placementNo from AdsManager.appId and
 * chooses the CMS or internet endpoint, and each endpoint has its own listener that maps response
 * fields into an AdsBeanSplash. The internet path first clears the stored splash when the answer
 * has no materials; the CMS path has no such step. splashTime is in milliseconds (4 * 1000 =
 * 4000).
 */
package com.lanvoro.ads.library.ads;

import android.content.Context;
import android.util.Log;

import com.lanvoro.ads.library.bean.AdsBeanSplash;
import com.lanvoro.ads.library.download.DownloadBitmapThread;
import com.lanvoro.ads.library.download.DownloadVideoThread;
import com.lanvoro.ads.library.http.VHttp;
import com.lanvoro.ads.library.response.AdsResponse;
import com.lanvoro.ads.library.response.CmsResponse;
import com.lanvoro.ads.library.utils.Database;
import com.lanvoro.ads.library.utils.FilePath;
import com.google.gson.Gson;

import java.io.File;
import java.util.Random;

public class AdsSplashHttp {
    /**
     * 开机图默认倒计时时间
     */
    public static int splashTime = 4 * 1000;

    /**
     * This static is overwritten by init: "0039" (SPLASH) for the first appId, "0007"
     * (SPLASH_12306) for the second. Any other appId leaves it at its last value.
     */
    public static String placementNo = "0039";//开机图广告位

    public static void initService(Context context) {
    }


    /**
     * When neither appId matches, no request is made. Only the first id consults CRNet_WiFi; the
     * second always builds the ADS URL with placementNo and clientType=1.
     */
    public static void init(Context mContext) {
        if ("zhongtiexing".equals(AdsManager.appId)) {
            placementNo = AdsManager.SPLASH;//开机图广告位
            if (AdsManager.CRNet_WiFi) {//高铁wifi环境
                Log.i("VHttp", "高铁wifi环境。。。。");
                getCMSData(mContext, AdsManager.CMS_ADS + placementNo + "/" + System.currentTimeMillis());

            } else {//互联网环境
                Log.i("VHttp", "互联网环境。。。。");
                getInternetData(mContext, AdsManager.ADS + "?placementNo=" + placementNo + "&clientType=1");
            }
        }
        if ("tielu12306".equals(AdsManager.appId)) {
            placementNo = AdsManager.SPLASH_12306;//开机图广告位

            getInternetData(mContext, AdsManager.ADS + "?placementNo=" + placementNo + "&clientType=1");
        }
    }

    /**
     * 请求互联网数据
     */
    private static void getInternetData(final Context context, String url) {
        VHttp http = new VHttp(context);
        http.setOnResultListener(new VHttp.onResultListener() {
            @Override
            public void onSuccess(final String result) {
                // An empty body clears and saves nothing, so the previously stored splash stays.
                if (result == null || "".equals(result)) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    AdsResponse response = gson.fromJson(result, AdsResponse.class);
                    // hasAds returns false on every path, so loadAndSaveAds always runs next. With
                    // no materials, the null list or the modulo by a size of zero throws there,
                    // and the catch ends the callback after the stored splash was already cleared.
                    if (!hasAds(context, response)) {
                        loadAndSaveAds(context, response);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
        http.startGet(url);
    }

    /**
     * 请求高铁环境数据
     */
    private static void getCMSData(final Context context, String url) {
        VHttp http = new VHttp(context);
        http.setOnResultListener(new VHttp.onResultListener() {
            @Override
            public void onSuccess(String result) {
                if (result == null || "".equals(result)) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    // The random pick below takes nextInt(Integer.MAX_VALUE), a value from 0 to
                    // 2147483646, modulo the first group's size. For example, 10 % 3 = 1 selects
                    // the second material. An empty group divides by zero and the catch ends the
                    // callback before anything is saved.
                    CmsResponse response = gson.fromJson(result, CmsResponse.class);
                    //随机拿到位置
                    int randomNumber = (new Random().nextInt(Integer.MAX_VALUE)) % response.getMap().getMaterials().get(0).size();
                    AdsBeanSplash beanSplash = new AdsBeanSplash();
                    beanSplash.setImageUrl(response.getMap().getMaterials().get(0).get(randomNumber).getFilePath());
                    beanSplash.setBtnView(response.getMap().getMaterials().get(0).get(randomNumber).getBtnview());
                    beanSplash.setShowSkipBtn(response.getMap().getMaterials().get(0).get(randomNumber).getShowSkipBtn());
                    // The CMS answer has no skip time: the default countdown stands in for it.
                    beanSplash.setSkipTime(String.valueOf(splashTime));
                    beanSplash.setLinkType(response.getMap().getMaterials().get(0).get(randomNumber).getLinkType());
                    beanSplash.setLinkUri(response.getMap().getMaterials().get(0).get(randomNumber).getLinkUri());
                    beanSplash.setTitle(response.getMap().getMaterials().get(0).get(randomNumber).getTitle());
                    // The save time is stored in seconds, not milliseconds; for example, 5999 ms
                    // becomes 5.
                    beanSplash.setSaveTime(System.currentTimeMillis() / 1000);
                    // skipTimeAgain must be a decimal integer string. Null or other text makes
                    // parseLong throw, so saveSplashBean below is never reached.
                    long skipTime = Long.parseLong(response.getMap().getMaterials().get(0).get(randomNumber).getSkipTimeAgain());
                    beanSplash.setSkipTimeAgain(skipTime);
                    beanSplash.setClickUri(response.getMap().getMaterials().get(0).get(randomNumber).getBtnhui());
                    beanSplash.setMarginBottom(response.getMap().getMaterials().get(0).get(randomNumber).getAdsFile(context).getMarginBottom());
                    Database.saveSplashBean(context, beanSplash);
                    //如果是视频，下载视频，否则下载图片
                    String filePath = beanSplash.getImageUrl();
                    // ".mp4" anywhere in the lower-cased URL, a query string included, selects the
                    // video download; every other URL is fetched as an image.
                    if (filePath.toLowerCase().contains(".mp4")) {
                        DownloadVideo(context, filePath);
                    } else {
                        DownloadBitmap(context, filePath);
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(String error) {

            }
        });
        http.startGet(url);
    }

    /**
     * 当前无排期时删除本地广告数据，始终返回false
     */
    public static boolean hasAds(Context context, AdsResponse response) {
        //当前无排期。删除已下载广告信息
        if (response == null || response.getMaterialsList() == null) {
            // Handles a null response or null material list; the size check below does the same
            // for an empty list.
            Log.i("AdsHttp", "当前无排期，删除本地广告数据");
            Database.clearSplashResponse(context);
            return false;
        }
        if (response.getMaterialsList().size() <= 0) {
            Log.i("AdsHttp", "当前无排期，删除本地广告数据");
            Database.clearSplashResponse(context);
            return false;
        }
        // A non-empty list also returns false but leaves the stored splash in place.
        return false;
    }

    /**
     * 加载广告到本地.
     */
    public static void loadAndSaveAds(final Context context, AdsResponse response) {
        // Expects at least one material and picks the index the same way as getCMSData; for
        // example, 8 with three materials gives index 2. Unlike the CMS path, the skip time, type
        // and service URL come from the response, and the image URL comes from
        // getAdsFile(context).
        int randomNumber = (new Random().nextInt(Integer.MAX_VALUE)) % response.getMaterialsList().size();
        AdsBeanSplash beanSplash = new AdsBeanSplash();
        beanSplash.setSkipTime(response.getMaterialsList().get(randomNumber).getSkipTime());
        beanSplash.setImageUrl(response.getMaterialsList().get(randomNumber).getAdsFile(context).getFilePath());
        beanSplash.setBtnView(response.getMaterialsList().get(randomNumber).getBtnview());
        beanSplash.setLinkType(response.getMaterialsList().get(randomNumber).getLinkType());
        beanSplash.setShowSkipBtn(response.getMaterialsList().get(randomNumber).getShowSkipBtn());
        beanSplash.setLinkUri(response.getMaterialsList().get(randomNumber).getLinkUri());
        beanSplash.setTitle(response.getMaterialsList().get(randomNumber).getTitle());
        beanSplash.setClickUri(response.getMaterialsList().get(randomNumber).getBtnhui());
        beanSplash.setSaveTime(System.currentTimeMillis() / 1000);
        String skipTimeAgain = response.getMaterialsList().get(randomNumber).getSkipTimeAgain();
        // A bad skipTimeAgain throws up to the caller's catch before anything is saved.
        long skipTime = Long.parseLong(skipTimeAgain);
        beanSplash.setSkipTimeAgain(skipTime);
        beanSplash.setMarginBottom(response.getMaterialsList().get(randomNumber).getAdsFile(context).getMarginBottom());
        beanSplash.setType(response.getGetType());
        beanSplash.setServiceUrl(response.getServiceUrl());
        // The bean is saved before the download starts, so it stays stored even if that download
        // never completes.
        Database.saveSplashBean(context, beanSplash);
        //如果是视频，下载视频，否则下载图片
        String filePath = response.getMaterialsList().get(randomNumber).getAdsFile(context).getFilePath();
        response.getMaterialsList().get(randomNumber).getAdsFile(context).getMarginBottom();
        // Uses the same ".mp4" test as the CMS path.
        if (filePath.toLowerCase().contains(".mp4")) {
            DownloadVideo(context, filePath);
        } else {
            DownloadBitmap(context, filePath);
        }
    }

    /**
     * 下载视频
     *
     * @param filePath 下载地址
     */
    private static void DownloadVideo(Context context, String filePath) {
        // Setup errors, including any from FilePath, are printed and not rethrown.
        try {
            //看看是否已经有开机图在本地。
            if (FilePath.hasVideo(context, filePath)) {
                // When FilePath.hasVideo reports this URL present, no new thread is started.
                // Otherwise a DownloadVideoThread writes into the video directory under the name
                // getFileName derives from the URL.
                return;
            }
            File file = new File(FilePath.getVideoDir(context));
            String fileName = FilePath.getFileName(filePath);
            DownloadVideoThread downloadThread = new DownloadVideoThread(
                    filePath, file, fileName, context);
            downloadThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载图片
     *
     * @param filePath 下载地址
     */
    private static void DownloadBitmap(Context context, String filePath) {
        // Mirrors DownloadVideo, using hasImage, the image directory and a DownloadBitmapThread.
        try {
            //看看是否已经有开机图在本地。
            if (FilePath.hasImage(context, filePath)) {
                return;
            }
            File file = new File(FilePath.getImageDir(context));
            String fileName = FilePath.getFileName(filePath);
            DownloadBitmapThread downloadThread = new DownloadBitmapThread(
                    filePath, file, fileName, context);
            // Starts the download on its own thread, so this method returns without waiting for
            // the file.
            downloadThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
