package com.melrinia.bean;

import java.util.Date;

/**
 * The logged-in user as the user service returns it; App keeps it as JSON under "key_user".
 */
public class User {
    private String id;
    private String name;
    private String avatar;
    private String phone;
    private String gender;
    private Date birthday;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * One of the Gender values, or null when not chosen.
     */
    public String getGender() {
        return gender;
    }

    public Date getBirthday() {
        return birthday;
    }
}
