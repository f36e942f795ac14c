package com.melrinia.bean.cache;

import java.util.List;

/**
 * 12306 left-ticket query answer: with status true, data.result holds one "|"-separated record
 * per train; with status false, c_url names the path to query instead.
 */
public class Mybean {
    private boolean status;
    private int httpstatus;
    private String c_url;
    private DataBean data;

    public boolean isStatus() {
        return status;
    }

    public int getHttpstatus() {
        return httpstatus;
    }

    public String getC_url() {
        return c_url;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> result;

        public List<String> getResult() {
            return result;
        }
    }
}
