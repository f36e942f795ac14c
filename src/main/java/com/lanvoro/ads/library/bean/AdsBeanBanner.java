/*
 * Plain data holder with no logic. Each field is set and read through its accessor, and nothing
 * validates or links the fields, so keeping the ad fields and the content fields consistent with
 * the ads flag is up to the code that fills it.
 */
package com.lanvoro.ads.library.bean;

/**
 * One banner item: an ad from the ad server, or a content banner handed in by the app.
 */
public class AdsBeanBanner {

    /**
     * String fields read as null until set, booleans as false.
     */
    private String title;
    private String imageUrl;
    private String link;
    /** 点击上报地址 */
    private String clickUrl;
    /** 曝光上报地址 */
    private String showUrl;
    /** true for ads, false for content banners */
    private boolean ads;
    private boolean clickEnable;

    // the content a non-ad banner opens (see com.melrinia.bean.Banner.toAd)
    private String id;
    private String channelId;
    /**
     * from is an int, so an unset value reads as 0 rather than null.
     */
    private int from;
    private String type;
    private String html;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * showUrl has a setter but no getter, so it can be written but not read back through this
     * class.
     */
    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    /**
     * Tells the ad fields (clickUrl, showUrl) apart from the content fields below.
     */
    public boolean isAds() {
        return ads;
    }

    public void setAds(boolean ads) {
        this.ads = ads;
    }

    public boolean isClickEnable() {
        return clickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
