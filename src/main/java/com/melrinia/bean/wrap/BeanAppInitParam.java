/*
 * Holds a timestamp, a status and a data block of three node strings. There are getters but no
 * setters or constructor arguments, so the fields stay null unless something fills them
 * reflectively.
 */
package com.melrinia.bean.wrap;

public class BeanAppInitParam {

    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    private String status;
    private DataBean data;


    public static class DataBean {

        private String NODE_HOTEL;
        private String NODE_NOVEL;
        private String NODE_NEWS;

        public String getNODE_HOTEL() {
            return NODE_HOTEL;
        }

        public String getNODE_NOVEL() {
            return NODE_NOVEL;
        }

        public String getNODE_NEWS() {
            return NODE_NEWS;
        }
    }
}
