package com.melrinia.bean.help;

/**
 * User gender: getValue() is the code the user service stores, toString() the label shown.
 */
public enum Gender {
    MALE("1", "男"),
    FEMALE("2", "女"),
    OTHER("0", "保密");
    private String value;
    private String name;

    Gender(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name;
    }
}
