package com.melrinia.bean.help;

/**
 * Node types of the CMS channel tree, compared case-insensitively with Channel.getType().
 */
public enum ChannelType {
    NORMAL("normal"),
    BANNER("banner"),
    RECOMMEND("recommend"),
    VIDEO("video");
    private String value;

    ChannelType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
