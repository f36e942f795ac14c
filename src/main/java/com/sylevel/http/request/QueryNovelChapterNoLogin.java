/*
 * Requests chapters for a node id and trainNo with method code 0, adding fixed paging, getAttr and
 * isSort values, through the RequestManager fetched in the constructor. Construct it, then call
 * start with the response class and callback.
 */
package com.sylevel.http.request;

import android.content.Context;

import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.manager.Request;
import com.sylevel.http.manager.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询小说章节（未登录）
 */


public class QueryNovelChapterNoLogin<T> extends Request{

    private Context context;
    private String nodeId;
    private String trainNo;
    private RequestManager requestManager;

    public QueryNovelChapterNoLogin(Context context, String nodeId, String trainNo) {
        this.context = context;
        this.nodeId = nodeId;
        this.trainNo = trainNo;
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
        param.put("trainNo",trainNo);
        // Every instance asks for page "1" with page length "10000", getAttr "true" and isSort
        // "1". Only nodeId and trainNo come from the caller, and neither is checked for null.
        param.put("pageLength","10000");
        param.put("pageIndex","1");
        param.put("getAttr","true");
        param.put("isSort","1");
        return param;
    }

    public void start(Class<T> clazz, final AppCallback<T> callbackLis){
        // withResponse wraps the request with the class and callback, and the stored manager sends
        // it.
        requestManager.sendRequest(withResponse(clazz, callbackLis));
    }


}
