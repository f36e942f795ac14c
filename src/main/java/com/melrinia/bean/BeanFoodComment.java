/*
 * Serializable data holder for one comment: an id, a user name, a long time value, an int rating
 * and two text fields. Each field has a plain getter and setter that store and return the value as
 * given, with no checks or conversion.
 */
package com.melrinia.bean;

import java.io.Serializable;

public class BeanFoodComment implements Serializable {

    private String evaluateId;
    private String userName;
    /**
     * A long whose unit this class does not fix; it starts at 0 until set.
     */
    private long evaluateTime;
    private int evaluateValue;
    /**
     * Both content fields start null and are stored independently of each other.
     */
    private String evaluateContent1;
    private String evaluateContent2;

    public String getEvaluateId() {
        return evaluateId;
    }

    public void setEvaluateId(String evaluateId) {
        this.evaluateId = evaluateId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(long evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    public int getEvaluateValue() {
        return evaluateValue;
    }

    public void setEvaluateValue(int evaluateValue) {
        this.evaluateValue = evaluateValue;
    }

    public String getEvaluateContent1() {
        return evaluateContent1;
    }

    public void setEvaluateContent1(String evaluateContent1) {
        this.evaluateContent1 = evaluateContent1;
    }

    public String getEvaluateContent2() {
        return evaluateContent2;
    }

    public void setEvaluateContent2(String evaluateContent2) {
        this.evaluateContent2 = evaluateContent2;
    }
}
