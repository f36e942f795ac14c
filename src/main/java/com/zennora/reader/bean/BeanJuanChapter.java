/*
 * Holds one chapter entry of a book's chapter list: ids, title, content link, price and the three
 * string flags that decide its read state. getChapterState folds those flags into one number. The
 * static cache method turns a ResNovelChapter response into a list of these entries. It also
 * passes the whole response, as Gson JSON, to Database.putString under a key built from the node
 * id.
 */
package com.zennora.reader.bean;

import android.app.Activity;

import com.lanvoro.ads.library.utils.Database;
import com.google.gson.Gson;
import com.zennora.reader.response.ResNovelChapter;

import java.io.Serializable;
import java.util.ArrayList;

public class BeanJuanChapter implements Serializable{

    private String nodeId;
    private boolean isZhang;
    private String price;
    private String infoId;
    /**
     * Defaults to the empty string, unlike the other strings, which stay null until set. An empty
     * value never equals "1", so the entry is not treated as locked up.
     */
    private String lockUpFlag = "";
    private String contentUrl;
    private String vipFlag;
    private String paid;
    private boolean chapter = false;
    private String name;
    private String id;
    private boolean lock;

    public BeanJuanChapter() {
    }

    public BeanJuanChapter(String id, String name) {

        this.id = id;
        this.name = name;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public boolean isZhang() {
        return isZhang;
    }

    public void setZhang(boolean zhang) {
        isZhang = zhang;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getLockUpFlag() {
        return lockUpFlag;
    }

    public void setLockUpFlag(String lockUpFlag) {
        this.lockUpFlag = lockUpFlag;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(String vipFlag) {
        this.vipFlag = vipFlag;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public boolean isChapter() {
        return chapter;
    }

    public void setChapter(boolean chapter) {
        this.chapter = chapter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    /**
     * Returns 0 when lockUpFlag is "1" and paid is not "1". Returns 2 when a vipFlag is set
     * (non-null, non-empty, not "-1") and paid is not "1". Returns 1 otherwise, which includes
     * every entry whose paid is "1". For example, lockUpFlag "0", vipFlag "5" and paid null give
     * 2, and the same values with vipFlag "-1" give 1.
     */
    public int getChapterState() {
        if ("1".equals(getLockUpFlag())) {
            if ("1".equals(getPaid())) {
                return 1;
            } else {
                return 0;
            }
        } else if (!"-1".equals(getVipFlag()) && !"".equals(getVipFlag()) && getVipFlag() != null) {
            if ("1".equals(getPaid())) {
                return 1;
            } else {
                return 2;
            }
        }
        return 1;
    }

    /**
     * Builds one entry per item of res.getData().getData(), in the same order. An empty item list
     * gives an empty result, but the response is still stored. The con activity is used only as
     * the context for Database.putString.
     */
    public static ArrayList<BeanJuanChapter> cache(Activity con, final ResNovelChapter res, final String id) {

        ArrayList<BeanJuanChapter> datas = new ArrayList<>();
        for (int i = 0; i < res.getData().getData().size(); i++) {
            BeanJuanChapter bean = new BeanJuanChapter();
            bean.setChapter(true);
            // The id argument becomes every entry's nodeId and also finishes the storage key
            // "zhang" + id.
            bean.setNodeId(id);
            // Both id and infoId take the item's infoId, and contentUrl takes the item's turnUrl.
            bean.setId(res.getData().getData().get(i).getInfoId());
            bean.setName(res.getData().getData().get(i).getInfoTitle());
            bean.setVipFlag(res.getData().getData().get(i).getVipflag());
            bean.setLockUpFlag(res.getData().getData().get(i).getLockUpFlag());
            bean.setPaid(res.getData().getData().get(i).getPaid());
            bean.setInfoId(res.getData().getData().get(i).getInfoId());
            bean.setContentUrl(res.getData().getData().get(i).getTurnUrl());
            bean.setPrice(res.getData().getData().get(i).getPrice());
            bean.setZhang(true);
            datas.add(bean);
        }
        Gson gson = new Gson();
        Database.putString(con, "zhang" + id, gson.toJson(res));
        return datas;
    }

}
