/*
 * Cordova plugin for the hotel pages. It handles five actions from PluginUntil's list: hiding or
 * showing the navigation bar, going back, opening login when no token is stored, opening the hotel
 * page, and starting a payment. Every other action goes to BasePlugin.execute. For payOrder it
 * registers itself on EventBus, cleans and parses the order JSON, and launches the WeChat or
 * Alipay activity. The payment result comes back later as an EventPayPlugin event through
 * callback, which answers the stored callbackContext and unregisters.
 */
package com.melrinia.plugins;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.my.pay.BeanPay;
import com.my.pay.event.EventPayPlugin;
import com.my.pay.zfb.PayZFBActivity;
import com.melrinia.App;
import com.melrinia.activity.CordovaWebViewActivity;
import com.melrinia.activity.LoginActivity;
import com.melrinia.bean.WebConfig;
import com.melrinia.bean.help.Template;
import com.melrinia.bean.plugin.CordovaResCode;
import com.melrinia.util.CordovaContest;
import com.melrinia.util.FinalKit;

import net.sourceforge.gallarel.PayWXActivity;

import org.apache.commons.lang3.StringUtils;
import org.apache.cordova.CallbackContext;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class HotelPlugin extends BasePlugin {
    private Activity activity;
    private CallbackContext callbackContext;
    private CordovaContest cordovaContest;
    private CordovaResCode cordovaResCode;

    /**
     * activity, callbackContext and both helper objects are replaced on every call, so an event
     * that arrives later answers the most recent caller. Each handled action returns true whether
     * or not it did anything.
     */
    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext)
	    throws JSONException {
	this.callbackContext = callbackContext;
	this.activity = cordova.getActivity();
	cordovaContest = new CordovaContest();
	cordovaResCode = new CordovaResCode();

	if (App.TagON) {
	    Log.d("SONG", "action:" + action);
	}
	if (PluginUntil.getList().contains(action)) {
	    if (action.equals(PluginUntil.showHideNavigationBar)) {
		// Works only inside CordovaWebViewActivity. Any first argument other than "hide" or
		// "show", in any case, is ignored, as are exceptions.
		if (activity instanceof CordovaWebViewActivity) {
		    activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    try {
				String operate = "";
				if (args != null && args.length() > 0 && !TextUtils.isEmpty(
					args.getString(0))) {
				    operate = args.getString(0);
				}
				if ("hide".equalsIgnoreCase(operate)) {
				    ((CordovaWebViewActivity) activity).hideNavigationBar();
				} else if ("show".equalsIgnoreCase(operate)) {
				    ((CordovaWebViewActivity) activity).showNavigationBar();
				}
			    } catch (Exception e) {

			    }
			}
		    });

		}
		return true;
	    } else if (action.equals(PluginUntil.dismissHotel)) {
		if (activity instanceof CordovaWebViewActivity) {
		    activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
			    ((CordovaWebViewActivity) activity).goBack();
			}

		    });

		}
		return true;
	    } else if (action.equals(PluginUntil.showLogin)) {
		String token = FinalKit.fetchString("key_token", "");
		// Opens login only when the stored token is blank. With a token present the action does
		// nothing.
		if (!StringUtils.isNotBlank(token)) {
		    activity.startActivity(new Intent(activity, LoginActivity.class));
		}
		return true;
	    } else if (action.equals(PluginUntil.showHotel)) {
		// A Gson failure leaves the default WebConfig in place. A bean with no url goes to the
		// hotel channel's detail page; otherwise the url is opened in a new
		// CordovaWebViewActivity.
		WebConfig bean = new WebConfig();
		if (args != null && args.length() > 0) {
		    try {
			bean = new Gson().fromJson(args.getJSONObject(0).toString(), WebConfig.class);
		    } catch (Exception e) {
		    }
		}
		if (bean == null || TextUtils.isEmpty(bean.url)) {
		    App.get().gotoDetail(App.get().getChannel(Template.HOTEL.getValue()), "", "", bean);
		} else {
		    Intent intent = new Intent(activity.getApplicationContext(),CordovaWebViewActivity.class);
		    intent.putExtra("url",bean.url);
		    activity.startActivity(intent);
		}
		return true;
	    } else if (action.equals(PluginUntil.payOrder)) {
		// getJSONObject and getString throw JSONException when the object or a key is missing, and
		// that exception leaves execute without a reply.
		if (args != null && args.length() > 0) {
		    String payType = args.getJSONObject(0).getString("payType");
		    String data = args.getJSONObject(0).getString("data");
		    toPay(payType, data);
		}
		return true;
	    }
	}
	return super.execute(action, args, callbackContext);
    }


    /**
     * Registers before launching, so the result event can reach callback. A payType other than
     * "Weixin" or "Alipay" launches nothing but keeps the registration.
     */
    private void toPay(String payType, String str) {
	if (!EventBus.getDefault().isRegistered(this)) {
	    EventBus.getDefault().register(this);
	}
	// Turns a quoted, escaped object into plain JSON. For example, "{\"appid\":\"x\"}" with its
	// surrounding quotes loses its backslashes and then the outer quotes, leaving {"appid":"x"}.
	// Every backslash is removed, including any inside values.
	str = str.replace("\\", "");
	str = str.replace("\"{", "{").replace("}\"", "}");
	Gson gson = new Gson();
	Log.i("jsonmy", str);
	BeanPay.DataBeanX.DataBean data = gson.fromJson(str, BeanPay.DataBeanX.DataBean.class);
	if ("Weixin".equals(payType)) {
	    Intent intent = new Intent(activity, PayWXActivity.class);
	    intent.putExtra("appId", data.getAppid());
	    intent.putExtra("partnerId", data.getMch_id());
	    intent.putExtra("prepayId", data.getPrepay_id());
	    intent.putExtra("nonceStr", data.getNonce_str());
	    intent.putExtra("timeStamp", data.getTimestamp());
	    intent.putExtra("sign", data.getSign());
	    activity.startActivity(intent);
	} else if ("Alipay".equals(payType)) {

	    Intent intent = new Intent(activity, PayZFBActivity.class);
	    BeanPay beanPay = new BeanPay();
	    // DataBeanX is a non-static inner class, so it must be created through a BeanPay instance.
	    // The DataBean is wrapped in it to pass the whole BeanPay as an extra.
	    BeanPay.DataBeanX dataBeanX = beanPay.new DataBeanX();
	    dataBeanX.setData(data);
	    beanPay.setData(dataBeanX);
	    intent.putExtra("bean", beanPay);
	    activity.startActivity(intent);
	}
    }

    /**
     * Status "1" is reported as success and any other status as an error, both with an empty
     * message. Unregistering afterwards makes this handler answer one payment only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callback(EventPayPlugin event) {
	if ("1".equals(event.status)) {
	    sendPluginSucces(activity, callbackContext, "");
	} else {
	    sendPluginError(activity, callbackContext, "");
	}
	EventBus.getDefault().unregister(this);
	Log.i("HotelPlugin", "callback......" + event.status);
    }
}
