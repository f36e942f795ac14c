/*
 * Generic page wrapper that Gson fills from either of two key spellings per field: data or infos,
 * totalCount or total, and adPosition or adPostion. The total stays a string. imgurl is a plain
 * string, as in ContentWrap, where it serves as the base for relative image paths.
 */
package com.melrinia.bean.wrap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListWrap<T> {
    @SerializedName(value = "data", alternate = "infos")
    private List<T> data;
    @SerializedName(value = "totalCount", alternate = "total")
    private String totalCount;
    @SerializedName(value = "adPosition", alternate = "adPostion")
    private List<AdPosition> adPosition;
    private String imgurl;

    public ListWrap() {
    }

    public ListWrap(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public List<AdPosition> getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(List<AdPosition> adPosition) {
        this.adPosition = adPosition;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    /**
     * An inner, non-static class, so building one in code needs an enclosing ListWrap instance.
     */
    public class AdPosition {
        public String advertPositionId;
        public String advertPositionInfo;
        public String advertType;
        public int advertOrder;
    }
}
