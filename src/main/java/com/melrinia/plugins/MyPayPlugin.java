/*
 * Cordova plugin that opens the payment dialog with the product codes, price and user token from
 * the first argument. It then waits on EventBus for the payment result and returns that result's
 * status to JavaScript as a small JSON object.
 */
package com.melrinia.plugins;

import android.app.Activity;
import android.util.Log;

import com.google.gson.JsonObject;
import com.my.pay.PayDialog;
import com.my.pay.event.EventPayPlugin;
import com.melrinia.App;

import org.apache.cordova.CallbackContext;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class MyPayPlugin extends BasePlugin {
    private CallbackContext callbackContext;
    private Activity activity;
    /**
     * Static, so the value is shared by all instances and overwritten by each execute call.
     */
    public static String type = "";

    /**
     * Registers on EventBus before showing the dialog so the result event is not missed. A missing
     * first object or key throws JSONException before the dialog appears. The return value comes
     * from BasePlugin.execute.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        activity = cordova.getActivity();
        this.callbackContext = callbackContext;
        Log.i("MyPayPlugin", args.toString());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        String productCodes = args.getJSONObject(0).getString("productCodes");
        String price = args.getJSONObject(0).getString("price");
        String type = args.getJSONObject(0).getString("type");
        MyPayPlugin.type = type;
        PayDialog payDialog = new PayDialog(activity, "", productCodes, price, App.get().getToken());
        payDialog.show();
        return super.execute(action, args, callbackContext);
    }


    /**
     * Reports success for every status, then unregisters, so a later EventPayPlugin post goes only
     * to the plugin that started that payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callback(EventPayPlugin event) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("status", event.status);
        sendPluginSucces(activity, callbackContext, jsonObject.toString());
        Log.i("MyPayPlugin", "callback......");
        EventBus.getDefault().unregister(this);

    }

}
