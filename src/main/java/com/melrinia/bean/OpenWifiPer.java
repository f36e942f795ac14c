package com.melrinia.bean;

/**
 * Answer of the portal's Wi-Fi access request (QueryWifiOpen): state "0" means access was opened.
 */
public class OpenWifiPer {
    private String state;
    private String msg;

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }
}
