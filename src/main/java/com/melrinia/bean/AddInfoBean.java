package com.melrinia.bean;

import java.util.List;

/**
 * Answer of the portal's add-traffic request (AndWifiFlow): stateId 0 is success; map carries the
 * adds used and allowed on this train and the new allowance.
 */
public class AddInfoBean {
    private int stateId;
    private String errorMsg;
    private MapBean map;

    public int getStateId() {
        return stateId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public MapBean getMap() {
        return map;
    }

    public static class MapBean {
        private List<Integer> COUNT;
        private List<Integer> MAX_COUNT;
        private List<InfoBean> INFO;

        public List<Integer> getCOUNT() {
            return COUNT;
        }

        public List<Integer> getMAX_COUNT() {
            return MAX_COUNT;
        }

        public List<InfoBean> getINFO() {
            return INFO;
        }
    }

    public static class InfoBean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }
    }

    public static class ResultBean {
        private int usedBytes;
        private int allowBytes;

        public int getUsedBytes() {
            return usedBytes;
        }

        public int getAllowBytes() {
            return allowBytes;
        }
    }
}
