package com.melrinia.bean.cache;

/**
 * 12306's answer when a left-ticket query must be sent to another path: c_url is that path under
 * https://kyfw.12306.cn/otn/.
 */
public class CuoWuChaXuBean {
    private String c_url;

    public String getC_url() {
        return c_url;
    }
}
