/*
 * Implements the update library's HttpManager on one shared OkHttpClient: GET parameters go into
 * the query string, POST parameters into a form body, and downloads stream to a file while
 * reporting progress. OkHttp calls back on its own threads, so each result, error and progress
 * value is posted to a main-looper Handler before the library's callbacks run.
 */
package com.melrinia.util;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The network access of the app update check, done with OkHttp; every callback runs on the main
 * thread.
 */
public class UpdateAppHttpUtil implements HttpManager {
    /**
     * Static, so every instance shares one connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        HttpUrl parsed = HttpUrl.parse(url);
        // HttpUrl.parse returns null for text it cannot parse; that error is reported at once on
        // the caller's thread, not posted.
        if (parsed == null) {
            callBack.onError("bad url: " + url);
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // addQueryParameter encodes each key and value; a null value adds the name with no
                // value.
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        send(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // FormBody does not accept a null value, so null is sent as an empty string.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        send(new Request.Builder().url(url).post(form.build()).build(), callBack);
    }

    private void send(Request request, final Callback callBack) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                String text;
                try {
                    // A non-2xx status is not an exception here; its code is sent to onError as
                    // text, e.g. "HTTP 404".
                    text = ok ? response.body().string() : "HTTP " + response.code();
                } catch (IOException e) {
                    // A failed body read goes through onFailure so the error still reaches the
                    // main thread; the finally closes the response on this path too.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                final String body = text;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.onResponse(body);
                        } else {
                            callBack.onError(body);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        final File file = new File(path, fileName);
        // onBefore runs on the caller's thread before the request is queued.
        callback.onBefore();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is thrown so it takes the same error path as a failed
                        // read or write.
                        throw new IOException("HTTP " + response.code());
                    }
                    // save runs on OkHttp's thread; onResponse is posted only after the whole file
                    // is written and closed.
                    save(response.body(), file, callback);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file);
                        }
                    });
                } catch (final IOException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e.toString());
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private void save(ResponseBody body, File file, final FileCallback callback) throws IOException {
        // contentLength is -1 when the length is unknown, and then no progress is posted.
        final long total = body.contentLength();
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // If the directory cannot be created, opening the file below throws and the error
            // reaches onError.
            dir.mkdirs();
        }
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // e.g. 4096 of 16384 bytes gives 0.25; one Runnable is posted per buffer read,
                    // each up to 8192 bytes.
                    final float progress = done / (float) total;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(progress, total);
                        }
                    });
                }
            }
        } finally {
            // The output is closed first so the file is complete before the input closes.
            out.close();
            in.close();
        }
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
