/*
 * Holds a timestamp, an int status and a list of DataBean fare entries keyed by trainNo. Each
 * DataBean has the same eleven String fields as ChaPriceBean. Plain setters store every value as
 * given, and nothing parses the fares or the timestamp or interprets status. The outer toString
 * prints the list through each DataBean's own toString.
 */
package com.melrinia.bean.cache;

import java.util.List;

public class PriceBean {

    /**
     * timestamp stays text and is never converted to a date or a number, so any format a caller
     * supplies is accepted as it is.
     */
    private String timestamp;
    /**
     * status defaults to 0 until it is set, so an unset status cannot be told apart from an
     * explicit 0.
     */
    private int status;
    /**
     * data stays null until setData is called, so callers that loop over getData must handle null
     * as well as an empty list.
     */
    private List<DataBean> data;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this bean's contents.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * timestamp is quoted and status is not. data is printed with the list's own toString, which
     * for common List types gives [DataBean{...}, DataBean{...}], or null when the list was never
     * set.
     */
    @Override
    public String toString() {
        return "PriceBean{" +
                "timestamp='" + timestamp + '\'' +
                ", status=" + status +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested, so it can be created without an outer PriceBean instance. Its fields match
     * ChaPriceBean one for one, so an entry can be copied across one field at a time.
     */
    public static class DataBean {

        /**
         * Every fare below is a String and stays null until set. Compare or sum fares only after
         * checking for null and parsing them.
         */
        private String trainNo;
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
         * Prints all eleven fields quoted, in declaration order, under the name DataBean.
         */
        @Override
        public String toString() {
            return "DataBean{" +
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
}
