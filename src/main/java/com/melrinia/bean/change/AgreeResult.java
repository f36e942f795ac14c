package com.melrinia.bean.change;

/**
 * Answer of saveDisclaimer (the seat-change notice was accepted): status 0 is success.
 */
public class AgreeResult {
    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int isAgree; // 1: the user agreed to the notice

        public int getIsAgree() {
            return isAgree;
        }
    }
}
