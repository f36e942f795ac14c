/*
 * Accepts every action and reports it as handled, without doing any work or answering the
 * callback.
 */
package com.melrinia.plugins;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class SXInterfaceOperationPlugin extends BasePlugin {



    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        return true;
    }

}
