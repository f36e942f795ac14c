/*
 * Models a channel node, built either by Gson field mapping or from raw LinkedTreeMap trees, and
 * turns it into a Channel. toChannel copies the scalar fields, picks a cover from the image
 * attributes, converts child contents through ContentWrap.toContent and recurses into child
 * channels. Before each child is converted, it is given this node's from value. Attributes sit in
 * nodeAttr and are looked up by field code, ignoring case.
 */
package com.melrinia.bean.wrap;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;
import com.melrinia.bean.Channel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ChannelWrap {
    private String nodeId;
    private String nodeIdFromWeb;
    private String nodeName;
    private String alias;
    /**
     * Gson fills templetId from either key templetId or nodeModelId, and templetClass from
     * templetClass or infoModelId.
     */
    @SerializedName(value = "templetId", alternate = "nodeModelId")
    private String templetId;
    @SerializedName(value = "templetClass", alternate = "infoModelId")
    private String templetClass;
    private String parentId;
    private String nodeViews;
    private String nodeType;
    private List<ChannelWrap> childrens;
    private List<ContentWrap> infoChildrens;
    private List<AttributeWrap> nodeAttr;
    private String infoTotal;
    /**
     * Stays 0 for nodes built by Gson and is set to 1 by the map constructor. toChannel overwrites
     * each child's value with its parent's.
     */
    private int from;

    public ChannelWrap() {
    }

    /**
     * Builds the node from raw parsed maps. channel must hold numeric nodeId and parentId, and a
     * missing one throws NullPointerException. Gson decodes them as doubles, and intValue
     * truncates them, so 12.0 becomes "12". A missing nodeName becomes the text "null". Each attr
     * value must be a map whose attribute entry is a map holding attributeValue.
     */
    public ChannelWrap(LinkedTreeMap channel, LinkedTreeMap attr, String templetClass) {
        from = 1;
        this.templetClass = templetClass;
        nodeId = String.valueOf(((Number) channel.get("nodeId")).intValue());
        parentId = String.valueOf(((Number) channel.get("parentId")).intValue());
        nodeName = String.valueOf(channel.get("nodeName"));
        nodeAttr = new ArrayList<>();
        @SuppressWarnings("unchecked")
        Set<Map.Entry> set = attr.entrySet();
        for (Map.Entry entry : set) {
            String key = (String) entry.getKey();
            // String.valueOf turns a missing attributeValue into the text "null", which
            // getAttribute later treats as a non-blank value.
            String value = String.valueOf(((LinkedTreeMap) ((LinkedTreeMap) entry.getValue()).get("attribute")).get("attributeValue"));
            nodeAttr.add(new AttributeWrap(key, value));
        }
    }

    /**
     * Returns the value of the first attribute whose field code equals code, ignoring case, so
     * "COVERURL" matches coverurl. Returns null for a blank code, a null list or no match.
     */
    public String getAttribute(String code) {
        String value = null;
        if (StringUtils.isBlank(code) || nodeAttr == null) return value;
        for (AttributeWrap info : nodeAttr) {
            if (code.equalsIgnoreCase(info.getFieldCode())) {
                value = info.getAttributeValue();
                break;
            }
        }
        return value;
    }

    public Channel toChannel() {
        Channel channel = new Channel();
        channel.setIdFromWeb(nodeIdFromWeb);
        channel.setAlias(alias);
        channel.setType(nodeType);
        channel.setId(nodeId);
        channel.setName(nodeName);
        channel.setParentId(parentId);

        // Each non-blank image attribute overwrites the cover, so the last one found in this order
        // wins. For example, if coverurl and img_s are both set, img_s becomes the cover. A value
        // that does not start with http, in any case, gets a fixed portal host prepended; https
        // values also start with http and pass through unchanged.
        for (String code : Lists.newArrayList("coverurl", "img_l", "img_m", "img_s")) {
            String img = getAttribute(code);
            if (StringUtils.isNotBlank(img)) {
                if (!img.toLowerCase().startsWith("http")) {
                    img = "http://portal.example/" + img;
                    channel.setCover(img);
                } else channel.setCover(img);
            }
        }
        channel.setContentTotal(infoTotal);
        channel.setTemplate(templetClass);
        channel.setFrom(from);
        // Contents are appended to the list returned by channel.getContents(). A null or empty
        // infoChildrens adds nothing.
        if (infoChildrens != null && infoChildrens.size() > 0) {
            for (ContentWrap info : infoChildrens) {
                channel.getContents().add(info.toContent());
            }
        }
        if (childrens != null && childrens.size() > 0) {
            List<Channel> list = Lists.newArrayList();
            for (ChannelWrap childChannel : childrens) {
                // The child's own from value is overwritten before it converts, so a whole subtree
                // ends up with the root's value. The recursion goes as deep as the tree does.
                childChannel.setFrom(channel.getFrom());
                list.add(childChannel.toChannel());
            }
            channel.setChannels(list);
        }
        // An empty attribute list is not copied, which leaves the Channel's attribute list unset.
        if (nodeAttr != null && nodeAttr.size() > 0) channel.setNodeAttr(nodeAttr);
        return channel;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeIdFromWeb() {
        return nodeIdFromWeb;
    }

    public void setNodeIdFromWeb(String nodeIdFromWeb) {
        this.nodeIdFromWeb = nodeIdFromWeb;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTempletId() {
        return templetId;
    }

    public void setTempletId(String templetId) {
        this.templetId = templetId;
    }

    public String getTempletClass() {
        return templetClass;
    }

    public void setTempletClass(String templetClass) {
        this.templetClass = templetClass;
    }

    public String getNodeViews() {
        return nodeViews;
    }

    public void setNodeViews(String nodeViews) {
        this.nodeViews = nodeViews;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public List<ChannelWrap> getChildrens() {
        return childrens;
    }

    public void setChildrens(List<ChannelWrap> childrens) {
        this.childrens = childrens;
    }

    public List<ContentWrap> getInfoChildrens() {
        return infoChildrens;
    }

    public void setInfoChildrens(List<ContentWrap> infoChildrens) {
        this.infoChildrens = infoChildrens;
    }

    public List<AttributeWrap> getNodeAttr() {
        return nodeAttr;
    }

    public void setNodeAttr(List<AttributeWrap> nodeAttr) {
        this.nodeAttr = nodeAttr;
    }

    public String getInfoTotal() {
        return infoTotal;
    }

    public void setInfoTotal(String infoTotal) {
        this.infoTotal = infoTotal;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
