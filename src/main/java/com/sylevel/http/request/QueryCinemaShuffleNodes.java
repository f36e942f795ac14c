/*
 * Queries by node id with method code 0, adding fixed getAttr, limit and recursive values, through
 * the RequestManager fetched in the constructor. Construct it, then call start with the response
 * class and callback.
 */
package com.sylevel.http.request;

import android.content.Context;

import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.manager.Request;
import com.sylevel.http.manager.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询影院随便看看节点列表
 */

public class QueryCinemaShuffleNodes<T> extends Request{

    private Context context;
    private String nodeId;
    private RequestManager requestManager;

    public QueryCinemaShuffleNodes(Context context, String nodeId) {
        this.context = context;
        this.nodeId = nodeId;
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
        param.put("nodeId",nodeId);
        // The fixed values are strings because the map is Map<String, String>, and they match
        // QueryCinemaShuffleInfos; a caller can vary only nodeId.
        param.put("getAttr","true");
        param.put("limit","4");
        param.put("recursive","false");
        return param;
    }

    public void start(Class<T> clazz, final AppCallback<T> callbackLis){
        // withResponse wraps the request with the class and callback, and sendRequest on the
        // stored manager receives it.
        requestManager.sendRequest(withResponse(clazz, callbackLis));
    }


}
