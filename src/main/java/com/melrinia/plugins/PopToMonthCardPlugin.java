/*
 * Routes a month-card request from the web layer to the login screen or to one of two monthly-card
 * screens, and answers the web side once an event arrives. Each execute saves its callback and
 * activity, reloads the stored card flag and registers with EventBus once. Actions missing from
 * the PluginUntil list go to BasePlugin. The popMonthCard action uses the stored flag and closes
 * the current activity. Other listed actions also start a background card check, whose result only
 * updates the flag for later calls. The saved callback is replaced on each execute, so the event
 * answers the latest call.
 */
package com.melrinia.plugins;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;
import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.activity.LoginActivity;
import com.melrinia.activity.MyMonthlyActivity;
import com.melrinia.activity.MyMonthlyNocardActivity;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.plugin.CordovaResCode;
import com.melrinia.event.EventPopToMonthCardPlugin;
import com.melrinia.util.CordovaContest;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;
import com.melrinia.util.T;

import org.apache.commons.lang3.StringUtils;
import org.apache.cordova.CallbackContext;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class PopToMonthCardPlugin extends BasePlugin {
    private CallbackContext callbackContext;
    private Activity activity;
    private CordovaResCode cordovaResCode;
    private CordovaContest cordovaContest;
    /**
     * The stored card flag, read again at each execute; the background refresh in hasNovelCard
     * writes the stored value for the next call.
     */
    private boolean hasNCard = FinalKit.fetchBoolean("key_hasnovelcard", false);

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        activity = cordova.getActivity();
        // The field initializer ran only once, at construction, so the flag is read again here to
        // pick up what the last background check stored.
        hasNCard = FinalKit.fetchBoolean("key_hasnovelcard", false);
        cordovaContest = new CordovaContest();
        cordovaResCode = new CordovaResCode();
        // Registration happens only on the first execute; later calls skip it so the same instance
        // is not registered twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if(App.TagON)
            Log.d("SONG","action:" + action);

        // Actions not listed are handed to BasePlugin, and its result is returned unchanged.
        if(!PluginUntil.getList().contains(action)){
            return super.execute(action, args, callbackContext);
        }
        if (action.equals(PluginUntil.popMonthCard)) {//点包月卡
            String token =  FinalKit.fetchString("key_token",  "");
            // A null, empty or whitespace-only token counts as logged out, and the user is sent to
            // login. The "from" extra marks this plugin as the source.
            if (!StringUtils.isNotBlank(token)) {
                T.showLong(activity, "请先登录");
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("from", "PopToMonthCardPlugin");
                activity.startActivity(intent);
            } else {
                // No network request is made on this path. The current activity is finished, so
                // the card screen replaces it.
                if(hasNCard){
                    activity.startActivity( new Intent(activity, MyMonthlyActivity.class));
                    activity.finish();
                }else{
                    activity.startActivity( new Intent(activity, MyMonthlyNocardActivity.class));
                    activity.finish();
                }
            }
        } else {
            Log.i("PopToMonthCardPlugin", args.toString());
            String token =  FinalKit.fetchString("key_token",  "");
            if (!StringUtils.isNotBlank(token)) {
                T.showLong(activity, "请先登录");
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("from", "PopToMonthCardPlugin");
                activity.startActivity(intent);
            } else {
                // The screen chosen here comes from the flag stored before this call. The request
                // started inside only affects later calls, and this path leaves the current
                // activity open.
                if(hasNovelCard()){
                    activity.startActivity( new Intent(activity, MyMonthlyActivity.class));
                }else{
                    activity.startActivity( new Intent(activity, MyMonthlyNocardActivity.class));
                }
            }


        }
        return true;
    }
    // Refreshes the stored card flag in the background and returns the value read at execute.
    private boolean hasNovelCard() {
        FinalHttp.with(ApiService.class)
                .MonthCardRemain()
                .compose(FinalHttp.progress(false))
                .subscribe(FinalHttp.get().new Callback<ResultObject>() {
                    @Override
                    public void onSuccess(ResultObject data) {
                        Log.e("SONGPAY", data.getCode() + "");
                        if(App.TagON)
                            Log.d("SONGPAY", "result.getCode():" + data.getCode());
                        // The stored flag becomes true only when the code is SUCCESS and data is
                        // non-null. Any other code, or null data, stores false.
                        if (data.getCode() == ResultCode.SUCCESS) {
                            Object s = data.getData();
                            if (s == null) {
                                FinalKit.putBoolean("key_hasnovelcard", false);
                            } else {
                                FinalKit.putBoolean("key_hasnovelcard", true);
                            }
                        } else {
                            FinalKit.putBoolean("key_hasnovelcard", false);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if(App.TagON)
                            Log.d("SONGPAY", "error:" + t.getMessage());
                        // A failed request leaves the stored flag as it was.
                        super.onError(t);
                    }
                });
        return hasNCard;
    }
    /**
     * Runs on the main thread. It replies with isSuccess "1" through the callback and activity
     * saved by the most recent execute.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callback(EventPopToMonthCardPlugin eventPopToMonthCardPlugin){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("isSuccess", "1");
        sendPluginSucces(activity, callbackContext, jsonObject.toString());
        Log.i("PopToMonthCardPlugin", "callback......");
    }
}
