/*
 * Queries by one phone number with method code 0 through the RequestManager fetched in the
 * constructor, and logs a line whenever method() is read. Construct it, then call start with the
 * response class and callback.
 */
package com.sylevel.http.request;

import android.content.Context;
import android.util.Log;

import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.manager.Request;
import com.sylevel.http.manager.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取允许使用流量
 */


public class QueryFlowInfo<T> extends Request{

    private Context context;
    private String phone;
    private RequestManager requestManager;

    public QueryFlowInfo(Context context, String phone) {
        this.context = context;
        this.phone = phone;
        this.requestManager = RequestManager.getInstance(context);
        isNewPramsMode = true;
    }


    @Override
    public int method() {
        // Logs on every call to method(); it returns 0, unlike AndWifiFlow and AndWifiFlowCount,
        // which take the same phone and return 1.
        Log.i("clhttp","获取允许使用流量....");
        return 0;
    }


    @Override
    public Map<String, String> getParameter() {
        Map<String, String> param = new HashMap<>();
        // phone is passed unchanged, and a null phone stays a null map value.
        param.put("phone",phone);
        return param;
    }

    public void start(Class<T> clazz, final AppCallback<T> callbackLis){
        // start hands the wrapped request to the manager set in the constructor.
        requestManager.sendRequest(withResponse(clazz, callbackLis));
    }


}
