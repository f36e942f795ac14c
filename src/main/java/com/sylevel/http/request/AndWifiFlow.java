/*
 * Builds a request that carries a phone number, MAC address, IP address and archive flag, with
 * method code 1, and sends it through the RequestManager fetched in the constructor. Callers
 * construct it and then call start with the response class and callback; start needs nothing else
 * set beforehand.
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
 * 添加流量
 */


public class AndWifiFlow<T> extends Request{

    private Context context;
    private String phone;
    private String mac;
    private String ip;
    private RequestManager requestManager;
    /**
     * Defaults to true, but the only constructor always overwrites it with its argument, so the
     * default never reaches getParameter.
     */
    private boolean ensureArchived = true;

    public AndWifiFlow(Context context, String phone, String mac, String ip, boolean ensureArchived) {
        this.context = context;
        this.phone = phone;
        this.mac = mac;
        this.ip = ip;
        this.ensureArchived = ensureArchived;
        this.requestManager = RequestManager.getInstance(context);
        // Sets the flag inherited from Request during construction, so it is already on before
        // start can hand the request over.
        isNewPramsMode = true;
    }


    @Override
    public int method() {
        // Logs on every call to method(), not once per send; the value 1 is shared with
        // AndWifiFlowCount, GetSMS, OrderCancel and OrderSubmit.
        Log.i("clhttp","添加流量....");
        return 1;
    }


    @Override
    public Map<String, String> getParameter() {
        Map<String, String> param = new HashMap<>();
        param.put("phone",phone);
        param.put("mac",mac);
        param.put("ip",ip);
        // Concatenation with an empty string turns the boolean into the text "true" or "false",
        // because the map holds only strings.
        param.put("ensureArchived",ensureArchived+"");
        return param;
    }

    public void start(Class<T> clazz, final AppCallback<T> callbackLis){
        // The inherited withResponse pairs this request with the target class and callback, and
        // the result goes to sendRequest on the manager stored at construction.
        requestManager.sendRequest(withResponse(clazz, callbackLis));
    }


}
