package com.melrinia.bean.wrap;

import com.melrinia.bean.User;

/**
 * Answer of login, loginAgent and refreshToken: the access token, its expiry in epoch
 * milliseconds and the user.
 */
public class LoginWrap {
    private String token;
    private long expireAt;
    private User user;

    public String getToken() {
        return token;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public User getUser() {
        return user;
    }
}
