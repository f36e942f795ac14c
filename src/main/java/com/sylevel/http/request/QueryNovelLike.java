/*
 * Queries by node id with method code 0 and caller-chosen random, getAttr and paging values,
 * through the RequestManager fetched in the constructor. Construct it, then call start with the
 * response class and callback.
 */
package com.sylevel.http.request;

import android.content.Context;

import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.manager.Request;
import com.sylevel.http.manager.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询猜你喜欢
 */

public class QueryNovelLike<T> extends Request{

    private Context context;
    private String nodeId;
    private String random;
    /**
     * Kept as a boolean and turned into text only in getParameter.
     */
    private boolean getAttr;
    private String pageIndex;
    private String pageLength;
    private RequestManager requestManager;

    public QueryNovelLike(Context context, String nodeId, String random, boolean getAttr, String pageIndex, String pageLength) {
        this.context = context;
        this.nodeId = nodeId;
        this.random = random;
        this.getAttr = getAttr;
        this.pageIndex = pageIndex;
        this.pageLength = pageLength;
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
        // random is already a String, so adding an empty string changes only null: a null random
        // is sent as the text "null", not as a null value.
        param.put("random",random+"");
        // The boolean becomes "true" or "false".
        param.put("getAttr",getAttr+"");
        // pageIndex and pageLength are not concatenated, so a null value here stays null in the
        // map.
        param.put("pageIndex",pageIndex);
        param.put("pageLength",pageLength);
        return param;
    }

    public void start(Class<T> clazz, final AppCallback<T> callbackLis){
        // start passes the wrapped request to the manager set in the constructor.
        requestManager.sendRequest(withResponse(clazz, callbackLis));
    }


}
