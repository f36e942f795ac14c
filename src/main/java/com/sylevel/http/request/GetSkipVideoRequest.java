/*
 * Targets a URL given by the caller, with method code 0 and an empty parameter map; it has no
 * start method.
 */
package com.sylevel.http.request;

import com.sylevel.http.manager.Request;

import java.util.HashMap;
import java.util.Map;

public class GetSkipVideoRequest extends Request {

    /**
     * Created once per instance, and getParameter returns this same map, so any entries a caller
     * adds stay there for later calls.
     */
    private Map<String, String> plmap = new HashMap<>();
    private String url;

    public GetSkipVideoRequest(String url) {
        // Unlike the other classes here, the constructor does not set isNewPramsMode.
        this.url = url;
    }


    @Override
    public String url() {
        return this.url;
    }

    @Override
    public int method() {
        return 0;
    }


    @Override
    public Map<String, String> getParameter() {
        return plmap;
    }

}
