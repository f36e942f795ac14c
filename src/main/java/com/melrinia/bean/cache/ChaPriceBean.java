/*
 * Holds the fare values for one trainNo, with one String field per seat or berth class, plain
 * getters and setters, and a toString that lists every field. Its eleven fields match
 * PriceBean.DataBean name for name, so an entry can be copied across one field at a time. Nothing
 * here converts, checks or combines the values.
 */
package com.melrinia.bean.cache;

public class ChaPriceBean {

    /**
     * trainNo is the key that ties the other ten fields together. Nothing enforces that it is set
     * or unique.
     */
    private String trainNo;
    /**
     * Every fare is kept as the String the setter received. An unset class stays null, so callers
     * must check for null and parse the text before comparing or adding amounts.
     */
    private String softSeat;
    private String hardBerth;
    private String motorCarBerth;
    private String softBerth;
    private String firstClassSeats;
    private String secondClassSeat;
    private String highGradeSoftBerth;
    private String businessAndSpecialSeat;
    private String noSeat;
    private String hardSeat;

    public String getTrainNo() {
        return trainNo;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    public String getSoftSeat() {
        return softSeat;
    }

    public void setSoftSeat(String softSeat) {
        this.softSeat = softSeat;
    }

    public String getHardBerth() {
        return hardBerth;
    }

    public void setHardBerth(String hardBerth) {
        this.hardBerth = hardBerth;
    }

    public String getMotorCarBerth() {
        return motorCarBerth;
    }

    public void setMotorCarBerth(String motorCarBerth) {
        this.motorCarBerth = motorCarBerth;
    }

    public String getSoftBerth() {
        return softBerth;
    }

    public void setSoftBerth(String softBerth) {
        this.softBerth = softBerth;
    }

    public String getFirstClassSeats() {
        return firstClassSeats;
    }

    public void setFirstClassSeats(String firstClassSeats) {
        this.firstClassSeats = firstClassSeats;
    }

    public String getSecondClassSeat() {
        return secondClassSeat;
    }

    public void setSecondClassSeat(String secondClassSeat) {
        this.secondClassSeat = secondClassSeat;
    }

    public String getHighGradeSoftBerth() {
        return highGradeSoftBerth;
    }

    public void setHighGradeSoftBerth(String highGradeSoftBerth) {
        this.highGradeSoftBerth = highGradeSoftBerth;
    }

    public String getBusinessAndSpecialSeat() {
        return businessAndSpecialSeat;
    }

    public void setBusinessAndSpecialSeat(String businessAndSpecialSeat) {
        this.businessAndSpecialSeat = businessAndSpecialSeat;
    }

    public String getNoSeat() {
        return noSeat;
    }

    public void setNoSeat(String noSeat) {
        this.noSeat = noSeat;
    }

    public String getHardSeat() {
        return hardSeat;
    }

    public void setHardSeat(String hardSeat) {
        this.hardSeat = hardSeat;
    }

    /**
     * Lists all eleven fields in declaration order, each in single quotes, so a field that was
     * never set prints as 'null'.
     */
    @Override
    public String toString() {
        return "ChaPriceBean{" +
                "trainNo='" + trainNo + '\'' +
                ", softSeat='" + softSeat + '\'' +
                ", hardBerth='" + hardBerth + '\'' +
                ", motorCarBerth='" + motorCarBerth + '\'' +
                ", softBerth='" + softBerth + '\'' +
                ", firstClassSeats='" + firstClassSeats + '\'' +
                ", secondClassSeat='" + secondClassSeat + '\'' +
                ", highGradeSoftBerth='" + highGradeSoftBerth + '\'' +
                ", businessAndSpecialSeat='" + businessAndSpecialSeat + '\'' +
                ", noSeat='" + noSeat + '\'' +
                ", hardSeat='" + hardSeat + '\'' +
                '}';
    }
}
