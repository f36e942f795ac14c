package com.melrinia.view.customview;

import java.io.Serializable;

/**
 * One railway station of the station picker, as read from station.json and passed between
 * screens. sortLetters is the index letter the list is grouped by.
 */
public class ContactSortModel implements Serializable {

    private String stationName;
    private String stationCode;
    private String pinyin;
    private String pinyinShort;
    private int stationOrder;
    private String sortLetters;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyinShort() {
        return pinyinShort;
    }

    public void setPinyinShort(String pinyinShort) {
        this.pinyinShort = pinyinShort;
    }

    public int getStationOrder() {
        return stationOrder;
    }

    public void setStationOrder(int stationOrder) {
        this.stationOrder = stationOrder;
    }

    /**
     * The stored letter, or else the upper-case first letter of the pinyin ("beijing" gives "B"),
     * or "#" when that is not a letter.
     */
    public String getSortLetters() {
        if (sortLetters != null && sortLetters.length() > 0) {
            return sortLetters;
        }
        if (pinyin != null && pinyin.length() > 0) {
            String first = pinyin.substring(0, 1).toUpperCase();
            if (first.matches("[A-Z]")) {
                return first;
            }
        }
        return "#";
    }
}
