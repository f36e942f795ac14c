/*
 * Carries a channel banner between components as a Parcelable and turns it into the ad library's
 * carousel item. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them: id, title, link, from, channelId, sort, type, html, image. Adding or moving a field in one
 * without the other shifts every later value into the wrong field. The banner is filled through
 * its setters, and sort is the only field with a getter.
 */
package com.melrinia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvoro.ads.library.bean.AdsBeanBanner;

/**
 * A CMS banner of a channel, built by ContentWrap.toBanner(). toAd() hands it to the ad carousel,
 * which shows content banners next to real ads.
 */
public class Banner implements Parcelable {
    private String id;
    private String title;
    private String link;
    /**
     * from and sort travel as ints and the rest as strings, which may be null because
     * Parcel.writeString accepts null.
     */
    private int from;
    private String channelId;
    private int sort;
    private String type;
    private String html;
    private String image;

    public Banner() {
    }

    protected Banner(Parcel in) {
        id = in.readString();
        title = in.readString();
        link = in.readString();
        from = in.readInt();
        channelId = in.readString();
        sort = in.readInt();
        type = in.readString();
        html = in.readString();
        image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(link);
        dest.writeInt(from);
        dest.writeString(channelId);
        dest.writeInt(sort);
        dest.writeString(type);
        dest.writeString(html);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable needs this: the framework calls createFromParcel to rebuild a Banner on the
     * receiving side and newArray for arrays of them.
     */
    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    /**
     * A carousel item that is not an ad: a click goes to the listener, which opens the content
     * again through new Content(AdsBeanBanner).
     */
    public AdsBeanBanner toAd() {
        // Copies every field except sort, and the banner's image goes in as the item's image URL.
        AdsBeanBanner ad = new AdsBeanBanner();
        ad.setAds(false);
        ad.setClickEnable(true);
        ad.setId(id);
        ad.setTitle(title);
        ad.setLink(link);
        ad.setImageUrl(image);
        ad.setChannelId(channelId);
        ad.setFrom(from);
        ad.setType(type);
        ad.setHtml(html);
        return ad;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
