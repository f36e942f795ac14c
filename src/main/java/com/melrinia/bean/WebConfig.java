/*
 * Mutable web-page settings defaulting to an empty appendPath and url and a shown navigation bar;
 * the two-argument constructor leaves url empty.
 */
package com.melrinia.bean;

/**
 * web 页面的配置
 */
public class WebConfig {

    public String appendPath = "";
    public boolean showNavigationBar = true;
    public String url = "";

    public WebConfig() {
    }

    public WebConfig(String appendPath,boolean isShowNavigationBar) {
        this.appendPath = appendPath;
        this.showNavigationBar = isShowNavigationBar;
    }

}
