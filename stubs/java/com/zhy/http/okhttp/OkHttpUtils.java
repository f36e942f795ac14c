/*
 * Stand-in for okhttputils' OkHttpUtils: GET requests with query parameters over the app's
 * okhttp3 client, results handed to a Callback on the main thread. Written for this app's calls;
 * not the original library.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpUtils sInstance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            sInstance = new OkHttpUtils(client);
        }
        return sInstance;
    }

    static OkHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (sInstance == null) {
                    // Nobody called initClient: a default client does the work.
                    sInstance = new OkHttpUtils(new OkHttpClient());
                }
            }
        }
        return sInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    OkHttpClient client() {
        return client;
    }

    void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
