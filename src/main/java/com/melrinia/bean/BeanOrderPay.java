/*
 * Carries the payment parameters for one order, with fields for two pay channels side by side. One
 * group is filled for the first channel and the other for the second, while sign and timestamp
 * serve both. Field names keep the response's keys, underscores included. There are no setters, so
 * the values can only be assigned directly to the fields.
 */
package com.melrinia.bean;

import com.google.gson.JsonObject;

/**
 * Payment parameters returned by foodDoPay: the WeChat prepay fields or the Alipay order fields,
 * each as the pay channel names them.
 */
public class BeanOrderPay {
    // WeChat
    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    // Alipay
    private String app_id;
    /**
     * Held as a parsed JSON tree, not as text, so a caller that needs the raw text must serialize
     * it again.
     */
    private JsonObject biz_content;
    private String charset;
    private String method;
    private String sign_type;
    private String version;
    private String notify_url;
    private String format;
    // both
    private String sign;
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getApp_id() {
        return app_id;
    }

    public JsonObject getBiz_content() {
        return biz_content;
    }

    public String getCharset() {
        return charset;
    }

    public String getMethod() {
        return method;
    }

    public String getSign_type() {
        return sign_type;
    }

    public String getVersion() {
        return version;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getFormat() {
        return format;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
