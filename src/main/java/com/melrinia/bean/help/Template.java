/*
 * Enumerates page templates, each pairing a numeric string code with a display name; the codes run
 * from "1" to "13", and "6" is not used.
 */
package com.melrinia.bean.help;

public enum Template {
    /**
     * 模板
     */
    NEWS("1", "新闻"),
    MOVIE("2", "电影"),
    NOVEL("3", "小说"),
    APP("4", "应用"),
    INDEX("5", "首页"),
    HOTEL("7", "酒店"),
    MALL("8", "商城"),
    GAME("9", "游戏"),
    CAR("10", "约车"),
    TRAVEL("11", "旅游"),
    GENERAL("12", "通用"),
    TRAVAL2("13", "旅游");
    private String value;
    private String name;

    Template(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Names are not unique: TRAVEL and TRAVAL2 return the same name, so only the value identifies
     * a constant.
     */
    public String getName() {
        return name;
    }
}
