package com.melrinia.response;

/**
 * Answer of QueryNovelVip: with status 0, data is the user's novel month card, or null when the
 * user has none.
 */
public class ResMouthCard {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
    }
}
