/*
 * Describes one request: a URL, an integer method, a cancel tag, three flags and a nested
 * parameter block. The block is created with the bean, so requestparams starts non-null.
 */
package com.melrinia.bean.plugin;

public class NetworkStartBean {
    public String url;
    public int method;
    public String cancelTag;
    public boolean isUseStaticParams;
    public boolean isShowLoading;
    public boolean isNewPramsMode;
    public requestParams requestparams = new requestParams();

    public class requestParams {
        public String type;
        public String version;
        public String device;
    }
}
