package com.melrinia.bean.change;

/**
 * Answer of selectByUserId: whether the user has accepted the seat-change notice (isAgree 1), and
 * otherwise the notice page's url. Status 0 is success.
 */
public class CheckResult extends StatusResult<CheckResult.DataBean> {
    public static class DataBean {
        private int isAgree;
        private String url;

        public int getIsAgree() {
            return isAgree;
        }

        public String getUrl() {
            return url;
        }
    }
}
