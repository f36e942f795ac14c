/*
 * Plain data holders for a three-level nested record: an outer envelope holds a timestamp, a
 * status code and one DataBeanX. The DataBeanX holds an image URL string, a total count and a list
 * of DataBean nodes, and each node can hold a list of ChildrensBean children and a list of
 * NodeAttrBean attribute entries. Reaching a node therefore takes getData().getData().get(i).
 * Every method only stores or returns one field, so no call order matters and nothing is checked,
 * defaulted or derived. Unset object and list fields stay null, and unset numbers stay 0.
 */
package com.melrinia.bean.wrap;

import java.util.List;

/**
 * Outer envelope; all of its state lives in three fields, and each accessor pair reads or replaces
 * exactly one of them.
 */
public class NodeAttr {

    /**
     * Kept as text exactly as given; nothing here parses or validates it.
     */
    private String timestamp;
    /**
     * Primitive int, so an instance whose status was never set reports 0, which callers cannot
     * tell apart from an explicit 0.
     */
    private int status;
    /**
     * Single nested payload that the implicit constructor does not create, so it stays null until
     * setData is called.
     */
    private DataBeanX data;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored DataBeanX itself, so changes made through it are seen by every holder of
     * this envelope; null if never set.
     */
    public DataBeanX getData() {
        return data;
    }

    /**
     * Replaces the payload reference; the previous DataBeanX is no longer reachable from this
     * envelope.
     */
    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Middle layer between the envelope and the node list.
     */
    public static class DataBeanX {

        /**
         * One string for the whole payload; DataBean has no field of its own like it.
         */
        private String imgurl;
        /**
         * Stored independently of the list below, and setting one does not change the other: after
         * setTotalCount(20) with a five-element list, getTotalCount() is 20 while getData().size()
         * is 5.
         */
        private int totalCount;
        /**
         * Null until set, so an empty list and a missing list are distinct states that callers
         * must both handle before iterating.
         */
        private List<DataBean> data;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing elements through the
         * result changes this object.
         */
        public List<DataBean> getData() {
            return data;
        }

        /**
         * Keeps the caller's reference, so later edits the caller makes to that list also show up
         * here.
         */
        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One node record. Its flag-like fields (isRoot, isShow, homeFlag, validFlag and others)
         * are Strings rather than booleans, so any value is stored verbatim and callers must
         * compare text, for example with equals, instead of testing truth.
         */
        public static class DataBean {

            private String nodeId;
            private String nodeName;
            private String templetId;
            private String isRoot;
            private String isShow;
            private String homeFlag;
            private String infoRefers;
            private String nodeViews;
            private String nodeState;
            private String validFlag;
            private String versionNo;
            /**
             * Primitive long, so an unset creation time reads as 0 rather than null; the same
             * holds for lastModifyTime.
             */
            private long createTime;
            private String operatorId;
            private long lastModifyTime;
            private String lastOperatorId;
            /**
             * Links to another node only by identifier text; nothing in this class looks the
             * parent up or checks that it exists.
             */
            private String parentId;
            /**
             * Held as text; nothing here sorts nodes by it, so list order is whatever order the
             * caller stored.
             */
            private String nodeSequence;
            private String templetClass;
            private String nodeType;
            private String alias;
            private String fromChannel;
            /**
             * Child records of this node, held as a separate type; null when never set.
             */
            private List<ChildrensBean> childrens;
            /**
             * Attribute entries attached to this node, each carrying three identifier strings.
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

            public String getIsRoot() {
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

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getOperatorId() {
                return operatorId;
            }

            public void setOperatorId(String operatorId) {
                this.operatorId = operatorId;
            }

            public long getLastModifyTime() {
                return lastModifyTime;
            }

            public void setLastModifyTime(long lastModifyTime) {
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

            public String getTempletClass() {
                return templetClass;
            }

            public void setTempletClass(String templetClass) {
                this.templetClass = templetClass;
            }

            public String getNodeType() {
                return nodeType;
            }

            public void setNodeType(String nodeType) {
                this.nodeType = nodeType;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public String getFromChannel() {
                return fromChannel;
            }

            public void setFromChannel(String fromChannel) {
                this.fromChannel = fromChannel;
            }

            /**
             * Returns the live list, so edits through it alter this node's children.
             */
            public List<ChildrensBean> getChildrens() {
                return childrens;
            }

            public void setChildrens(List<ChildrensBean> childrens) {
                this.childrens = childrens;
            }

            public List<NodeAttrBean> getNodeAttr() {
                return nodeAttr;
            }

            /**
             * Stores the given list reference as is; passing null returns the attributes to the
             * unset state.
             */
            public void setNodeAttr(List<NodeAttrBean> nodeAttr) {
                this.nodeAttr = nodeAttr;
            }

            /**
             * Has the same first nineteen fields, with the same names and types, as DataBean, but
             * no alias, fromChannel, childrens or nodeAttr. A child therefore cannot carry its own
             * children or attributes, and the modelled tree stops one level below each DataBean.
             * With no shared supertype, turning a child into a DataBean means copying the shared
             * fields one by one.
             */
            public static class ChildrensBean {

                private String nodeId;
                private String nodeName;
                private String templetId;
                private String isRoot;
                private String isShow;
                private String homeFlag;
                private String infoRefers;
                private String nodeViews;
                private String nodeState;
                private String validFlag;
                private String versionNo;
                /**
                 * As in DataBean, an unset long reads as 0.
                 */
                private long createTime;
                private String operatorId;
                private long lastModifyTime;
                private String lastOperatorId;
                /**
                 * Holds the parent's identifier as text; for a child listed under a DataBean,
                 * nothing forces it to match that DataBean's nodeId.
                 */
                private String parentId;
                private String nodeSequence;
                private String templetClass;
                private String nodeType;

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

                public String getIsRoot() {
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

                public long getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(long createTime) {
                    this.createTime = createTime;
                }

                public String getOperatorId() {
                    return operatorId;
                }

                public void setOperatorId(String operatorId) {
                    this.operatorId = operatorId;
                }

                public long getLastModifyTime() {
                    return lastModifyTime;
                }

                public void setLastModifyTime(long lastModifyTime) {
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

                public String getTempletClass() {
                    return templetClass;
                }

                public void setTempletClass(String templetClass) {
                    this.templetClass = templetClass;
                }

                public String getNodeType() {
                    return nodeType;
                }

                public void setNodeType(String nodeType) {
                    this.nodeType = nodeType;
                }
            }

            /**
             * Attribute entry made of three string identifiers with no behaviour; nothing here
             * links attributeDefineId to any definition.
             */
            public static class NodeAttrBean {

                private String nodeAttributeId;
                private String attributeDefineId;
                private String fieldCode;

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
            }
        }
    }
}
