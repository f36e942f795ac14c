/*
 * Builds and caches Retrofit service proxies that share one OkHttp client: with() creates a
 * service on first use from a lazily built Retrofit, and setBaseUrl drops both so the next call
 * rebuilds them for the new URL. Headers registered through addHeader are copied onto every
 * outgoing request by HeaderInterceptor. The progress transformer moves work to an io thread and
 * results to the main thread, optionally opening the shared dialog that Callback closes when the
 * request ends.
 */
package com.melrinia.util;

import android.app.Activity;
import android.util.Log;

import com.melrinia.ApiService;
import com.melrinia.base.BaseApplication;
import com.melrinia.base.interceptor.HttpResponseInterceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Retrofit services on the base URL set by setBaseUrl, with the headers given to addHeader sent
 * on every request, plus the thread/progress-dialog transformer and the base subscriber.
 */
public class FinalHttp {

    private static final String TAG = "FinalHttp";
    private static final String DEFAULT_MESSAGE = "正在加载...";

    private static final FinalHttp instance = new FinalHttp();

    /**
     * Insertion-ordered and guarded by its own lock, because addHeader may run on any thread while
     * OkHttp threads read the map in HeaderInterceptor.
     */
    private static final Map<String, String> headers = new LinkedHashMap<>();
    private static final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static String baseUrl;
    private static Retrofit retrofit;

    /**
     * At most one dialog is kept; in the progress chain showDialog and closeDialog both run on the
     * main thread.
     */
    private CustomProgressDialog dialog;

    private FinalHttp() {
    }

    public static FinalHttp get() {
        return instance;
    }

    /**
     * Must be called before the first with(); Retrofit rejects a null base URL when it is built.
     */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        retrofit = null;
        services.clear();
    }

    /**
     * Sends the header on every following request; a value set again replaces the old one.
     */
    public static void addHeader(String name, String value) {
        synchronized (headers) {
            headers.put(name, value);
        }
    }

    public static void setDebug(HttpLoggingInterceptor.Level level) {
        logging.setLevel(level);
    }

    public static ApiService with() {
        return with(ApiService.class);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <S> S with(Class<S> service) {
        S s = (S) services.get(service);
        if (s == null) {
            s = retrofit().create(service);
            services.put(service, s);
        }
        return s;
    }

    private static Retrofit retrofit() {
        if (retrofit == null) {
            // Interceptors run in the order added, so the logging interceptor sees the headers
            // added by HeaderInterceptor.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new HttpResponseInterceptor())
                    .addInterceptor(logging)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(GsonUtil.get()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Requests on an io thread, results on the main thread; with show, a progress dialog opens
     * on subscribe (Callback.onFinish closes it). Raw, so it composes into any chain.
     */
    public static Observable.Transformer progress(boolean show) {
        return progress(show, DEFAULT_MESSAGE);
    }

    public static Observable.Transformer progress(final boolean show, final String message) {
        return new Observable.Transformer<Object, Object>() {
            @Override
            public Observable<Object> call(Observable<Object> observable) {
                Observable<Object> result = observable.subscribeOn(Schedulers.io());
                if (show) {
                    // The later subscribeOn(mainThread) affects only this doOnSubscribe action, so
                    // the dialog opens on the main thread while the earlier subscribeOn(io) still
                    // decides where the request runs.
                    result = result.doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            get().showDialog(true, message);
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread());
                }
                return result.observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Shows a progress dialog over the activity in front, replacing one already shown.
     */
    public void showDialog(boolean cancelable, String message) {
        // Closing first keeps only one dialog referenced; with no live activity nothing is shown
        // and dialog stays null.
        closeDialog();
        Activity activity = BaseApplication.get().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new CustomProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // builder.header replaces any header of the same name already on the request, so the
            // registered value wins.
            Request.Builder builder = chain.request().newBuilder();
            synchronized (headers) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // OkHttp refuses null values; such a header is left out
                    if (header.getValue() != null) {
                        builder.header(header.getKey(), header.getValue());
                    }
                }
            }
            return chain.proceed(builder.build());
        }
    }

    /**
     * Subscriber for requests: onSuccess gets each result; onFinish runs once the request
     * completes or fails and closes the progress dialog.
     */
    public abstract class Callback<T> extends Subscriber<T> {

        /**
         * Callback is non-static, so instances come from FinalHttp.get().new Callback<T>() {...};
         * onSuccess runs once for each emitted item.
         */
        public abstract void onSuccess(T result);

        @Override
        public void onNext(T t) {
            onSuccess(t);
        }

        @Override
        public void onError(Throwable e) {
            // The error is only logged, not rethrown, so callers learn of a failure only through
            // onFinish.
            Log.e(TAG, "request failed: " + e, e);
            onFinish();
        }

        @Override
        public void onCompleted() {
            onFinish();
        }

        /**
         * Subclasses that override onFinish must call super, or the progress dialog stays open.
         */
        public void onFinish() {
            closeDialog();
        }
    }
}
