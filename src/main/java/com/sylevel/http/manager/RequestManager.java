/*
 * Sends each Request over OkHttp and reports the outcome on the main thread. The single instance
 * from getInstance loads request-name-to-address pairs from an XML resource once. sendRequest then
 * builds a GET with query parameters or a POST with a JSON or form body, adds the accessToken
 * header when a token is set, and enqueues the call. OkHttp's worker thread reads the body, parses
 * it and hands every outcome to mainHandler, so listener methods never run on the network thread.
 */
package com.sylevel.http.manager;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.R;
import com.sylevel.http.proxy.VolleyClient;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends Requests with OkHttp and answers on the main thread: callbackString with the raw body, then
 * callback with the body parsed by Gson into the class given to withResponse. A failed call or an
 * unparsable body goes to onError, an HTTP error status to onErrorcode.
 */
public class RequestManager {

    private static final String TAG = "RequestManager";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created lazily under the class lock in getInstance and never reset.
     */
    private static RequestManager instance;
    /**
     * 请求类名 -> 地址, read from res/xml/httpurl.xml
     */
    private static final Map<String, String> urls = new HashMap<>();

    /**
     * One client with 10-second connect and read timeouts is shared by every request, so
     * connections are pooled across calls.
     */
    private final OkHttpClient client;
    /**
     * Bound to the main looper, so each posted callback runs on the UI thread whichever thread
     * created the manager.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    private RequestManager(Context context) {
        loadUrls(context);
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so two threads cannot both see null and build two managers. The context is used
     * only to read the address resource, so the argument of any later call is ignored.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Called by Request.url with the request's simple class name. An unknown name returns null,
     * which sendRequest reports through onError without sending anything.
     */
    static String getUrl(String name) {
        synchronized (urls) {
            return urls.get(name);
        }
    }

    /**
     * Reads every <url name="..." value="..."/> entry.
     */
    private static void loadUrls(Context context) {
        // Takes the same lock as getUrl, so a lookup never sees a half-filled map.
        synchronized (urls) {
            XmlResourceParser parser = context.getResources().getXml(R.xml.httpurl);
            try {
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    // Only start tags named url are stored, and all other tags are stepped over. A
                    // repeated name keeps its last value, and a missing name attribute becomes a
                    // null key, which HashMap accepts.
                    if (event == XmlPullParser.START_TAG && "url".equals(parser.getName())) {
                        urls.put(parser.getAttributeValue(null, "name"),
                                parser.getAttributeValue(null, "value"));
                    }
                    event = parser.next();
                }
            } catch (Exception e) {
                // A parse error stops reading but keeps the entries read so far; the error is only
                // logged.
                Log.e(TAG, "httpurl.xml", e);
            } finally {
                // Releases the resource parser on every path, including after an error.
                parser.close();
            }
        }
    }

    public void sendRequest(final Request request) {
        final AppCallback<?> callback = request.getCallback();
        String url = request.url();
        // A missing address is reported through onError on the main thread, and no call is made.
        if (TextUtils.isEmpty(url)) {
            postError(callback, new IllegalStateException("no url for " + request.getClass().getSimpleName()));
            return;
        }
        Map<String, String> params = request.getParameter();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        // Any value of method() other than 1 is sent as a GET.
        if (request.method() == 1) {
            builder.url(url).post(postBody(params, request.isNewPramsMode()));
        } else {
            // HttpUrl.parse returns null for a string it cannot read, such as one without an http
            // or https scheme.
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                postError(callback, new IllegalArgumentException("bad url " + url));
                return;
            }
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // A null value is sent as an empty parameter, so {page=null} gives ?page= in
                    // the query string.
                    urlBuilder.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            builder.url(urlBuilder.build()).get();
        }
        // The token is read when the request is sent, so a token set after the Request object was
        // built still applies.
        if (!TextUtils.isEmpty(VolleyClient.token)) {
            builder.header("accessToken", VolleyClient.token);
        }
        Log.i(TAG, request.getClass().getSimpleName() + " -> " + url);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body can be read only once, so it is read before the status check. On a
                    // non-2xx status it is discarded.
                    String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        postErrorCode(callback, response.code(), response.message());
                        return;
                    }
                    // A Gson syntax error thrown here is caught below and delivered through
                    // onError rather than the success path.
                    Object bean = parse(body, request.getResponseClass());
                    postSuccess(callback, body, bean);
                } catch (Exception e) {
                    postError(callback, e);
                } finally {
                    // Runs on every path, including after string() has consumed the body.
                    response.close();
                }
            }
        });
    }

    /**
     * With json true, a null map is sent as the body {}. Otherwise the parameters become a form in
     * which null values are sent as empty strings.
     */
    private RequestBody postBody(Map<String, String> params, boolean json) {
        if (json) {
            return RequestBody.create(JSON, gson.toJson(params == null ? new HashMap<String, String>() : params));
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return form.build();
    }

    /**
     * With no response class the bean is null, and String.class returns the raw body unparsed. Any
     * other class goes through Gson, which yields null for an empty body.
     */
    private Object parse(String body, Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        if (clazz == String.class) {
            return body;
        }
        return gson.fromJson(body, clazz);
    }

    @SuppressWarnings("unchecked")
    private void postSuccess(final AppCallback<?> callback, final String body, final Object bean) {
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This unchecked cast holds because the bean's class and the callback's type come
                // from the same withResponse call.
                AppCallback<Object> cb = (AppCallback<Object>) callback;
                // The raw body is always delivered before the parsed bean.
                cb.callbackString(body);
                cb.callback(bean);
            }
        });
    }

    private void postError(final AppCallback<?> callback, final Exception e) {
        // Failures are logged even when no listener is set.
        Log.e(TAG, "request failed", e);
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }

    private void postErrorCode(final AppCallback<?> callback, final int code, final String msg) {
        Log.e(TAG, "http " + code + " " + msg);
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener receives a synthetic IOException naming the code, plus the code and
                // the reason phrase as separate arguments.
                callback.onErrorcode(new IOException("http " + code), code, msg);
            }
        });
    }
}
