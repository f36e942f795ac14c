/*
 * Holds one response record as a serializable bean: departure and arrival date and time strings, a
 * train code, a company id, two secret strings and a list of station food entries. Each field is
 * set and read through plain accessors, with no validation, conversion or defaults.
 */
package com.melrinia.bean.wrap;

import com.melrinia.bean.BeanStationFood;

import java.io.Serializable;
import java.util.ArrayList;

public class ResGetStationsForFood implements Serializable {
    private String fromStationDate;

    private String fromStationTime;

    private String secret;

    private String secretMd5;

    private String startTrainCode;

    private String toStationDate;

    private String toStationTime;

    private String trainCompanyId;
    /**
     * Serializing an instance succeeds only if every element stored in this list is itself
     * serializable; ArrayList alone does not ensure that.
     */
    private ArrayList<BeanStationFood> disStationList;

    public String getFromStationDate() {
        return fromStationDate;
    }

    public void setFromStationDate(String fromStationDate) {
        this.fromStationDate = fromStationDate;
    }

    public String getFromStationTime() {
        return fromStationTime;
    }

    public void setFromStationTime(String fromStationTime) {
        this.fromStationTime = fromStationTime;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getSecretMd5() {
        return secretMd5;
    }

    public void setSecretMd5(String secretMd5) {
        this.secretMd5 = secretMd5;
    }

    public String getStartTrainCode() {
        return startTrainCode;
    }

    public void setStartTrainCode(String startTrainCode) {
        this.startTrainCode = startTrainCode;
    }

    public String getToStationDate() {
        return toStationDate;
    }

    public void setToStationDate(String toStationDate) {
        this.toStationDate = toStationDate;
    }

    public String getToStationTime() {
        return toStationTime;
    }

    public void setToStationTime(String toStationTime) {
        this.toStationTime = toStationTime;
    }

    public String getTrainCompanyId() {
        return trainCompanyId;
    }

    public void setTrainCompanyId(String trainCompanyId) {
        this.trainCompanyId = trainCompanyId;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object. It is
     * null until the setter runs.
     */
    public ArrayList<BeanStationFood> getDisStationList() {
        return disStationList;
    }

    /**
     * Keeps the caller's list reference, not a copy.
     */
    public void setDisStationList(ArrayList<BeanStationFood> disStationList) {
        this.disStationList = disStationList;
    }
}
