/*
 * Runs an asynchronous GET on one shared OkHttp client and turns each outcome into one listener
 * call posted to the main looper. Success carries the body text. Failure carries a message for a
 * bad URL, a network error, a non-2xx status or a body read error. The listener is read when the
 * posted task runs, not when startGet is called, so a listener set after startGet still gets the
 * result, and a null listener drops it.
 */
package com.lanvoro.ads.library.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous GET returning the body as text. The listener is called on the main thread.
 */
public class VHttp {

    private static final String TAG = "VHttp";

    /**
     * Static, so every VHttp instance shares one connection pool and dispatcher. The connect and
     * read timeouts are each 15 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private onResultListener listener;

    /**
     * The context is not used.
     */
    public VHttp(Context context) {
    }

    public void setOnResultListener(onResultListener listener) {
        this.listener = listener;
    }

    public void startGet(String url) {
        Log.i(TAG, "GET " + url);
        Request request;
        try {
            // Request.Builder throws on a null or malformed URL. That failure is still posted to
            // the main thread, so callers see the same path as for network errors.
            request = new Request.Builder().url(url).get().build();
        } catch (Exception e) {
            // null or malformed url
            failure("bad url: " + url);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // A missing body counts as success with an empty string.
                        success(response.body() == null ? "" : response.body().string());
                    } else {
                        failure("HTTP " + response.code());
                    }
                } catch (IOException e) {
                    failure(e.toString());
                } finally {
                    // Closing in finally releases the response on every branch, including non-2xx
                    // and read errors.
                    response.close();
                }
            }
        });
    }

    private void success(final String result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    private void failure(final String error) {
        Log.i(TAG, "failure: " + error);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }
        });
    }

    public interface onResultListener {
        void onSuccess(String result);

        void onFailure(String error);
    }
}
