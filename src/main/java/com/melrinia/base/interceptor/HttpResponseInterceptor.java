/*
 * OkHttp interceptor that forwards each request, logs status and request details when App.TagON is
 * on, and reports any non-200 status through App.writeRequestLog and an ActionApiError put on
 * ActionManager. The request URL is stored for getUrl. A body with a content type is read into a
 * string, logged, and swapped for a new body holding the same text.
 */
package com.melrinia.base.interceptor;

import android.util.Log;

import com.google.gson.Gson;
import com.sylevel.http.action.ActionApiError;
import com.sylevel.http.action.ActionManager;
import com.melrinia.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpResponseInterceptor implements Interceptor {

    /**
     * URL of the latest intercepted request; empty until intercept first runs.
     */
    private String url = "";

    public String getUrl() {
        return url;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        /**
         * 正式获取网络数据
         */
        Response response = chain.proceed(chain.request());


        if (App.TagON) Log.d("SONG", "code     =  : " + response.code());
        if (App.TagON)
            Log.d("SONG", "message  =  : " + response.message());
        if (App.TagON)
            Log.d("SONG", "protocol =  : " + response.protocol());

        String url = request.url() != null ? request.url().toString() : "";
        this.url = url;
        if (App.TagON)
            Log.e("SONG", "url =  : " + url);
        if (App.TagON)
            Log.e("SONG", "request =  : " + new Gson().toJson(request));

        // 处理网络请求的返回错误码
        if (response.code() != 200) {
            // Any status other than 200, such as 204 or 404, is logged and published, and the
            // response is still returned to the caller.
            int code = response.code();
            String msg = response.message();

            App.writeRequestLog(msg, code, url);

            ActionApiError actionApiError = new ActionApiError("apiError");
            actionApiError.setHttpCode("" + response.code());
            actionApiError.setApiUrl(url);
            actionApiError.setError(msg);
            ActionManager.put(actionApiError);
        }

        /**
         * 获取内容, 打印测试
         */
        if (response.body() != null && response.body().contentType() != null) {

            // string() consumes the body, so a new body with the same media type and text is built
            // and returned in its place.
            MediaType mediaType = response.body().contentType();
            String string = response.body().string();


            if (App.TagON) Log.d("SONG", "string    =  : " + string);

            ResponseBody body = ResponseBody.create(mediaType, string);
            return response.newBuilder().body(body).build();
        }


        // With no body or no content type, the response comes back unread.
        return response;
    }
}
