package com.melrinia.bean.change;

/**
 * Answer of saveDisclaimer (the seat-change notice was accepted): status 0 is success.
 */
public class AgreeResult extends StatusResult<AgreeResult.DataBean> {
    public static class DataBean {
        private int isAgree; // 1: the user agreed to the notice

        public int getIsAgree() {
            return isAgree;
        }
    }
}
