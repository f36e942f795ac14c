/*
 * Requests a node's list with method code 0, sending the caller's node id with fixed sort,
 * attribute, template-class and paging values, through the RequestManager fetched in the
 * constructor. Construct it, then call start with the response class and callback.
 */
package com.sylevel.http.request;

import android.content.Context;

import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.manager.Request;
import com.sylevel.http.manager.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询小说卷列表
 */


public class QueryNovelJuan<T> extends Request{

    private Context context;
    private String nodeId;
    private RequestManager requestManager;

    public QueryNovelJuan(Context context, String nodeId) {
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
        // The five fixed strings are the same for every instance: isSort "1", getAttr "true",
        // templetClass "3", and page "1" with page length "1000". Only nodeId varies.
        param.put("isSort","1");
        param.put("getAttr","true");
        param.put("templetClass","3");
        param.put("pageLength","1000");
        param.put("pageIndex","1");
        return param;
    }

    public void start(Class<T> clazz, final AppCallback<T> callbackLis){
        // withResponse pairs the request with the class and callback, and the stored manager sends
        // it.
        requestManager.sendRequest(withResponse(clazz, callbackLis));
    }


}
