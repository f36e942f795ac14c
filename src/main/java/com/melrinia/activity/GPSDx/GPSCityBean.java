package com.melrinia.activity.GPSDx;

/**
 * A station offered for indoor navigation: its name, the map building id handed to
 * MainActivityGps, and a description (the callers pass "").
 */
public class GPSCityBean {
    private String cityname;
    private String cityid;
    private String citydesc;

    public GPSCityBean(String cityname, String cityid, String citydesc) {
        this.cityname = cityname;
        this.cityid = cityid;
        this.citydesc = citydesc;
    }

    public String getCityname() {
        return cityname;
    }

    public String getCityid() {
        return cityid;
    }
}
