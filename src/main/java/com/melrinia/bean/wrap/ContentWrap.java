/*
 * Models one content item, built by Gson or from raw LinkedTreeMap trees, and turns it into either
 * a Content or a Banner. Both conversions read attributes through case-insensitive getAttribute,
 * and both resolve relative image paths with getImageUrl. That method prefers this item's imgurl
 * as the base and falls back to a fixed portal host. toContent collects every image attribute into
 * a list, while toBanner keeps only one image. The Date fields start at the time of construction,
 * so an item decoded without them still has a time.
 */
package com.melrinia.bean.wrap;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.melrinia.bean.Banner;
import com.melrinia.bean.Content;
import com.melrinia.util.GsonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.RandomUtils;
import org.apache.commons.lang3.StringUtils;

public class ContentWrap {
    private String infoId;
    private String nodeId;
    private String infoTitle;
    /**
     * Gson accepts either key templetId or infoTemplet for this field.
     */
    @SerializedName(value = "templetId", alternate = "infoTemplet")
    private String templateId;
    private String templetClass;
    private String metaDescription;
    private Date createTime = new Date();
    private Date fromTime = new Date();
    /**
     * Starts as an empty list so that the map constructor can append to it. getAttribute sees null
     * only after setInfoAttr(null).
     */
    private List<AttributeWrap> infoAttr = new ArrayList<>();
    private String turnUrl;//外链
    private int from;
    private String imgurl;
    /**
     * Copied to the banner's sort by toBanner; it defaults to 0.
     */
    private int advertOrder;

    public ContentWrap() {
    }

    /**
     * Builds the item from raw parsed maps. content needs numeric nodeId, infoId and createDate,
     * and a missing one throws NullPointerException. createDate is taken as epoch milliseconds
     * through longValue, so 1.5E12 becomes a Date. Each attr value must be a map whose attribute
     * map holds attributeValue, and a missing value becomes the text "null". Unlike ChannelWrap,
     * this constructor leaves from at 0.
     */
    public ContentWrap(LinkedTreeMap content, LinkedTreeMap attr, String templetClass) {
        this.templetClass = templetClass;
        nodeId = String.valueOf(((Number) content.get("nodeId")).intValue());
        infoId = String.valueOf(((Number) content.get("infoId")).intValue());
        infoTitle = String.valueOf(content.get("infoTitle"));
        createTime = new Date(((Number) content.get("createDate")).longValue());
        @SuppressWarnings("unchecked")
        Set<Map.Entry> set = attr.entrySet();
        for (Map.Entry entry : set) {
            String key = (String) entry.getKey();
            String value = String.valueOf(((LinkedTreeMap) ((LinkedTreeMap) entry.getValue()).get("attribute")).get("attributeValue"));
            infoAttr.add(new AttributeWrap(key, value));
        }
    }

    public Date getFromTime() {
        return fromTime;
    }

    public void setFromTime(Date fromTime) {
        this.fromTime = fromTime;
    }

    public String getAttribute(String code) {
        String value = null;
        if (StringUtils.isBlank(code) || infoAttr == null) return value;
        for (AttributeWrap info : infoAttr) {
            if (code.equalsIgnoreCase(info.getFieldCode())) {
                value = info.getAttributeValue();
                break;
            }
        }
        return value;
    }

    /**
     * Turns a stored image value into a URL. Blank input gives null, and a value starting with
     * http, in any case, passes through unchanged. Any other value loses one leading slash and
     * gets a base prepended. For example, imgurl ending in a slash plus "/a.jpg" gives imgurl +
     * "a.jpg"; if imgurl has no trailing slash, the two run together.
     */
    private String getImageUrl(String image) {
        String imageUrl = null;
        if (StringUtils.isNotBlank(image)) {
            if (!image.toLowerCase().startsWith("http")) {
                if (image.startsWith("/")) image = image.substring(1);
                imageUrl = StringUtils.isNotBlank(imgurl) ? imgurl + image : "http://portal.example/" + image;
            } else imageUrl = image;
        }
        return imageUrl;
    }

