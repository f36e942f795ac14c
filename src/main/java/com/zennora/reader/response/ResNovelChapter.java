package com.zennora.reader.response;

import java.util.List;

/**
 * Reply of QueryNovelChapter (logged in): the chapters of a volume with the user's pay state.
 * status 0 means success.
 */
public class ResNovelChapter {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ChapterBean> data;

        public List<ChapterBean> getData() {
            return data;
        }
    }

    public static class ChapterBean {

        private String infoId;
        private String infoTitle;
        /** "-1" or empty: free chapter */
        private String vipflag;
        /** "1": not for sale */
        private String lockUpFlag;
        /** "1": bought */
        private String paid;
        /** address of the chapter text */
        private String turnUrl;
        private String price;

        public String getInfoId() {
            return infoId;
        }

        public String getInfoTitle() {
            return infoTitle;
        }

        public String getVipflag() {
            return vipflag;
        }

        public String getLockUpFlag() {
            return lockUpFlag;
        }

        public String getPaid() {
            return paid;
        }

        public String getTurnUrl() {
            return turnUrl;
        }

        public String getPrice() {
            return price;
        }
    }
}
