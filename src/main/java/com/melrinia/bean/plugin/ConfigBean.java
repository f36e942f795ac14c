/*
 * Holds plain public fields for a configuration request: two access flags, a debug flag and three
 * signing strings.
 */
package com.melrinia.bean.plugin;

public class ConfigBean {
    public boolean isGetUserInfo;
    public boolean isGetApiAccess;
    public boolean debug;
    public String appId;
    public String singnature;
    public String timestamp;
    public String nonceStr;
}
