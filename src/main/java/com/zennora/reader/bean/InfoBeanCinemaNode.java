/*
 * Plain holder for one info record, with every field stored as a string. The fields cover ids,
 * title and subtitle, link and path settings, source and author, status flags, validity dates,
 * audit fields and five generic flags. Each field starts as the empty string, so getters return ""
 * rather than null until a setter runs. Setters store their argument as given, including null. No
 * method validates, trims or converts a value.
 */
package com.zennora.reader.bean;

public class InfoBeanCinemaNode {

    /**
     * infoId and nodeId are independent strings; nothing here ties this record to a BeanNovel node
     * with the same id.
     */
    private String infoId = "";
    private String orgId = "";
    private String nodeId = "";
    /**
     * priority is text, so sorting records by it compares characters, and "10" comes before "9"
     * unless the caller parses it first.
     */
    private String priority = "";
    private String resourcesUsableFlag = "";
    private String infoTitle = "";
    private String infoSubtitle = "";
    private String infoLink = "";
    /**
     * isNewWindow and the other is-prefixed fields are strings, not booleans, so callers compare
     * them as text; the empty default equals no non-empty flag value.
     */
    private String isNewWindow = "";
    private String infoPath = "";
    private String infoTemplet = "";
    private String metaDescription = "";
    private String infoSource = "";
    private String infoSourceUrl = "";
    private String infoAuthor = "";
    private String isImage = "";
    private String isFile = "";
    private String isAllowComment = "";
    private String infoStatus = "";
    private String infoUpTime = "";
    private String infoWxamineType = "";
    /**
     * itartDate and stopDate are plain strings with no date parsing, so checking whether a record
     * falls within its valid period is left to the caller.
     */
    private String itartDate = "";
    private String stopDate = "";
    private String validFlag = "";
    private String versionNo = "";
    private String publishState = "";
    private String createDate = "";
    private String operatorId = "";
    private String lastModifyDate = "";
    private String lastOperatorId = "";
    /**
     * flag1 to flag5 carry no fixed meaning in this class; each is an independent string with the
     * same empty default.
     */
    private String flag1 = "";
    private String flag2 = "";
    private String flag3 = "";
    private String flag4 = "";
    private String flag5 = "";


    public String getInfoId() {
        // Returns "" for a fresh object, never null, unless setInfoId was called with null.
        return infoId;
    }

    public void setInfoId(String infoId) {
        // Stores the value unchanged, with no check for empty or duplicate ids.
        this.infoId = infoId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getResourcesUsableFlag() {
        return resourcesUsableFlag;
    }

    public void setResourcesUsableFlag(String resourcesUsableFlag) {
        this.resourcesUsableFlag = resourcesUsableFlag;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public String getInfoSubtitle() {
        return infoSubtitle;
    }

    public void setInfoSubtitle(String infoSubtitle) {
        this.infoSubtitle = infoSubtitle;
    }

    public String getInfoLink() {
        return infoLink;
    }

    public void setInfoLink(String infoLink) {
        this.infoLink = infoLink;
    }

    public String getIsNewWindow() {
        return isNewWindow;
    }

    public void setIsNewWindow(String isNewWindow) {
        this.isNewWindow = isNewWindow;
    }

    public String getInfoPath() {
        return infoPath;
    }

    public void setInfoPath(String infoPath) {
        this.infoPath = infoPath;
    }

    public String getInfoTemplet() {
        return infoTemplet;
    }

    public void setInfoTemplet(String infoTemplet) {
        this.infoTemplet = infoTemplet;
    }

    public String getMetaDescription() {
        // Holds free text with no length limit or format enforced here.
        return metaDescription;
    }

    public void setMetaDescription(String metaDescription) {
        this.metaDescription = metaDescription;
    }

    public String getInfoSource() {
        return infoSource;
    }

    public void setInfoSource(String infoSource) {
        this.infoSource = infoSource;
    }

    public String getInfoSourceUrl() {
        return infoSourceUrl;
    }

    public void setInfoSourceUrl(String infoSourceUrl) {
        this.infoSourceUrl = infoSourceUrl;
    }

    public String getInfoAuthor() {
        return infoAuthor;
    }

    public void setInfoAuthor(String infoAuthor) {
        this.infoAuthor = infoAuthor;
    }

    public String getIsImage() {
        return isImage;
    }

    public void setIsImage(String isImage) {
        this.isImage = isImage;
    }

    public String getIsFile() {
        return isFile;
    }

    public void setIsFile(String isFile) {
        this.isFile = isFile;
    }

    public String getIsAllowComment() {
        return isAllowComment;
    }

    public void setIsAllowComment(String isAllowComment) {
        this.isAllowComment = isAllowComment;
    }

    public String getInfoStatus() {
        return infoStatus;
    }

    public void setInfoStatus(String infoStatus) {
        this.infoStatus = infoStatus;
    }

    public String getInfoUpTime() {
        return infoUpTime;
    }

    public void setInfoUpTime(String infoUpTime) {
        this.infoUpTime = infoUpTime;
    }

    public String getInfoWxamineType() {
        return infoWxamineType;
    }

    public void setInfoWxamineType(String infoWxamineType) {
        this.infoWxamineType = infoWxamineType;
    }

    public String getItartDate() {
        return itartDate;
    }

    public void setItartDate(String itartDate) {
        this.itartDate = itartDate;
    }

    public String getStopDate() {
        return stopDate;
    }

    public void setStopDate(String stopDate) {
        this.stopDate = stopDate;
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
        // versionNo is text, so equality checks work on the raw string, but ordering versions
        // needs parsing by the caller.
        this.versionNo = versionNo;
    }

    public String getPublishState() {
        return publishState;
    }

    public void setPublishState(String publishState) {
        this.publishState = publishState;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getLastModifyDate() {
        return lastModifyDate;
    }

    public void setLastModifyDate(String lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }

    public String getLastOperatorId() {
        // operatorId and lastOperatorId are separate fields, and nothing here fills them in
        // automatically when the record changes.
        return lastOperatorId;
    }

    public void setLastOperatorId(String lastOperatorId) {
        this.lastOperatorId = lastOperatorId;
    }

    public String getFlag1() {
        return flag1;
    }

    public void setFlag1(String flag1) {
        this.flag1 = flag1;
    }

    public String getFlag2() {
        return flag2;
    }

    public void setFlag2(String flag2) {
        this.flag2 = flag2;
    }

    public String getFlag3() {
        return flag3;
    }

    public void setFlag3(String flag3) {
        this.flag3 = flag3;
    }

    public String getFlag4() {
        return flag4;
    }

    public void setFlag4(String flag4) {
        this.flag4 = flag4;
    }

    public String getFlag5() {
        return flag5;
    }

    public void setFlag5(String flag5) {
        // Like every setter here, this accepts null, after which getFlag5 returns null instead of
        // the empty default.
        this.flag5 = flag5;
    }
}
