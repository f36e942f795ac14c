package com.lanvoro.ads.library.bean;

import java.util.ArrayList;

/**
 * Banner ads of one placement, stored as JSON by Database.saveBanners.
 */
public class BannerDatas {

    private String serviceUrl;
    private ArrayList<AdsBeanBanner> list = new ArrayList<>();

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public ArrayList<AdsBeanBanner> getList() {
        return list;
    }

    public void setList(ArrayList<AdsBeanBanner> list) {
        this.list = list;
    }
}