    public Content toContent() {
        Content content = new Content();
        content.setId(infoId);
        content.setTitle(infoTitle);
        content.setChannelId(nodeId);
        content.setFrom(from);
        content.setCeateDate(createTime);
        // The view count is random in [10, 100), so converting the same item twice gives different
        // counts.
        content.setView(RandomUtils.nextInt(10, 100));
        content.setType(templetClass);
        String url = turnUrl;
        content.setLink(url);
        // Stays null when hot_img is absent, because getImageUrl returns null for blank input.
        content.setHotimg(getImageUrl(getAttribute("hot_img")));
        content.setHtml(getAttribute("news_content"));
        content.setPackageName(getAttribute("packageName"));
        // Scans the image codes in this fixed order, and each non-blank one adds to the images
        // list. An item with several codes therefore yields several images, duplicates included.
        for (String code : Lists.newArrayList("image33_l", "img_s", "image31", "img_l", "img_m",//图片
                "icon_175_png", "iconUrl", "coverurl", "appicon", "icon_120_png", "icon_75_png", "icon_32_png", "banner_img")) {
            String imgs = getAttribute(code);
            if (StringUtils.isNotBlank(imgs)) {
                if ("image33_l".equalsIgnoreCase(code)) {
                    if ("环保部：十五省份已完成生态红线划定".equals(infoTitle)) {
                        System.err.println(infoTitle);
                    }
                    String finalUrl;
                    try {
                        // image33_l may hold a JSON array of paths, and each non-blank element is
                        // resolved and added. If parsing or iteration fails, the raw value is used
                        // as a single path only when it contains a slash; otherwise it is dropped.
                        List<String> imgsList = GsonUtil.get().fromJson(imgs, new TypeToken<List<String>>() {
                        }.getType());
                        for (String img : imgsList) {
                            if (StringUtils.isNotBlank(img)) {
                                finalUrl = getImageUrl(img);
                                content.getImages().add(finalUrl);
                            }
                        }
                    } catch (Exception e) {
                        if (imgs.contains("/")) {
                            finalUrl = getImageUrl(imgs);
                            content.getImages().add(finalUrl);
                        }
                    }
                } else if ("banner_img".equalsIgnoreCase(code)) {
                    String coverUrl = getImageUrl(imgs);
                    if (StringUtils.isNotBlank(coverUrl)) content.getImages().add(coverUrl);
                } else {
                    // Every other code adds its resolved URL directly, in the order of the code
                    // list.
                    String finalUrl = getImageUrl(imgs);
                    content.getImages().add(finalUrl);
                }
            }
        }
        return content;
    }

    /**
     * Builds a Banner with a single image. Each image attribute found overwrites the last one, so
     * the last non-blank code in the list wins, and within an image33_l array the last non-blank
     * element wins. Array elements are set as stored, without getImageUrl. image33_l is parsed
     * only when it starts with [ and ends with ]; otherwise it is resolved as one path. A
     * bracketed value that is not valid JSON throws out of fromJson, because nothing here catches
     * it.
     */
    public Banner toBanner() {
        Banner banner = new Banner();
        banner.setId(infoId);
        banner.setTitle(infoTitle);
        banner.setLink(turnUrl);
        banner.setFrom(from);
        banner.setChannelId(nodeId);
        banner.setSort(advertOrder);
        banner.setType(templetClass);
        banner.setHtml(getAttribute("news_content"));
        for (String code : Lists.newArrayList("image33_l", "img_s", "image31", "img_l", "img_m",//图片
                "icon_175_png", "iconUrl", "coverurl", "appicon", "icon_120_png", "icon_75_png", "icon_32_png", "banner_img")) {
            String imgs = getAttribute(code);
            if (StringUtils.isNotBlank(imgs)) {
                if ("image33_l".equalsIgnoreCase(code) && imgs.startsWith("[") && imgs.endsWith("]")) {
                    List<String> imgsList = GsonUtil.get().fromJson(imgs, new TypeToken<List<String>>() {
                    }.getType());
                    for (String img : imgsList) {
                        if (StringUtils.isNotBlank(img)) {
                            banner.setImage(img);
                        }
                    }
                } else if ("banner_img".equalsIgnoreCase(code)) {
                    String coverUrl = getImageUrl(imgs);
                    if (StringUtils.isNotBlank(coverUrl)) banner.setImage(coverUrl);
                } else {
                    String finalUrl = getImageUrl(imgs);
                    if (StringUtils.isNotBlank(finalUrl)) banner.setImage(finalUrl);
                }
            }
        }
        return banner;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTempletClass() {
        return templetClass;
    }

    public void setTempletClass(String templetClass) {
        this.templetClass = templetClass;
    }

    public String getMetaDescription() {
        return metaDescription;
    }

    public void setMetaDescription(String metaDescription) {
        this.metaDescription = metaDescription;
    }

    public List<AttributeWrap> getInfoAttr() {
        return infoAttr;
    }

    public void setInfoAttr(List<AttributeWrap> infoAttr) {
        this.infoAttr = infoAttr;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getTurnUrl() {
        return turnUrl;
    }

    public void setTurnUrl(String turnUrl) {
        this.turnUrl = turnUrl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getAdvertOrder() {
        return advertOrder;
    }

    public void setAdvertOrder(int advertOrder) {
        this.advertOrder = advertOrder;
    }
}
