package com.melrinia.bean;

/**
 * Answer of the portal's traffic query (QueryFlowInfo): stateId 0 is success; the byte counts are
 * in KB as the callers divide by 1024 to show MB.
 */
public class FlowInfoBean {
    private int stateId;
    private DataBean data;

    public int getStateId() {
        return stateId;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }
    }

    public static class ResultBean {
        private int usedBytes;
        private int overBytes;

        public int getUsedBytes() {
            return usedBytes;
        }

        public int getOverBytes() {
            return overBytes;
        }
    }
}
