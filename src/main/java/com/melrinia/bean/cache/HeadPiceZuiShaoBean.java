/*
 * Pairs a trainNo with a single hardSeat String, both set and read without checks. toString prints
 * the two values quoted, so an unset value shows as 'null'.
 */
package com.melrinia.bean.cache;

public class HeadPiceZuiShaoBean {

    private String trainNo;
    private String hardSeat;

    public String getTrainNo() {
        return trainNo;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    public String getHardSeat() {
        return hardSeat;
    }

    public void setHardSeat(String hardSeat) {
        this.hardSeat = hardSeat;
    }

    @Override
    public String toString() {
        return "HeadPiceZuiShaoBean{" +
                "trainNo='" + trainNo + '\'' +
                ", hardSeat='" + hardSeat + '\'' +
                '}';
    }
}
