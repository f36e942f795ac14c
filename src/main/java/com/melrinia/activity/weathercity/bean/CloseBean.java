package com.melrinia.activity.weathercity.bean;

public class CloseBean {
    private String cityHanyuName; //汉字名称
    private String cityPinyinName; //拼音名称
    private String SortLetters;

    public CloseBean() {
    }

    public CloseBean(String cityHanyuName, String cityPinyinName, String sortLetters) {
        this.cityHanyuName = cityHanyuName;
        this.cityPinyinName = cityPinyinName;
        SortLetters = sortLetters;
    }

    public String getSortLetters() {
        return SortLetters;
    }

    public void setSortLetters(String sortLetters) {
        SortLetters = sortLetters;
    }

    public String getCityHanyuName() {
        return cityHanyuName;
    }

    public void setCityHanyuName(String cityHanyuName) {
        this.cityHanyuName = cityHanyuName;
    }

    public String getCityPinyinName() {
        return cityPinyinName;
    }

    public void setCityPinyinName(String cityPinyinName) {
        this.cityPinyinName = cityPinyinName;
    }

    @Override
    public String toString() {
        return "CloseBean{" +
                "cityHanyuName='" + cityHanyuName + '\'' +
                ", cityPinyinName='" + cityPinyinName + '\'' +
                ", SortLetters='" + SortLetters + '\'' +
                '}';
    }
}
