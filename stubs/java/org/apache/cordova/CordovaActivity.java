/*
 * Stand-in for Apache Cordova's CordovaActivity: a plain web container. It shows the start URL in
 * an android.webkit.WebView, creates the plugins named in res/xml/config.xml
 * (<feature name="Service"><param name="android-package" value="full.Class"/></feature>) and routes
 * a page's call cordovaBridge.exec(service, action, callbackId, argsJson) to that plugin's
 * execute(action, args, callbackContext); results go back through CallbackContext. Written for
 * this app's calls; not the original library.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class CordovaActivity extends AppCompatActivity implements CordovaInterface {
    private static final String TAG = "CordovaActivity";

    protected CordovaWebView appView;

    private WebView webView;
    private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<>();
    /** Our permission request code -> the plugin and the request code it chose. */
    private final SparseArray<PermissionRequest> permissionRequests = new SparseArray<>();
    private int nextPermissionRequest = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links stay inside the container instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        // Cordova's pages reach native code through cordova.js and Cordova's own bridge object;
        // this stub exposes only cordovaBridge, so a page must call its exec itself.
        webView.addJavascriptInterface(new Bridge(), "cordovaBridge");
        appView = new CordovaWebView() {
            @Override
            public View getView() {
                return webView;
            }
        };
        // Cordova creates a plugin only on its first call unless config.xml marks it onload; this
        // stub creates and initializes every listed plugin here, in onCreate, and only logs any it
        // cannot create.
        loadPlugins();
    }

    /** Shows the web view (as the content view unless the subclass placed it already) and loads the URL. */
    public void loadUrl(String url) {
        if (webView.getParent() == null) {
            setContentView(webView);
        }
        webView.loadUrl(url);
    }

    private void loadPlugins() {
        int id = getResources().getIdentifier("config", "xml", getPackageName());
        if (id == 0) {
            Log.w(TAG, "no res/xml/config.xml: no plugins");
            return;
        }
        XmlResourceParser parser = getResources().getXml(id);
        try {
            String service = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("feature".equals(parser.getName())) {
                    service = parser.getAttributeValue(null, "name");
                } else if ("param".equals(parser.getName()) && service != null
                        && "android-package".equals(parser.getAttributeValue(null, "name"))) {
                    addPlugin(service, parser.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "reading config.xml failed", e);
        } finally {
            parser.close();
        }
    }

    private void addPlugin(String service, String className) {
        try {
            CordovaPlugin plugin = (CordovaPlugin) Class.forName(className).newInstance();
            plugin.initialize(this, appView);
            plugins.put(service, plugin);
        } catch (Exception e) {
            Log.e(TAG, "cannot create plugin " + service + " (" + className + ")", e);
        }
    }

    private void exec(String service, String action, String callbackId, String argsJson) {
        CallbackContext callbackContext = new CallbackContext(callbackId, appView);
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
            return;
        }
        try {
            JSONArray args = new JSONArray(argsJson == null ? "[]" : argsJson);
            if (!plugin.execute(action, args, callbackContext)) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION, e.getMessage()));
        } catch (Exception e) {
            Log.e(TAG, "plugin " + service + "." + action + " failed", e);
            callbackContext.error(String.valueOf(e.getMessage()));
        }
    }

    /** The object the page calls as window.cordovaBridge. */
    public class Bridge {
        @JavascriptInterface
        public void exec(final String service, final String action, final String callbackId, final String argsJson) {
            // Cordova runs a plugin's execute on the JavaScript bridge's own thread, not the main
            // thread; this stub posts every call to the main thread, so a slow execute here stalls
            // the UI.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CordovaActivity.this.exec(service, action, callbackId, argsJson);
                }
            });
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        int code = nextPermissionRequest++;
        permissionRequests.put(code, new PermissionRequest(plugin, requestCode));
        ActivityCompat.requestPermissions(this, permissions, code);
    }

    @Override
    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequest request = permissionRequests.get(requestCode);
        if (request == null) {
            return;
        }
        permissionRequests.remove(requestCode);
        try {
            request.plugin.onRequestPermissionResult(request.requestCode, permissions, grantResults);
        } catch (JSONException e) {
            Log.e(TAG, "permission result failed", e);
        }
    }

    private static class PermissionRequest {
        final CordovaPlugin plugin;
        final int requestCode;

        PermissionRequest(CordovaPlugin plugin, int requestCode) {
            this.plugin = plugin;
            this.requestCode = requestCode;
        }
    }

    @Override
    protected void onDestroy() {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
        plugins.clear();
        webView.destroy();
        super.onDestroy();
    }
}
