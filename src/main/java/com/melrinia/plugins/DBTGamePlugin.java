/*
 * Cordova plugin that forwards two JavaScript actions to the DBTGameSDK singleton. openWebPage
 * takes a URL and an integer open type, and openApp takes a package name, a deep-link URL and a
 * fallback URL. execute logs each argument, dispatches on the action name, and reports any unknown
 * action or thrown exception as an error. Each handler expects a JSON object as the first
 * argument. A missing key or a parse failure produces the same "params error" reply. On destroy
 * the web view is detached from its parent layout.
 */
package com.melrinia.plugins;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tallara.traingames.sdk.DBTGameSDK;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBTGamePlugin extends CordovaPlugin {
    private static final String TAG = "MyPlugin";
    public static final String ACTION_ADD_ANDROID_ENTRY_OPENWEBPAGE = "openWebPage";

    public static final String ACTION_ADD_ANDROID_ENTRY_OPENAPP = "openApp";

    private Activity mActivity;
    private CallbackContext mCallbackContext;
    private CordovaWebView mWebView;

    /**
     * The web view is kept so that onDestroy can remove its view from the parent.
     */
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        mActivity = cordova.getActivity();

        this.mWebView = webView;
    }


    /**
     * args.getString is called for every index just to log it. An exception there, or in either
     * handler, is caught below and its message goes to the error callback, with false returned.
     */
    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        boolean result = false;
        try {
            Log.d(TAG, "execute action...." + action);
            for(int i = 0; i < args.length(); ++i) {
                Log.d(TAG, String.format("args[%d] = %s", i, args.getString(i)));
            }

            if (ACTION_ADD_ANDROID_ENTRY_OPENWEBPAGE.equals(action)) { // other methods can be added by using else if
                openWebPage(args, callbackContext);
                result = true;
                Log.d(TAG, "addAnroidEntry ....");
            } else if (ACTION_ADD_ANDROID_ENTRY_OPENAPP.equals(action)) { // other methods can be added by using else if
                Log.d(TAG, "openApp ....");
                openApp(args, callbackContext);
                result = true;
            } else {
                callbackContext.error("Invalid action");
                result = false;
            }
        } catch (Exception e) {
            System.err.println("Exception: " + e.getMessage());
            callbackContext.error(e.getMessage());
            result = false;
        }
        return result;
    }

    /**
     * All three keys must be present. If any is absent, args is empty, or the first element is not
     * an object, the call falls through to "params error". The SDK call gets the values in the
     * order pkg, dpUrl, url.
     */
    private void openApp(final JSONArray args, final CallbackContext callbackContext) {
        try {
            if (args.length() > 0) {
                JSONObject params = args.getJSONObject(0);
                if (params.has("pkg") && params.has("dpUrl") && params.has("url")) {
                    String pkg = params.getString("pkg");
                    String dpUrl = params.getString("dpUrl");
                    String url = params.getString("url");
                    DBTGameSDK.getInstance().openApp(pkg,dpUrl,url);
                    callbackContext.success("success");
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        callbackContext.error("params error");
    }

    /**
     * openType is read with getInt, so a value that cannot be converted throws, is caught, and
     * ends in "params error" like a missing key.
     */
    private void openWebPage(final JSONArray args, final CallbackContext callbackContext) {
        try {
            if (args.length() > 0) {
                JSONObject params = args.getJSONObject(0);
                if (params.has("openUrl") && params.has("openType")) {
                    String openUrl = params.getString("openUrl");
                    int openType = params.getInt("openType");

                    DBTGameSDK.getInstance().openWebPage(openUrl,openType);
                    callbackContext.success("success");
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        callbackContext.error("params error");
    }


    /**
     * The view is removed and the reference cleared only when the parent is a ViewGroup; otherwise
     * mWebView is left as it is.
     */
    @Override
    public void onDestroy() {
        ViewParent view = mWebView.getView().getParent();
        if (view != null && view instanceof ViewGroup) {
            ((ViewGroup) view).removeView(mWebView.getView());
            mWebView = null;
        }
        super.onDestroy();
    }
}
