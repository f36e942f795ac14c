/*
 * Queries by one info id with method code 0 through the RequestManager fetched in the constructor.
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
 * 查询影院信息
 */



public class QueryCinemaInfo<T> extends Request{

    private Context context;
    private String infoId;
    private RequestManager requestManager;

    public QueryCinemaInfo(Context context, String infoId) {
        this.context = context;
        this.infoId = infoId;
        this.requestManager = RequestManager.getInstance(context);
        // The inherited isNewPramsMode flag is turned on during construction, before start can
        // send the request.
        isNewPramsMode = true;
    }


    @Override
    public int method() {
        // Returns 0, as every Query class and GetSkipVideoRequest do, while the AndWifiFlow,
        // AndWifiFlowCount, GetSMS and Order classes return 1.
        return 0;
    }


    @Override
    public Map<String, String> getParameter() {
        Map<String, String> param = new HashMap<>();
        // infoId is sent as given, and a null value stays null in the map.
        param.put("infoId",infoId);
        return param;
    }

    public void start(Class<T> clazz, final AppCallback<T> callbackLis){
        requestManager.sendRequest(withResponse(clazz, callbackLis));
    }


}
