/*
 * Carries two parallel sets of station details plus namestationName. The first set uses plain
 * names; in the second set, name and code take the zhong prefix and the pinyin and sort fields
 * take the zhang prefix. All thirteen fields are public, so callers can read and write them
 * directly as well as through the accessors. No method checks, derives or keeps any two fields in
 * step. The full constructor fills every field at once, and the no-argument constructor leaves
 * every field null.
 */
package com.melrinia.bean.cache;

public class ContactSortLishiBean {
    public String stationName;
    public String stationCode;
    public String pinyin;//拼音
    public String pinyinShort;
    /**
     * stationOrder is a String, so any ordering by it compares text: "10" sorts before "9" unless
     * callers parse the value to a number first.
     */
    public String stationOrder;//排序Order
    public String sortLetters;//显示数据拼音的首字母

    /**
     * These accessors sit above the field they use, which Java allows. They behave like the other
     * getters and setters and only read or assign the field.
     */
    public String getNamestationName() {
        return namestationName;
    }

    public void setNamestationName(String namestationName) {
        this.namestationName = namestationName;
    }

    /**
     * namestationName has no counterpart in either prefixed set, and it is the last constructor
     * argument rather than sitting with the first set.
     */
    public String namestationName;




    /**
     * The second set mirrors the first six fields one for one: zhongstationName pairs with
     * stationName, zhangpinyin with pinyin, and so on down to zhangsortLetters with sortLetters.
     */
    public String zhongstationName;
    public String zhongstationCode;
    public String zhangpinyin;//拼音
    public String zhangpinyinShort;
    public String zhangstationOrder;//排序Order
    public String zhangsortLetters;//显示数据拼音的首字母


    /**
     * Leaves every field null. Callers then fill the fields through the setters or by direct
     * assignment to the public fields.
     */
    public ContactSortLishiBean() {
    }

    /**
     * All thirteen arguments are Strings passed by position, so the compiler cannot catch swapped
     * values. The order is the first set, then the second set, then namestationName. For example,
     * a value passed as the twelfth argument lands in zhangsortLetters, not in namestationName.
     */
    public ContactSortLishiBean(String stationName, String stationCode, String pinyin, String pinyinShort, String stationOrder, String sortLetters, String zhongstationName, String zhongstationCode, String zhangpinyin, String zhangpinyinShort, String zhangstationOrder, String zhangsortLetters, String namestationName) {
        this.stationName = stationName;
        this.stationCode = stationCode;
        this.pinyin = pinyin;
        this.pinyinShort = pinyinShort;
        this.stationOrder = stationOrder;
        this.sortLetters = sortLetters;
        this.zhongstationName = zhongstationName;
        this.zhongstationCode = zhongstationCode;
        this.zhangpinyin = zhangpinyin;
        this.zhangpinyinShort = zhangpinyinShort;
        this.zhangstationOrder = zhangstationOrder;
        this.zhangsortLetters = zhangsortLetters;
        this.namestationName = namestationName;

    }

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

    public String getStationOrder() {
        return stationOrder;
    }

    public void setStationOrder(String stationOrder) {
        this.stationOrder = stationOrder;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getZhongstationName() {
        return zhongstationName;
    }

    public void setZhongstationName(String zhongstationName) {
        this.zhongstationName = zhongstationName;
    }

    public String getZhongstationCode() {
        return zhongstationCode;
    }

    public void setZhongstationCode(String zhongstationCode) {
        this.zhongstationCode = zhongstationCode;
    }

    public String getZhangpinyin() {
        return zhangpinyin;
    }

    public void setZhangpinyin(String zhangpinyin) {
        this.zhangpinyin = zhangpinyin;
    }

    public String getZhangpinyinShort() {
        return zhangpinyinShort;
    }

    public void setZhangpinyinShort(String zhangpinyinShort) {
        this.zhangpinyinShort = zhangpinyinShort;
    }

    public String getZhangstationOrder() {
        return zhangstationOrder;
    }

    public void setZhangstationOrder(String zhangstationOrder) {
        this.zhangstationOrder = zhangstationOrder;
    }

    public String getZhangsortLetters() {
        return zhangsortLetters;
    }

    public void setZhangsortLetters(String zhangsortLetters) {
        this.zhangsortLetters = zhangsortLetters;
    }

    /**
     * Prints twelve fields but not namestationName. stationOrder and zhangstationOrder are written
     * without quotes, unlike the rest, so a null in either shows as bare null.
     */
    @Override
    public String toString() {
        return "ContactSortLishiBean{" +
                "stationName='" + stationName + '\'' +
                ", stationCode='" + stationCode + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", pinyinShort='" + pinyinShort + '\'' +
                ", stationOrder=" + stationOrder +
                ", sortLetters='" + sortLetters + '\'' +
                ", zhongstationName='" + zhongstationName + '\'' +
                ", zhongstationCode='" + zhongstationCode + '\'' +
                ", zhangpinyin='" + zhangpinyin + '\'' +
                ", zhangpinyinShort='" + zhangpinyinShort + '\'' +
                ", zhangstationOrder=" + zhangstationOrder +
                ", zhangsortLetters='" + zhangsortLetters + '\'' +
                '}';
    }
}
