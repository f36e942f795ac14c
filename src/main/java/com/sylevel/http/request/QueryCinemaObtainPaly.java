/*
 * Queries with a node id and an info id together, using method code 0, through the RequestManager
 * fetched in the constructor. Construct it, then call start with the response class and callback.
 */
package com.sylevel.http.request;

import android.content.Context;

import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.manager.Request;
import com.sylevel.http.manager.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询影院可播放信息
 */


public class QueryCinemaObtainPaly<T> extends Request{

    private Context context;
    private String nodeId;
    private String infoId;
    private RequestManager requestManager;

    public QueryCinemaObtainPaly(Context context, String nodeId, String infoId) {
        this.context = context;
        this.nodeId = nodeId;
        this.infoId = infoId;
        this.requestManager = RequestManager.getInstance(context);
        // The inherited flag is set before start can be called, as in the other request classes.
        isNewPramsMode = true;
    }


    @Override
    public int method() {
        return 0;
    }


    @Override
    public Map<String, String> getParameter() {
        Map<String, String> param = new HashMap<>();
        // Both ids are sent unchanged, with no checks, and a null id stays a null map value.
        param.put("nodeId",nodeId);
        param.put("infoId",infoId);
        return param;
    }

    public void start(Class<T> clazz, final AppCallback<T> callbackLis){
        // start hands the request, wrapped with the class and callback by withResponse, to the
        // stored manager.
        requestManager.sendRequest(withResponse(clazz, callbackLis));
    }


}
