package com.zennora.reader.response;

import java.util.List;

/**
 * Reply of QueryNovelPay: the purchase options for a chapter. The first is this chapter; name
 * "00" is the whole volume, another name the number of following chapters. status 0 means
 * success.
 */
public class ResNovelPay {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        /** in fen */
        private String price;
        private List<String> productCodes;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public List<String> getProductCodes() {
            return productCodes;
        }
    }
}
