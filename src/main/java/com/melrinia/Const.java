/*
 * Holds shared string keys, cache tags, ad flags, the page size and the database file name as
 * compile-time constants used across the app. The key strings carry no behaviour of their own.
 * Every piece of code that reads or writes under a key must use the same exact text. Changing a
 * value here splits readers from data written under the old text.
 */
package com.melrinia;

public class Const {
    /*******
     * key
     *******/

    public static final String KEY_USER = "key_user";
    public static final String KEY_USER_NAME = "key_user_name";
    /**
     * The mixed case in this value is part of the key and must be kept exactly as written.
     */
    public static final String KEY_USER_AVATAR = "key_user_Avatar";
    public static final String KEY_TOKEN = "key_token";
    public static final String KEY_ACTION = "key_action";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_RESULT = "key_result";
    public static final String KEY_FLOW = "key_flow";
    public static final String KEY_IN_TRAIN = "key_in_train";
    public static final String KEY_HOST = "key_host";
    public static final String KEY_CONFIG = "key_config";
    public static final String KEY_EXPIRE = "key_expire";
    public static final String KEY_FIRST_LAUNCH = "key_firstlaunch";
    public static final String KEY_HASNOVELCARD = "key_hasnovelcard";
    public static final String KEY_USER_ID = "key_user_id";
    //缓存tag值
    public static final String KEY_CACHE_MENU_CAR = "key_cache_menu_car";
    public static final String KEY_CACHE_MENU = "key_cache_menu";
    public static final String KEY_CACHE_MORE = "key_cache_more";
    public static final String KEY_CACHE_INDEX = "key_cache_index";
    public static final String KEY_NEW_VERSION = "key_newversion";
    public static final String KEY_ITEM = "key_item";
    public static final String KEY_TRAIN_NO = "key_train_no";

    /*****
     * 广告标志
     *****/
    public static final String KEY_AD_INDEX = "29";
    public static final String KEY_AD_FILM = "30";
    public static final String KEY_AD_NEWS = "31";
    public static final String KEY_AD_NOVEL = "32";
    public static final String KEY_AD_APP = "33";

    /**
     * Page size for paged lists, twenty items per request.
     */
    public static  final int PAGE_SIZE=20;
    /**
     * DB名称
     */
    public static final String DB_NAME = "wifi12306.db";

}
