/*
 * Carries one mobile number as its only parameter, with method code 1; it has no start method of
 * its own.
 */
package com.sylevel.http.request;

import com.sylevel.http.manager.Request;

import java.util.HashMap;
import java.util.Map;

public class GetSMS extends Request{

    private String mobile;

    public GetSMS(String mobile) {
        this.mobile = mobile;
        // The inherited isNewPramsMode flag is set here as in the other classes, though this class
        // takes no Context or RequestManager.
        isNewPramsMode = true;
    }


    @Override
    public int method() {
        return 1;
    }


    @Override
    public Map<String, String> getParameter() {
        Map<String, String> param = new HashMap<>();
        param.put("mobile",mobile);
        return param;
    }

}
