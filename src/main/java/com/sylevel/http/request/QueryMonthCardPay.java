/*
 * Queries with a node id and an info id, using method code 0, through the RequestManager fetched
 * in the constructor. Construct it, then call start with the response class and callback.
 */
package com.sylevel.http.request;

import android.content.Context;

import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.manager.Request;
import com.sylevel.http.manager.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询月卡支付信息
 */



public class QueryMonthCardPay<T> extends Request{

    private Context context;
    private String nodeId;
    private String infoId;
    private RequestManager requestManager;

    public QueryMonthCardPay(Context context, String nodeId, String infoId) {
        this.context = context;
        this.nodeId = nodeId;
        this.infoId = infoId;
        this.requestManager = RequestManager.getInstance(context);
        // The inherited flag is set here, so it is already on when start runs.
        isNewPramsMode = true;
    }


    @Override
    public int method() {
        return 0;
    }


    @Override
    public Map<String, String> getParameter() {
        Map<String, String> param = new HashMap<>();
        // The map has the same two keys that QueryNovelPay and QueryCinemaObtainPaly send, and
        // neither value is checked for null.
        param.put("nodeId",nodeId);
        param.put("infoId",infoId);
        return param;
    }

    public void start(Class<T> clazz, final AppCallback<T> callbackLis){
        // withResponse pairs the request with the class and callback, and sendRequest receives the
        // result.
        requestManager.sendRequest(withResponse(clazz, callbackLis));
    }


}
