/*
 * Reports a login when the preferences named after the package hold JSON under key_user. Gson
 * yields null for a missing or empty value, which gives false, and throws on malformed text.
 */
package com.zennora.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

    public class UtilsUser {

        public static boolean isLogin(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            String data = sharedPreferences.getString("key_user", null);
            Gson gson = new Gson();
            UtilsUser user = gson.fromJson(data, UtilsUser.class);
            return null != user;
        }
    }
