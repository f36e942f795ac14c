package com.melrinia.bean.cache;

import java.util.List;

/**
 * Answer of the passenger news query of a station (客运资讯); status 0 is success.
 */
public class CiXunBean {
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
