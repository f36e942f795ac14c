/*
 * Queries with a node id and an info id, using method code 0, through the RequestManager fetched
 * in the constructor, and logs both ids each time the parameters are built. Construct it, then
 * call start with the response class and callback.
 */
package com.sylevel.http.request;

import android.content.Context;
import android.util.Log;

import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.manager.Request;
import com.sylevel.http.manager.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询小说付费信息
 */


public class QueryNovelPay<T> extends Request{

    private Context context;
    private String nodeId;
    private String infoId;
    private RequestManager requestManager;

    public QueryNovelPay(Context context, String nodeId, String infoId) {
        this.context = context;
        this.nodeId = nodeId;
        this.infoId = infoId;
        this.requestManager = RequestManager.getInstance(context);
        // The inherited flag is set during construction, before start can be called.
        isNewPramsMode = true;
    }


    @Override
    public int method() {
        return 0;
    }


    @Override
    public Map<String, String> getParameter() {
        Map<String, String> param = new HashMap<>();
        param.put("nodeId",nodeId);
        param.put("infoId",infoId);
        // Each id is logged on its own line every time getParameter runs. A null id is logged as
        // the text "null", while the map itself keeps the null value.
        Log.i("QueryNovelPay","nodeId:"+nodeId);
        Log.i("QueryNovelPay","infoId:"+infoId);
        return param;
    }

    public void start(Class<T> clazz, final AppCallback<T> callbackLis){
        // withResponse wraps the request with the class and callback, and sendRequest receives it.
        requestManager.sendRequest(withResponse(clazz, callbackLis));
    }


}
