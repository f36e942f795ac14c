/*
 * Holds a type string and an isGwifi flag, both set by the constructor and publicly writable.
 */
package com.lanvoro.ads.library.utils;

public class BannerType
{
    public String type;
    public boolean isGwifi;
    public BannerType(String type,boolean isGwifi)
    {
        this.type=type;
        this.isGwifi=isGwifi;
    }
}
