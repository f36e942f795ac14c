/*
 * Holds an order-submission reply in three nested levels: BeanPay carries the status and message,
 * DataBeanX wraps one DataBean, and DataBean holds the payment parameters, with one field group
 * for WeChat Pay and one for Alipay. Apart from data, no field has a setter, so the other fields
 * are filled directly by whatever builds the object, such as a JSON parser, and are read through
 * getters.
 */
package com.my.pay;

import java.io.Serializable;
import java.util.Map;

/**
 * Reply of OrderSubmit: status 0 means the order was accepted, and data.data holds the
 * parameters for WeChat Pay (appid, mch_id, ...) or Alipay (app_id, biz_content, ...).
 * Passed to PayZFBActivity as the Serializable extra "bean".
 */
public class BeanPay implements Serializable {

    private int status;
    private String message;
    private DataBeanX data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * This is the only mutator in the reply; status, message and every payment parameter are
     * read-only from outside.
     */
    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each DataBeanX holds a hidden reference to its
     * enclosing BeanPay. Serializing it therefore writes that BeanPay too, which works only
     * because BeanPay is also Serializable.
     */
    public class DataBeanX implements Serializable {

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * This is also an inner class, bound to a DataBeanX, so serializing a DataBean carries the
         * whole chain of enclosing instances up to BeanPay.
         */
        public class DataBean implements Serializable {

            // WeChat Pay
            private String appid;
            private String mch_id;
            private String prepay_id;
            private String nonce_str;
            private String sign;
            private String timestamp;

            // Alipay
            private String app_id;
            /**
             * This is typed as a Map rather than a String, so the JSON object keeps its structure
             * until the caller serializes it. Values come back as Object, and their concrete types
             * depend on the parser that filled the map.
             */
            private Map<String, Object> biz_content;
            private String charset;
            private String method;
            private String sign_type;
            private String version;
            private String notify_url;
            private String format;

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

            public String getSign() {
                return sign;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getApp_id() {
                return app_id;
            }

            /**
             * The JSON object the server sent; the caller turns it back into a JSON string.
             */
            public Map<String, Object> getBiz_content() {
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
        }
    }
}
