/*
 * Holds a date split into three String parts, dateYear, dateYue and dateRi, which are set and read
 * without checks. Nothing validates their ranges or padding. toString prints all three quoted, so
 * an unset part shows as 'null'.
 */
package com.melrinia.bean.cache;

public class TrmeBean {

    private String dateYear;
    private String dateYue;
    private String dateRi;

    public String getDateYear() {
        return dateYear;
    }

    public void setDateYear(String dateYear) {
        this.dateYear = dateYear;
    }

    public String getDateYue() {
        return dateYue;
    }

    public void setDateYue(String dateYue) {
        this.dateYue = dateYue;
    }

    public String getDateRi() {
        return dateRi;
    }

    public void setDateRi(String dateRi) {
        this.dateRi = dateRi;
    }

    @Override
    public String toString() {
        return "TrmeBean{" +
                "dateYear='" + dateYear + '\'' +
                ", dateYue='" + dateYue + '\'' +
                ", dateRi='" + dateRi + '\'' +
                '}';
    }
}
