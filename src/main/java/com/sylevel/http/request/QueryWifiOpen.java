/*
 * Sends a phone number, MAC address and IP address with method code 0 through the RequestManager
 * fetched in the constructor, and logs a line whenever method() is read. Construct it, then call
 * start with the response class and callback.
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
 * 开通wifi权限
 */


public class QueryWifiOpen<T> extends Request{

    private Context context;

    private String phone;
    private String mac;
    private String ip;
    private RequestManager requestManager;

    public QueryWifiOpen(Context context, String phone, String mac, String ip) {
        this.context = context;
        this.phone = phone;
        this.mac = mac;
        this.ip = ip;
        this.requestManager = RequestManager.getInstance(context);
        // The inherited flag is set during construction, before start can send the request.
        isNewPramsMode = true;
    }


    @Override
    public int method() {
        // Logs on each call and returns 0, whereas AndWifiFlow sends the same three keys with code
        // 1.
        Log.i("clhttp","开通wifi权限....");
        return 0;
    }


    @Override
    public Map<String, String> getParameter() {
        Map<String, String> param = new HashMap<>();
        // The three values are sent unchanged. There is no ensureArchived key here, and a null
        // value stays null in the map.
        param.put("phone",phone);
        param.put("mac",mac);
        param.put("ip",ip);
        return param;
    }

    public void start(Class<T> clazz, final AppCallback<T> callbackLis){
        // start passes the request, wrapped by withResponse, to the manager assigned in the
        // constructor.
        requestManager.sendRequest(withResponse(clazz, callbackLis));
    }


}
