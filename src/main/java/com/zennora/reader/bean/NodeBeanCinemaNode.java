package com.zennora.reader.bean;

/**
 * A film series node of the cinema channel.
 */
public class NodeBeanCinemaNode {

    private String nodeId;
    private String parentId;
    private String nodeName;

    public String getNodeId() {
        return nodeId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getNodeName() {
        return nodeName;
    }
}
