/*
 * Stand-in for okhttputils' Callback: turns the okhttp3 response into T off the main thread
 * (parseNetworkResponse; an exception there ends in onError), then onResponse / onError run on the
 * main thread. Written for this app's calls; not the original library.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
