/*
 * Holds one content item: text fields, an int source marker, a creation date, a display time, a
 * view count and a list of image URLs. It can start empty and be filled by setters, be rebuilt
 * from an ad banner, or travel through a Parcel. In the Parcel each date becomes epoch
 * milliseconds, with -1 standing for null.
 */
package com.melrinia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvoro.ads.library.bean.AdsBeanBanner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A CMS content item (news, film, novel, app ...), built by ContentWrap.toContent() and cached as
 * JSON. images is never null so callers can add to it directly.
 */
public class Content implements Parcelable {
    private String id;
    private String title;
    private String channelId;
    private int from;
    /**
     * Has a setter but no getter, so outside code can write it and only the parcel code reads it.
     */
    private Date ceateDate;
    private Date fromTime = new Date(); // shown as the item's age; ContentWrap leaves it at creation
    private int view;
    private String type;
    private String link;
    private String hotimg;
    private String html;
    private String packageName;
    private List<String> images = new ArrayList<>();

    public Content() {
    }

    /**
     * Turns a clicked content banner (see Banner.toAd()) back into the content it shows.
     */
    public Content(AdsBeanBanner ad) {
        id = ad.getId();
        title = ad.getTitle();
        channelId = ad.getChannelId();
        from = ad.getFrom();
        type = ad.getType();
        link = ad.getLink();
        html = ad.getHtml();
        // A null URL is skipped, so the list holds no null from this path and stays empty when the
        // banner has no image.
        if (ad.getImageUrl() != null) images.add(ad.getImageUrl());
    }

    /**
     * Reads in the same order writeToParcel writes; a change to one must be matched in the other.
     */
    protected Content(Parcel in) {
        id = in.readString();
        title = in.readString();
        channelId = in.readString();
        from = in.readInt();
        long created = in.readLong();
        // -1 restores null; any other value becomes that Date, e.g. 1500000000000 reads back as
        // the same instant.
        ceateDate = created == -1 ? null : new Date(created);
        long fromMillis = in.readLong();
        fromTime = fromMillis == -1 ? null : new Date(fromMillis);
        view = in.readInt();
        type = in.readString();
        link = in.readString();
        hotimg = in.readString();
        html = in.readString();
        packageName = in.readString();
        // Because images has no setter, the written list is the one made at construction, so items
        // that callers added through getImages come back here.
        images = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(channelId);
        dest.writeInt(from);
        dest.writeLong(ceateDate == null ? -1 : ceateDate.getTime());
        dest.writeLong(fromTime == null ? -1 : fromTime.getTime());
        dest.writeInt(view);
        dest.writeString(type);
        dest.writeString(link);
        dest.writeString(hotimg);
        dest.writeString(html);
        dest.writeString(packageName);
        dest.writeStringList(images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setCeateDate(Date ceateDate) {
        this.ceateDate = ceateDate;
    }

    public Date getFromTime() {
        return fromTime;
    }

    public void setView(int view) {
        this.view = view;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setHotimg(String hotimg) {
        this.hotimg = hotimg;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this item and what it parcels.
     */
    public List<String> getImages() {
        return images;
    }
}
