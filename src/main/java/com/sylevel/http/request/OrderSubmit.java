/*
 * Submits an order id, product codes, price and pay type with method code 1 through the
 * RequestManager fetched in the constructor. Constructing it also writes the caller's token into
 * the static VolleyClient.token, so that value is set as soon as the object exists, before start
 * is called. Because the field is static, it is shared rather than held per request.
 */
package com.sylevel.http.request;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.manager.Request;
import com.sylevel.http.manager.RequestManager;
import com.sylevel.http.proxy.VolleyClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单提交
 */


public class OrderSubmit<T> extends Request{

    private Context context;


    private String orderId;
    private String productCodes;
    private String productIds;
    private String price;
    private String reqPayType;
    private RequestManager requestManager;

    public OrderSubmit(Context context, String orderId, String productCodes, String price, String reqPayType, String token) {
        this.context = context;
        this.orderId = orderId;
        this.productCodes = productCodes;
        this.productIds = productIds;
        this.price = price;
        this.reqPayType = reqPayType;
        // The token is written to a static field, not to this instance, so each new OrderSubmit
        // replaces the value that every reader of VolleyClient.token sees.
        VolleyClient.token = token;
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
        param.put("orderId",orderId);
        param.put("productCodes",productCodes);
        param.put("price",price);
        param.put("reqPayType",reqPayType);
        // Serialises the parameter map with Gson and logs it on each call to getParameter,
        // including the price and order id.
        Log.i("Volley",new Gson().toJson(param));
        return param;
    }

    public void start(Class<T> clazz, final AppCallback<T> callbackLis){
        // start passes the request, wrapped with the class and callback by withResponse, to the
        // manager set in the constructor.
        requestManager.sendRequest(withResponse(clazz, callbackLis));
    }


}
