/*
 * Requests a node's list with method code 0, sending the caller's node id together with fixed
 * attribute and paging values, through the RequestManager fetched in the constructor. Construct
 * it, then call start with the response class and callback.
 */
package com.sylevel.http.request;

import android.content.Context;

import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.manager.Request;
import com.sylevel.http.manager.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询影院节点分页列表
 */


public class QueryCinemaPageListNode<T> extends Request{

    private Context context;
    private String nodeId;
    private RequestManager requestManager;

    public QueryCinemaPageListNode(Context context, String nodeId) {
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
        // These three values are fixed strings, so every instance asks for page "1" with page
        // length "1000"; only nodeId changes from one instance to another.
        param.put("getAttr","true");
        param.put("pageIndex","1");
        param.put("pageLength","1000");
        return param;
    }

    public void start(Class<T> clazz, final AppCallback<T> callbackLis){
        // withResponse pairs the request with the class and callback before it is handed to
        // sendRequest.
        requestManager.sendRequest(withResponse(clazz, callbackLis));
    }


}
