/*
 * Sends one order id with method code 1 through the RequestManager fetched in the constructor.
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
 * 取消订单
 */


public class OrderCancel<T> extends Request{

    private Context context;
    private String orderId;
    private RequestManager requestManager;

    public OrderCancel(Context context, String orderId) {
        this.context = context;
        this.orderId = orderId;
        // start uses this manager, and it is assigned only in the constructor, so it is always set
        // before start can run.
        this.requestManager = RequestManager.getInstance(context);
        isNewPramsMode = true;
    }


    @Override
    public int method() {
        return 1;
    }


    @Override
    public Map<String, String> getParameter() {
        Map<String, String> param = new HashMap<>();
        // The order id goes into the map exactly as given, with no check for null or empty text.
        param.put("orderId",orderId);
        return param;
    }

    public void start(Class<T> clazz, final AppCallback<T> callbackLis){
        // The inherited withResponse combines this request with the class and callback, and
        // sendRequest receives the result.
        requestManager.sendRequest(withResponse(clazz, callbackLis));
    }


}
