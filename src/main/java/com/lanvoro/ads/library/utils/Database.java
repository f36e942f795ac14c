/*
 * Stores library state as key-value pairs in one private SharedPreferences file, through small
 * typed put and get helpers that the other methods call. Response objects are turned into JSON
 * with Gson and stored as strings. An empty string marks a cleared or absent entry, and each
 * reader treats it as no data. Location values are joined with '#' into one two-part string. Each
 * helper looks up the preferences again, and each write uses commit.
 */
package com.lanvoro.ads.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lanvoro.ads.library.bean.AdsBeanSplash;
import com.lanvoro.ads.library.bean.BannerDatas;
import com.lanvoro.ads.library.response.AdsResponse;
import com.google.gson.Gson;

/**
 *数据存取
 */
public class Database {

    /**
     * Every helper overwrites this before reading it, so no call relies on an earlier call having
     * set it.
     */
    public static SharedPreferences preferences;
    public static void putString(Context mContext, String key, String value) {
        // A null value is skipped rather than stored, so putString cannot clear a key with null;
        // the clear methods write an empty string instead.
        if ((null == mContext)||(null == value)) {
            return;
        }
        preferences = mContext.getSharedPreferences("ads_12306", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = null;
        editor = preferences.edit();
        editor.putString(key, value);
        Log.i("Database","putString "+key+":"+value);
        // commit writes synchronously on the calling thread before it returns.
        editor.commit();
    }
    public static void putBoolean(Context mContext, String key, boolean value) {
        if (null == mContext) {
            return;
        }
        preferences = mContext.getSharedPreferences("ads_12306", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = null;
        editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public static String getString(Context mContext, String key) {
        if (null == mContext) {
            return null;
        }
        preferences = mContext.getSharedPreferences("ads_12306", Context.MODE_PRIVATE);
        // A missing key gives an empty string, while a null context gives null, so callers check
        // for both.
        String result = preferences.getString(key, "");
        Log.i("Database","result:"+result);
        return result;
    }

    public static void putInt(Context mContext, String key, int value) {
        if (null == mContext) {
            return;
        }
        preferences = mContext.getSharedPreferences("ads_12306", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = null;
        editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Context mContext, String key) {
        // Zero both for a missing key and for a null context.
        int result = 0;
        if (null == mContext) {
            return result;
        }
        preferences = mContext.getSharedPreferences("ads_12306", Context.MODE_PRIVATE);
        result = preferences.getInt(key, 0);
        return result;
    }

    public static boolean getBoolean(Context mContext, String key) {
        boolean result = false;
        if (null == mContext) {
            return result;
        }
        preferences = mContext.getSharedPreferences("ads_12306", Context.MODE_PRIVATE);
        result = preferences.getBoolean(key, false);
        return result;
    }
    public static boolean getBoolean(Context mContext, String key,boolean defulat) {
        // With a null context this returns false, not the supplied default.
        boolean result = false;
        if (null == mContext) {
            return result;
        }
        preferences = mContext.getSharedPreferences("ads_12306", Context.MODE_PRIVATE);
        result = preferences.getBoolean(key, defulat);
        return result;
    }



    public static void saveSplashResponse(Context mContext,AdsResponse response){
        Gson gson=new Gson();
        putString(mContext,"saveSplashResponse",gson.toJson(response));
    }
    public static AdsResponse getSplashResponse(Context mContext){
        AdsResponse response=null;
        Gson gson=new Gson();
        String ci= getString(mContext,"saveSplashResponse");
        // Both null and empty, from a null context or a cleared key, mean nothing is cached.
        if(ci!=null&&!"".equals(ci)){
            response= gson.fromJson(ci,AdsResponse.class);
            // A cached response without materials is also reported as null, so callers get either
            // usable materials or null.
            if(response== null||response.getMaterialsList()==null||response.getMaterialsList().size()<=0){
                response= null;
            }
        }
        return  response;
    }
    public static void clearSplashResponse(Context mContext){
        putString(mContext,"saveSplashResponse","");
    }
    public static void saveSplashBean(Context mContext,AdsBeanSplash response){
        Gson gson=new Gson();
        putString(mContext,"saveSplashBean",gson.toJson(response));
    }
    public static AdsBeanSplash getSplashBean(Context mContext){
        AdsBeanSplash response=null;
        Gson gson=new Gson();
        String ci= getString(mContext,"saveSplashBean");
        if(ci!=null&&!"".equals(ci)){
            // Unlike the splash response, no content check is made; whatever Gson parses is
            // returned.
            response= gson.fromJson(ci,AdsBeanSplash.class);
        }
        return  response;
    }
    public static void clearSplashBean(Context mContext){
        putString(mContext,"saveSplashBean","");
    }
    public static void saveBanners(Context mContext,BannerDatas response,String id){
        Gson gson=new Gson();
        // Each id gets its own key; for example, id 7 is stored under saveBanners7.
        putString(mContext,"saveBanners"+id,gson.toJson(response));
    }
    public static BannerDatas getBanners(Context mContext,String id){
        BannerDatas response=null;
        Gson gson=new Gson();
        String ci= getString(mContext,"saveBanners"+id);
        if(ci!=null&&!"".equals(ci)){
            response= gson.fromJson(ci,BannerDatas.class);
            // Never returns null: a missing, cleared or empty entry, or a null context, gives a
            // new BannerDatas instead.
            if(response== null||response.getList()==null||response.getList().size()<=0){
                response= new BannerDatas();
            }
        }else{
            response= new BannerDatas();
        }
        return  response;
    }
    public static void clearBanners(Context mContext,String id){
        putString(mContext,"saveBanners"+id,"");
    }
    public static void saveSplashIndex(Context mContext, int index){
        putInt(mContext,"saveSplashIndex",index);
    }
    public static int getSplashIndex(Context mContext){
        return getInt(mContext,"saveSplashIndex");
    }
    public static void saveMarginBottom(Context mContext, String index){
        putString(mContext,"saveMarginBottom",index);
    }
    public static String getMarginBottom(Context mContext){
        return getString(mContext,"saveMarginBottom");
    }

    public static void saveProvince(Context mContext, String name, String code){
        // Stored as name#code; for example, name A and code 01 give A#01. Null arguments become
        // the text null, which matches the fallback below.
        putString(mContext,"saveProvince",name+"#"+code);
    }
    public static String getProvince(Context mContext){
        String result=getString(mContext,"saveProvince");
        // A missing or blank entry comes back as null#null, so callers get the same two-part shape
        // as a stored value.
        if(result==null||"".equals(result.trim()))result="null#null";
        return result;
    }
    public static void saveCity(Context mContext, String name, String code){
        putString(mContext,"saveCity",name+"#"+code);
    }
    public static String getCity(Context mContext){
        String result=getString(mContext,"saveCity");
        // Same null#null fallback as the province.
        if(result==null||"".equals(result.trim()))result="null#null";
        return result;
    }
    public static void saveDistrict(Context mContext, String name, String code){
        putString(mContext,"saveDistrict",name+"#"+code);
    }
    public static String getDistrict(Context mContext){
        String result=getString(mContext,"saveDistrict");
        // Missing or blank gives null#null here too.
        if(result==null||"".equals(result.trim()))result="null#null";
        return result;
    }
    public static void saveLongitudeLatitude(Context mContext, String longitude, String latitude){
        // Longitude comes first, then latitude, joined by '#'.
        putString(mContext,"saveLongitudeLatitude",longitude+"#"+latitude);
    }
    public static String getLongitudeLatitude(Context mContext){
        String result=getString(mContext,"saveLongitudeLatitude");
        // An absent pair reads back as null#null.
        if(result==null||"".equals(result.trim()))result="null#null";
        return result;
    }


}
