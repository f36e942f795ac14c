/*
 * Stand-in for the Daxi SDK's DXShareManager: sharing a map position is not available in this
 * build; Share only logs. Written for this app's calls; not the original library.
 */
package com.daxi.share.api;

import android.util.Log;

import java.util.HashMap;

public class DXShareManager {
    private static final DXShareManager INSTANCE = new DXShareManager();

    public static DXShareManager getInstance() {
        return INSTANCE;
    }

    public void Share(String url, HashMap<String, String> data, Object image, String title) {
        Log.i("DXShareManager", "share not available in this build: " + title + " " + url);
    }
}
