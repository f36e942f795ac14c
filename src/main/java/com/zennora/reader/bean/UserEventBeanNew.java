package com.zennora.reader.bean;

import android.os.Build;

/**
 * One user-action record, written by UserActionManager as a tab-separated line with the same
 * thirteen columns as com.melrinia.log.bean.UserEventBeanNew. The reader module knows nothing
 * of the app's device, login or train state, so those columns stay empty here.
 */
public class UserEventBeanNew {
    private String devId = "";//设备id
    private String devIp = "";//设备IP
    private String devMac = "";//MAC
    private String devOs = "Android";//设备操作系统
    private String devType = Build.MODEL;//设备机型
    private String key = "";
    private String name = "";
    private String timestamp = "";
    private String value = "";
    private String appVer = "";//当前App版本
    private String regChannel = "3";//注册渠道
    private String trainNo = "";//车次
    private String accessToken = "";//令牌

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // tab separates the columns, so tabs and spaces are removed from the values
        return eliminateSpace(devType) + "\t" + eliminateSpace(devIp) + "\t" + eliminateSpace(devId)
                + "\t" + eliminateSpace(devMac) + "\t" + eliminateSpace(devOs) + "\t" + eliminateSpace(appVer)
                + "\t" + eliminateSpace(regChannel) + "\t" + eliminateSpace(trainNo) + "\t" + eliminateSpace(accessToken)
                + "\t" + eliminateSpace(name) + "\t" + eliminateSpace(key) + "\t" + eliminateSpace(value)
                + "\t" + eliminateSpace(timestamp);
    }

    private String eliminateSpace(String data) {
        if (data == null) {
            return "";
        }
        return data.replace("\t", "").replace(" ", "");
    }
}
