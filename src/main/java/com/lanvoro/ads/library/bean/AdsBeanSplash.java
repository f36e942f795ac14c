/*
 * Plain data holder with no logic. Most values, including skipTime, showSkipBtn and marginBottom,
 * are kept as strings exactly as set, so any numeric parsing falls to the code that reads them.
 * type and serviceUrl have setters only and cannot be read back through this class.
 */
package com.lanvoro.ads.library.bean;

/**
 * The splash ad picked from the ad reply, stored as JSON by Database.saveSplashBean.
 */
public class AdsBeanSplash {

    /** 展示时长（毫秒） */
    private String skipTime;
    /** 图片或视频地址 */
    private String imageUrl;
    /** 曝光上报地址 */
    private String btnView;
    /** 点击上报地址 */
    private String clickUri;
    private String linkType;
    private String linkUri;
    private String showSkipBtn;
    private String title;
    private String marginBottom;
    private String type;
    private String serviceUrl;
    /** 保存时间（秒） */
    private long saveTime;
    /** 再次展示间隔（分钟） */
    private long skipTimeAgain;

    /**
     * Milliseconds as text, for example "3000". It is null until set.
     */
    public String getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(String skipTime) {
        this.skipTime = skipTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBtnView() {
        return btnView;
    }

    public void setBtnView(String btnView) {
        this.btnView = btnView;
    }

    public String getClickUri() {
        return clickUri;
    }

    public void setClickUri(String clickUri) {
        this.clickUri = clickUri;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkUri() {
        return linkUri;
    }

    public void setLinkUri(String linkUri) {
        this.linkUri = linkUri;
    }

    public String getShowSkipBtn() {
        return showSkipBtn;
    }

    public void setShowSkipBtn(String showSkipBtn) {
        this.showSkipBtn = showSkipBtn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(String marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    /**
     * Seconds. Elapsed time must be compared against it in the same unit.
     */
    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    /**
     * Minutes, while saveTime is seconds, so a comparison needs skipTimeAgain * 60. For example,
     * 30 minutes is 1800 seconds.
     */
    public long getSkipTimeAgain() {
        return skipTimeAgain;
    }

    public void setSkipTimeAgain(long skipTimeAgain) {
        this.skipTimeAgain = skipTimeAgain;
    }
}
