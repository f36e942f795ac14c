/*
 * Builds a paged order query. The constructor stores the page index, page length and token,
 * publishes the token through VolleyClient's static field, and takes the RequestManager instance
 * for the context. start wraps a response class and callback with withResponse and hands the
 * request to that manager.
 */
package com.sylevel.http.request;

import android.content.Context;
import android.util.Log;

import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.manager.Request;
import com.sylevel.http.manager.RequestManager;
import com.sylevel.http.proxy.VolleyClient;

import java.util.HashMap;
import java.util.Map;

//查询小说订单
public class QueryXiaoshuoOrder<T> extends Request {
    private RequestManager requestManager;
    private String pageNo;
    private String pageSize;
    private String token;
    private Context context;
    public QueryXiaoshuoOrder(Context context, String pageNo, String pageSize, String token){
        this.context = context;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.token = token;
        // The field is static, so each new request overwrites the token seen by every other
        // reader.
        VolleyClient.token = token;
        requestManager = RequestManager.getInstance(context);
        isNewPramsMode = true;
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> param = new HashMap<>();
        // The page values go out under the keys pageIndex and pageLength, as given by the caller
        // and not checked.
        param.put("pageIndex", pageNo);
        param.put("pageLength", pageSize);
        Log.i("VolleyClient", "getParameter......");
        return param;
    }

    public void start(Class<T> cls, AppCallback<T> callback){
        // The callback receives the response parsed into cls.
        requestManager.sendRequest(withResponse(cls, callback));
    }
}
