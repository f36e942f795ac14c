/*
 * Stand-in for okhttputils' StringCallback: delivers the response body as a String. Written for
 * this app's calls; not the original library.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
