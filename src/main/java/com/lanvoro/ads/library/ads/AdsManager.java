/*
 * Holds the placement numbers and endpoint URLs, plus two mutable switches, appId and CRNet_WiFi,
 * that steer every ad request. init starts those requests, and the request classes read both
 * switches while running, so they must be set before init is called.
 */
package com.lanvoro.ads.library.ads;

import android.content.Context;
import android.util.Log;

public class AdsManager {
    /**
     * Compared by init and AdsSplashHttp.init against two fixed ids; any other value makes init
     * request nothing.
     */
    public static String appId = "zhongtiexing";
    /**
     * 12306开机图placementNo
     */
    public static final String SPLASH_12306 = "0007";
    /**
     * 首页 placementNo
     */
    public static final String HOME = "0033";
    /**
     * 新闻 placementNo
     */
    public static final String NEWS = "0034";
    /**
     * 影院 placementNo
     */
    public static final String CINEMA = "0035";
    /**
     * 网络小说 placementNo
     */
    public static final String NOVEL = "0036";
    /**
     * 应用 placementNo
     */
    public static final String APP = "0037";
    /**
     * 投放广告——流量 placementNo
     */
    public static final String ADD_FLOW = "0038";
    /**
     * 开机图 placementNo
     */
    public static final String SPLASH = "0039";
    /**
     * 互联网请求广告地址
     */
    public static String ADS = "https://ad.12306.cn/sdk/webservice/rest/appService/getAdAppInfo.json";
    /**
     * CMS请求地址
     */
    public static final String CMS_ADS = "http://portal.12306wifi.cn/cms/adv/doGet/";
    /**
     * 旅游休闲跳转地址
     */
    public static final String ADS_LVYOUXIUXIAN = "https://ad.12306.cn/res/ad_lvxingxiuxian/lvxingxiuxian.html";

    /**
     * true sends banner requests and the first-id splash request to CMS_ADS, and false sends them
     * to ADS. The second appId's splash request always uses ADS.
     */
    public static boolean CRNet_WiFi = false;//是否是高铁wifi环境

    public static void init(Context con) {
        Log.i("AdsManager", "init................");
        // The first id requests the splash ad, which AdsSplashHttp maps to SPLASH, and six banner
        // placements: HOME, NEWS, CINEMA, NOVEL, APP and ADD_FLOW.
        if ("zhongtiexing".equals(appId)) {
            AdsSplashHttp.init(con);
            /**首页*/
            AdsBannerHttp.init(con, AdsManager.HOME);
            /**新闻*/
            AdsBannerHttp.init(con, AdsManager.NEWS);
            /**影院*/
            AdsBannerHttp.init(con, AdsManager.CINEMA);
            /**网络小说*/
            AdsBannerHttp.init(con, AdsManager.NOVEL);
            /**应用*/
            AdsBannerHttp.init(con, AdsManager.APP);
            /**流量*/
            AdsBannerHttp.init(con, AdsManager.ADD_FLOW);
        }
        // The second id requests only the splash ad, which AdsSplashHttp maps to SPLASH_12306.
        if ("tielu12306".equals(appId)) {
            AdsSplashHttp.init(con);
        }
    }
}
