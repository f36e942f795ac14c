/*
 * Record of one app entry kept in public fields that callers read and write directly, with a
 * no-argument constructor that leaves every field at its default and a toString that prints every
 * field.
 */
package com.melrinia.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.sylevel.bean.BaseBean;

import org.json.JSONObject;

public class ExplorationAppsBean extends BaseBean {
    public int id;
    public String logo;// 应用ICON
    public String name;// 应用名称
    public int type;// 应用类型
    public int ctype;
    public String url;// 应用URL
    public String htmlFile;
    public int version;//应用版本
    public String createTime;//创建时间
    public String isRead;//是否阅读过


    public String appUUID;//应用UUID
    public String security;
    public String objectId;
    public String htmlFileMD5;
    public String isShowHide; //是否隐藏
    /**
     * progress starts at 0 and isDownOrUnzip starts false; nothing here updates them, so they
     * change only when a caller assigns them.
     */
    public int progress;//解压缩进度
    public boolean isDownOrUnzip = false;//是否下载或解压中

    public ExplorationAppsBean() {
    }

    @Override
    public Object parseJSON(JSONObject jo) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public Object cursorToBean(Cursor c) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    /**
     * Returns the public name field, which callers can also read or change directly; on a fresh
     * object it returns null.
     */
    public String getName(){
        return name;
    }

    /**
     * Wraps String fields in single quotes but not the ints or the boolean; a null String prints
     * as 'null' inside the quotes, e.g. logo='null', so it looks the same as the text null.
     */
    @Override
    public String toString() {
        return "ExplorationAppsBean{" +
                "id=" + id +
                ", logo='" + logo + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", ctype=" + ctype +
                ", url='" + url + '\'' +
                ", htmlFile='" + htmlFile + '\'' +
                ", version=" + version +
                ", createTime='" + createTime + '\'' +
                ", isRead='" + isRead + '\'' +
                ", appUUID='" + appUUID + '\'' +
                ", security='" + security + '\'' +
                ", objectId='" + objectId + '\'' +
                ", htmlFileMD5='" + htmlFileMD5 + '\'' +
                ", isShowHide='" + isShowHide + '\'' +
                ", progress=" + progress +
                ", isDownOrUnzip=" + isDownOrUnzip +
                '}';
    }
}
