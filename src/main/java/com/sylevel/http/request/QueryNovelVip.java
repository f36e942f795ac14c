/*
 * Sends a query with method code 0 and no parameters through the RequestManager fetched in the
 * constructor. Construct it with a context only, then call start with the response class and
 * callback.
 */
package com.sylevel.http.request;

import android.content.Context;

import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.manager.Request;
import com.sylevel.http.manager.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询小说VIP
 */


public class QueryNovelVip<T> extends Request{

    private Context context;
    private RequestManager requestManager;

    public QueryNovelVip(Context context) {
        this.context = context;
        this.requestManager = RequestManager.getInstance(context);
        // The inherited flag is set during construction even though there are no parameters to
        // send.
        isNewPramsMode = true;
    }


    @Override
    public int method() {
        return 0;
    }


    @Override
    public Map<String, String> getParameter() {
        // A new empty map is returned on each call, so nothing a caller adds carries over to the
        // next call.
        Map<String, String> param = new HashMap<>();
        return param;
    }

    public void start(Class<T> clazz, final AppCallback<T> callbackLis){
        // start hands the wrapped request to the stored manager.
        requestManager.sendRequest(withResponse(clazz, callbackLis));
    }


}
