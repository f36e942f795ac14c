/*
 * Holds an int status and a list of DataBean entries. Each entry has thirteen String fields for a
 * city and date: high and low temperatures, day and night values, wind direction and power for day
 * and night, a station and an update time. Values are stored and returned exactly as set, and no
 * field is parsed, so temperatures stay as text. Neither class overrides toString, so printing
 * either shows only the class name and hash code.
 */
package com.melrinia.bean.cache;

import java.util.List;

public class TianQiBean {

    /**
     * status is 0 until it is set, and nothing here checks it before data is read.
     */
    private int status;
    /**
     * data is null until setData is called, and getData returns this same list, not a copy.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so instances need no enclosing TianQiBean.
     */
    public static class DataBean {

        private String date;
        private String city;
        private String cityCode;
        private String night;
        private String nightWindDirect;
        /**
         * updateTime is kept as plain text, with no format enforced.
         */
        private String updateTime;
        private String dayWindPower;
        /**
         * lowTemp and highTemp are Strings, so callers must parse them before comparing them, for
         * example to check that lowTemp is below highTemp. As text, "9" sorts after "10".
         */
        private String lowTemp;
        private String station;
        private String dayWindDirect;
        private String highTemp;
        private String nightWindPower;
        private String day;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getNight() {
            return night;
        }

        public void setNight(String night) {
            this.night = night;
        }

        public String getNightWindDirect() {
            return nightWindDirect;
        }

        public void setNightWindDirect(String nightWindDirect) {
            this.nightWindDirect = nightWindDirect;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getDayWindPower() {
            return dayWindPower;
        }

        public void setDayWindPower(String dayWindPower) {
            this.dayWindPower = dayWindPower;
        }

        public String getLowTemp() {
            return lowTemp;
        }

        public void setLowTemp(String lowTemp) {
            this.lowTemp = lowTemp;
        }

        public String getStation() {
            return station;
        }

        public void setStation(String station) {
            this.station = station;
        }

        public String getDayWindDirect() {
            return dayWindDirect;
        }

        public void setDayWindDirect(String dayWindDirect) {
            this.dayWindDirect = dayWindDirect;
        }

        public String getHighTemp() {
            return highTemp;
        }

        public void setHighTemp(String highTemp) {
            this.highTemp = highTemp;
        }

        public String getNightWindPower() {
            return nightWindPower;
        }

        public void setNightWindPower(String nightWindPower) {
            this.nightWindPower = nightWindPower;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }
    }
}
