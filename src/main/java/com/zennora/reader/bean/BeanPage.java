package com.zennora.reader.bean;

/**
 * One screen page of a chapter's text, as split by MyTextView.
 */
public class BeanPage {

    /** index of the chapter in the reader's chapter list */
    private int index;
    private String title;
    private String con;
    /** page number within the chapter, from 0 */
    private int pagerNumber;

    public BeanPage(int index, String title, String con) {
        this.index = index;
        this.title = title;
        this.con = con;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getCon() {
        return con;
    }

    public int getPagerNumber() {
        return pagerNumber;
    }

    public void setPagerNumber(int pagerNumber) {
        this.pagerNumber = pagerNumber;
    }
}
