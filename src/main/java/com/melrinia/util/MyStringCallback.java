/*
 * Reads each body through the parent StringCallback, logs it with the request URL, and returns it
 * unchanged to the subclass's handlers.
 */
package com.melrinia.util;

import android.util.Log;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Response;

/**
 * StringCallback for the 12306 left-ticket queries; logs each reply body.
 */
public abstract class MyStringCallback extends StringCallback {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        String body = super.parseNetworkResponse(response, id);
        Log.i("MyStringCallback", response.request().url() + " -> " + body);
        return body;
    }
}
