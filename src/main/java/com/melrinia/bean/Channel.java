/*
 * Models one node of a menu tree: text attributes, an int source marker, and lists of child
 * channels, contents, banners, recommended contents and attribute wrappers. Screens exchange it
 * through the Parcel mechanism. writeToParcel writes the fields in a fixed order, and the
 * protected constructor reads them back in that order, recursing into the children. Plain getters
 * and setters serve all other code.
 */
package com.melrinia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrinia.bean.wrap.AttributeWrap;

import java.util.ArrayList;
import java.util.List;

/**
 * A CMS channel (menu node). Cached as JSON and passed between screens as a Parcelable; the lists
 * are never null so callers can add to them directly.
 */
public class Channel implements Parcelable {
    private String id;
    private String idFromWeb;
    private String name;
    private String alias;
    private String type;
    private String parentId;
    private String cover;
    private String contentTotal;
    private String template;
    private int from;
    /**
     * Starts empty, but setChannels and the Parcel constructor both replace the list object, so a
     * reference taken earlier no longer belongs to this channel.
     */
    private List<Channel> channels = new ArrayList<>();
    private List<Content> contents = new ArrayList<>();
    private List<Banner> banners = new ArrayList<>();
    private List<Content> recommends = new ArrayList<>();
    private List<AttributeWrap> nodeAttr = new ArrayList<>();

    public Channel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding, removing or moving a field in one
     * method and not the other shifts every later read.
     */
    protected Channel(Parcel in) {
        id = in.readString();
        idFromWeb = in.readString();
        name = in.readString();
        alias = in.readString();
        type = in.readString();
        parentId = in.readString();
        cover = in.readString();
        contentTotal = in.readString();
        template = in.readString();
        from = in.readInt();
        // Nested channels use this class's own CREATOR, so the whole subtree is rebuilt
        // recursively.
        channels = in.createTypedArrayList(CREATOR);
        contents = in.createTypedArrayList(Content.CREATOR);
        banners = in.createTypedArrayList(Banner.CREATOR);
        // recommends holds Content items, so it reads with Content.CREATOR just as contents does.
        recommends = in.createTypedArrayList(Content.CREATOR);
        nodeAttr = in.createTypedArrayList(AttributeWrap.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(idFromWeb);
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeString(type);
        dest.writeString(parentId);
        dest.writeString(cover);
        dest.writeString(contentTotal);
        dest.writeString(template);
        dest.writeInt(from);
        // Each element writes itself through its own writeToParcel, in the same list order the
        // constructor reads back.
        dest.writeTypedList(channels);
        dest.writeTypedList(contents);
        dest.writeTypedList(banners);
        dest.writeTypedList(recommends);
        dest.writeTypedList(nodeAttr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable entry point, used both by readers of a single channel and by createTypedArrayList
     * for child channels; newArray only allocates an array of nulls.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdFromWeb() {
        return idFromWeb;
    }

    public void setIdFromWeb(String idFromWeb) {
        this.idFromWeb = idFromWeb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContentTotal() {
        return contentTotal;
    }

    public void setContentTotal(String contentTotal) {
        this.contentTotal = contentTotal;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public List<Content> getContents() {
        return contents;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    /**
     * Returns the live list, not a copy; since there is no setter, adding to this list is how
     * banners are changed.
     */
    public List<Banner> getBanners() {
        return banners;
    }

    public List<Content> getRecommends() {
        return recommends;
    }

    public List<AttributeWrap> getNodeAttr() {
        return nodeAttr;
    }

    public void setNodeAttr(List<AttributeWrap> nodeAttr) {
        this.nodeAttr = nodeAttr;
    }
}
