/*
 * Stand-in for Apache Cordova's CordovaWebView: here only a handle on the android.webkit.WebView
 * of CordovaActivity. Written for this app's calls; not the original library.
 */
package org.apache.cordova;

import android.view.View;

public interface CordovaWebView {
    View getView();
}
