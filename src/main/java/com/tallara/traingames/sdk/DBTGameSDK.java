/*
 * Holds a single shared SDK object that stores the game URLs, the context and the current user,
 * and forwards app and web-page requests to DBTCommonFunction. initSDK must run before
 * updateUserInfo, openApp or openWebPage, because it sets the context, preferences and user those
 * calls rely on.
 */
package com.tallara.traingames.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class DBTGameSDK {
    private static final String company = "tallara.com.cn";
    private static DBTGameSDK instance = null;
    private String localUrl;
    private String netUrl;
    private DBTUserInfo userInfo;
    private Context ctx;
    private SharedPreferences app_params;

    private DBTGameSDK(){

    }
    /**
     * Creates the single instance lazily on first call, using double-checked locking.
     */
    public static DBTGameSDK getInstance(){
        if(instance == null){
            synchronized (DBTGameSDK.class){
                if(instance == null){
                    instance = new DBTGameSDK();
                }
            }
        }
        return instance;
    }

    //设置游戏配置信息
    /**
     * 设置游戏目录的url
     * @param localUrl String 本地游戏目录url
     * @param netUrl String 服务方提供的前端网络地址
     */
    public void setGameUrl(String localUrl,String netUrl){
        String username = company;
        // Adds a separator only when one is missing, then the company folder and a trailing
        // separator. For example, "/games" and "/games/" both become "/games/" + company + "/".
        this.localUrl =  localUrl + (localUrl.endsWith(File.separator)?"":File.separator)+username + File.separator;
        this.netUrl = netUrl + (netUrl.endsWith(File.separator)?"":File.separator)+username + File.separator;
    }
    //初始化参数
    /**
     * 初始化所需要的参数
     * @param ctx 上下文
     * @param info 用户信息
     */
    public void initSDK(Context ctx, DBTUserInfo info){
        this.ctx = ctx;
        app_params = ctx.getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
        // Missing keys read as empty strings. On a first run the cached user therefore differs
        // from info and is saved.
        String uid = app_params.getString("obvivex_traingames_uid","");
        String nick = app_params.getString("obvivex_traingames_nick","");
        String icon = app_params.getString("obvivex_traingames_icon","");
        userInfo = new DBTUserInfo();
        userInfo.uid = uid;
        userInfo.nick = nick;
        userInfo.icon = icon;
        // Equality checks only uid, nick and icon, so a change in token or expiry alone is never
        // written to preferences.
        if (!userInfo.equals(info)){
            savaUserInfo(ctx, info);
        }
        userInfo = info;
    }
    //更新用户信息
    /**
     * 更新用户信息
     * @param info 用户信息
     */
    public void updateUserInfo(DBTUserInfo info){
        if (!userInfo.equals(info)){
            savaUserInfo(ctx, info);
        }
        userInfo = info;
    }
    //打开app
    /**
     * 根据包名打开指定app
     * @param pkg String 包名
     */
    public void openApp(String pkg, String dpUrl, String url){
        String filename = "traingames_tallara.apk";
        // The asset name is fixed. DBTCommonFunction.openApp copies the file, then either installs
        // it or deep-links to the app.
        DBTCommonFunction.openApp(DBTGameSDK.this.ctx, filename, localUrl, netUrl,pkg, dpUrl, userInfo);
    }

    //打开浏览器
    /**
     *打开浏览器
     * @param url String 地址
     */
    public void openWebPage(final String url, final int isSystemBroser){
        DBTCommonFunction.openWebPage(DBTGameSDK.this.ctx, url, isSystemBroser, userInfo);
    }

    //缓存用户信息
    private void savaUserInfo(Context ctx, DBTUserInfo info){
        SharedPreferences.Editor editor = app_params.edit();
        editor.putString("obvivex_traingames_uid", info.uid);
        editor.putString("obvivex_traingames_nick", info.nick);
        editor.putString("obvivex_traingames_icon", info.icon);
        // commit writes synchronously, so the cache is on disk when the method returns.
        editor.commit();
    }
}
