/*
 * Queries by one node id with method code 0 through the RequestManager fetched in the constructor.
 * Construct it, then call start with the response class and callback.
 */
package com.sylevel.http.request;

import android.content.Context;

import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.manager.Request;
import com.sylevel.http.manager.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询小说信息
 */


public class QueryNovelInfo<T> extends Request{

    private Context context;
    private String nodeId;
    private RequestManager requestManager;

    public QueryNovelInfo(Context context, String nodeId) {
        this.context = context;
        this.nodeId = nodeId;
        // start relies on this manager, and it is assigned only here, so it is set before start
        // can run.
        this.requestManager = RequestManager.getInstance(context);
        isNewPramsMode = true;
    }


    @Override
    public int method() {
        return 0;
    }


    @Override
    public Map<String, String> getParameter() {
        Map<String, String> param = new HashMap<>();
        // nodeId is the only key, and a null node id stays a null map value.
        param.put("nodeId",nodeId);
        return param;
    }

    public void start(Class<T> clazz, final AppCallback<T> callbackLis){
        // start hands the request, wrapped by withResponse, to sendRequest.
        requestManager.sendRequest(withResponse(clazz, callbackLis));
    }


}
