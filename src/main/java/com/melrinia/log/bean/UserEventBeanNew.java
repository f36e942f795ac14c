/*
 * Tracking-event record whose constructor captures device and session details from the App
 * singleton and whose toString turns the record into one tab-separated line. Event-specific fields
 * (key, name, value, timestamp) start empty and are filled through the setters before serialising.
 * toString strips tabs and spaces from every field first, so an embedded tab can never shift the
 * columns of the output line.
 */
package com.melrinia.log.bean;

import android.os.Build;

import com.melrinia.App;
import com.melrinia.util.FinalKit;

/*** 埋点数据实体类*/
public class UserEventBeanNew {
    private String devId;//设备id
    private String devIp;//设备IP
    private String devMac;//MAC
    private String devOs;//设备操作系统
    private String devType;//设备机型
    private String key;
    private String name;
    private String timestamp;
    private String value;
    private String appVer;//当前App版本
    private String regChannel;//注册渠道
    private String trainNo;//车次
    private String accessToken;//令牌

    /**
     * Each App getter is called twice, once for the null check and once for the value, and a null
     * result becomes an empty string. devOs and regChannel are fixed strings, and devType comes
     * from Build.MODEL.
     */
    public UserEventBeanNew() {
        devId = App.get().getImei() == null ? "" : App.get().getImei();
        devIp = App.getLocalIpAddress() == null ? "" : App.getLocalIpAddress();
        devMac = App.get().getDeviceMac() == null ? "" : App.get().getDeviceMac();
        devOs = "Android";
        devType = Build.MODEL;
        key = "";
        name = "";
        timestamp = "";
        value = "";
        appVer = FinalKit.getVersion();
        regChannel = "3";
        trainNo = App.get().getTrainNo() == null ? "" : App.get().getTrainNo();
        accessToken = App.get().getToken() == null ? "" : App.get().getToken();
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevIp() {
        return devIp;
    }

    public void setDevIp(String devIp) {
        this.devIp = devIp;
    }

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public String getDevOs() {
        return devOs;
    }

    public void setDevOs(String devOs) {
        this.devOs = devOs;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getRegChannel() {
        return regChannel;
    }

    public void setRegChannel(String regChannel) {
        this.regChannel = regChannel;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Serialisation writes the stripped values back into the fields, so after the first call the
     * getters also return the space-free and tab-free versions.
     */
    @Override
    public String toString() {

        devType = eliminateSpace(devType);
        devIp = eliminateSpace(devIp);
        devId = eliminateSpace(devId);
        devMac = eliminateSpace(devMac);
        devOs = eliminateSpace(devOs);
        appVer = eliminateSpace(appVer);
        regChannel = eliminateSpace(regChannel);
        trainNo = eliminateSpace(trainNo);
        accessToken = eliminateSpace(accessToken);
        name = eliminateSpace(name);
        key = eliminateSpace(key);
        value = eliminateSpace(value);
        timestamp = eliminateSpace(timestamp);

        // The column order differs from the field declaration order: device type, IP, id, MAC, OS,
        // app version, channel, train number, token, name, key, value, timestamp. That gives 13
        // columns joined by 12 tabs, and any consumer that splits the line depends on this order.
        return devType + "\t" + devIp + "\t" + devId + "\t" + devMac + "\t" +
                devOs + "\t" + appVer + "\t" + regChannel + "\t" + trainNo +
                "\t" + accessToken + "\t" + name + "\t" + key + "\t" + value + "\t" + timestamp;
    }

    /**
     * Null and "" both map to "". Otherwise every tab and every space is removed, not only those
     * at the ends, so "A B\t" becomes "AB".
     */
    private String eliminateSpace(String data) {
        String result = "";
        if (data != null && !data.equals("")) {
            result = data.replace("\t", "").replace(" ", "");
        }
        return result;
    }
}
