/*
 * Wraps the raw map from an Alipay payment call by copying three keys into fields once, at
 * construction. A missing key leaves its field null, and a null map throws NullPointerException.
 */
package com.my.pay.zfb;

import java.util.Map;

/**
 * The result map returned by Alipay's PayTask.payV2. resultStatus "9000" means paid.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
