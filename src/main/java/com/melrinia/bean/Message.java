package com.melrinia.bean;

import java.util.Date;

/**
 * A push message kept in the message list (cached as JSON). changeSeat holds the push's extras,
 * the seat-change details when the push is about a seat change.
 */
public class Message {
    private String content;
    private String changeSeat;
    private Date createDate;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setChangeSeat(String changeSeat) {
        this.changeSeat = changeSeat;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
