package com.melrinia.bean;

import java.util.List;

/**
 * Answer of the train Wi-Fi portal's train query (QueryTrainInfo): stateId 0 means the phone is
 * on train Wi-Fi, and map.trainNo holds the train number first.
 */
public class TrainInfoBean {
    private int stateId;
    private MapBean map;

    public int getStateId() {
        return stateId;
    }

    public MapBean getMap() {
        return map;
    }

    public static class MapBean {
        private List<String> trainNo;

        public List<String> getTrainNo() {
            return trainNo;
        }
    }
}
