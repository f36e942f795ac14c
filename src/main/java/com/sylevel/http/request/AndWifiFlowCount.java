/*
 * Sends one phone parameter with method code 1 through the RequestManager taken in the
 * constructor. Construct it, then call start with the response class and callback.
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
 * 获取流量添加次数
 */


public class AndWifiFlowCount<T> extends Request{

    private Context context;
    private String phone;
    private RequestManager requestManager;

    public AndWifiFlowCount(Context context, String phone) {
        this.context = context;
        this.phone = phone;
        // start relies on this manager, and since it is assigned only here, every instance has it
        // before start can be called.
        this.requestManager = RequestManager.getInstance(context);
        isNewPramsMode = true;
    }


    @Override
    public int method() {
        // The log line is written each time method() is called.
        Log.i("clhttp","获取流量添加次数....");
        return 1;
    }


    @Override
    public Map<String, String> getParameter() {
        Map<String, String> param = new HashMap<>();
        // A null phone is stored as a null value, because HashMap accepts null values, and it is
        // not checked here.
        param.put("phone",phone);
        return param;
    }

    public void start(Class<T> clazz, final AppCallback<T> callbackLis){
        requestManager.sendRequest(withResponse(clazz, callbackLis));
    }


}
