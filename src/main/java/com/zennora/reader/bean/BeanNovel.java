/*
 * Plain holder for one node record: its id, name, parent, URLs, flags, counters and timestamps,
 * all as text, plus a list of NodeAttrBean attribute entries. Every string field starts as the
 * empty string, so a read before any set gives "" rather than null. nodeAttr has no default and
 * stays null until setNodeAttr is called. No method checks or converts its input.
 */
package com.zennora.reader.bean;

import java.util.List;

public class BeanNovel {

    /**
     * Only these initializers keep the fields non-null. Each setter stores whatever it receives,
     * so passing null undoes the empty-string default.
     */
    private String nodeId = "";
    private String nodeName = "";
    private String templetId = "";
    private String pageUrl = "";
    private String turnUrl = "";
    private String isRoot = "";
    private String isShow = "";
    private String homeFlag = "";
    private String commentsInfo = "";
    private String infoRefers = "";
    /**
     * Held as text like the other counters and times, so any arithmetic, date handling or numeric
     * ordering needs parsing by the caller.
     */
    private String nodeViews = "";
    private String fromChannel = "";
    private String fromTime = "";
    private String nodeState = "";
    private String validFlag = "";
    private String versionNo = "";
    private String createTime = "";
    private String operatorId = "";
    private String lastModifyTime = "";
    private String lastOperatorId = "";
    /**
     * Stored as a plain string with no reference to any other BeanNovel object; resolving the
     * parent is up to the caller.
     */
    private String parentId = "";
    /**
     * Compared as a string, this sequence orders by characters, so "10" sorts before "9" unless
     * the caller parses it first.
     */
    private String nodeSequence = "";
    /**
     * Left null by default, unlike the string fields, so callers must check for null before
     * iterating it.
     */
    private List<NodeAttrBean> nodeAttr;

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getTempletId() {
        return templetId;
    }

    public void setTempletId(String templetId) {
        this.templetId = templetId;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getTurnUrl() {
        return turnUrl;
    }

    public void setTurnUrl(String turnUrl) {
        this.turnUrl = turnUrl;
    }

    public String getIsRoot() {
        // isRoot is a string, not a boolean, so callers compare it as text rather than test it
        // directly.
        return isRoot;
    }

    public void setIsRoot(String isRoot) {
        this.isRoot = isRoot;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getHomeFlag() {
        return homeFlag;
    }

    public void setHomeFlag(String homeFlag) {
        this.homeFlag = homeFlag;
    }

    public String getCommentsInfo() {
        return commentsInfo;
    }

    public void setCommentsInfo(String commentsInfo) {
        this.commentsInfo = commentsInfo;
    }

    public String getInfoRefers() {
        return infoRefers;
    }

    public void setInfoRefers(String infoRefers) {
        this.infoRefers = infoRefers;
    }

    public String getNodeViews() {
        return nodeViews;
    }

    public void setNodeViews(String nodeViews) {
        this.nodeViews = nodeViews;
    }

    public String getFromChannel() {
        return fromChannel;
    }

    public void setFromChannel(String fromChannel) {
        this.fromChannel = fromChannel;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getNodeState() {
        return nodeState;
    }

    public void setNodeState(String nodeState) {
        this.nodeState = nodeState;
    }

    public String getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(String validFlag) {
        this.validFlag = validFlag;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getLastOperatorId() {
        return lastOperatorId;
    }

    public void setLastOperatorId(String lastOperatorId) {
        this.lastOperatorId = lastOperatorId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getNodeSequence() {
        return nodeSequence;
    }

    public void setNodeSequence(String nodeSequence) {
        this.nodeSequence = nodeSequence;
    }

    public List<NodeAttrBean> getNodeAttr() {
        // Returns the stored list itself, so changes made through it show in this bean.
        return nodeAttr;
    }

    public void setNodeAttr(List<NodeAttrBean> nodeAttr) {
        // Keeps the caller's list reference as given; null is accepted and returns the field to
        // its unset state.
        this.nodeAttr = nodeAttr;
    }

    /**
     * One attribute entry of a node. Its four strings also default to empty and are stored without
     * checks.
     */
    public static class NodeAttrBean {
        private String nodeAttributeId = "";
        private String attributeDefineId = "";
        /**
         * fieldCode and attributeValue are separate strings. Finding an attribute by code means
         * scanning the list, because no lookup is provided here.
         */
        private String fieldCode = "";
        private String attributeValue = "";

        public String getNodeAttributeId() {
            return nodeAttributeId;
        }

        public void setNodeAttributeId(String nodeAttributeId) {
            this.nodeAttributeId = nodeAttributeId;
        }

        public String getAttributeDefineId() {
            return attributeDefineId;
        }

        public void setAttributeDefineId(String attributeDefineId) {
            this.attributeDefineId = attributeDefineId;
        }

        public String getFieldCode() {
            return fieldCode;
        }

        public void setFieldCode(String fieldCode) {
            this.fieldCode = fieldCode;
        }

        public String getAttributeValue() {
            return attributeValue;
        }

        public void setAttributeValue(String attributeValue) {
            this.attributeValue = attributeValue;
        }
    }
}
