/*
 * Builds a paged query for one order's details, identified by nodeId. The constructor stores the
 * paging values, token and nodeId, and publishes the token through VolleyClient's static field.
 * start sends the request through the RequestManager for the context, with a response class and
 * callback.
 */
package com.sylevel.http.request;

import android.content.Context;

import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.manager.Request;
import com.sylevel.http.manager.RequestManager;
import com.sylevel.http.proxy.VolleyClient;

import java.util.HashMap;
import java.util.Map;

//查询单条小说订单详情
public class QueryXiaoshuoOrderInfo<T> extends Request {
    private RequestManager requestManager;
    private String pageNo;
    private String pageSize;
    private String phone;
    private String token;
    private String NodeId;
    private Context context;
    public QueryXiaoshuoOrderInfo(Context context,String pageNo, String pageSize, String token, String NodeId){
        this.context = context;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.token = token;
        this.NodeId = NodeId;
        // Static assignment, so the most recently built request decides the token for every other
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
        param.put("pageIndex",pageNo);
        param.put("pageLength",pageSize);
        // nodeId is sent as given; a null value goes into the map unchanged.
        param.put("nodeId",NodeId);
        return param;
    }

    public void start(Class<T> cls, AppCallback<T> callback){
        // Parsing into cls and delivery to the callback are handled by withResponse.
        requestManager.sendRequest(withResponse(cls, callback));
    }
}
