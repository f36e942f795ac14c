/*
 * Carries one created catering order from the server answer to the pay screen, and the order
 * screens fill the same object by hand through the setters. Being Serializable lets it travel as
 * an Intent or Bundle extra. orderCode has a getter but no setter, so instances built by the app
 * leave it null.
 */
package com.melrinia.bean.wrap;

import java.io.Serializable;

/**
 * Answer of foodCreateOrder, also filled by the order screens to open the pay screen. companyIcon
 * and des (the product names) are set by the app. Prices are in fen.
 */
public class ResCreateFoodOrder implements Serializable {
    /**
     * Server-side order key; the order screens set it themselves when they build the object
     * instead of receiving it.
     */
    private String orderId;
    private String orderCode;
    private String companyId;
    private String companyAbbreviation;
    private String companyIcon;
    private String des;
    private int orderTotalPrice;
    /**
     * Pay deadline as an absolute instant, not a duration, so a countdown is payOutTime minus the
     * current time in epoch milliseconds.
     */
    private long payOutTime; // epoch ms

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyAbbreviation() {
        return companyAbbreviation;
    }

    public void setCompanyAbbreviation(String companyAbbreviation) {
        this.companyAbbreviation = companyAbbreviation;
    }

    public String getCompanyIcon() {
        return companyIcon;
    }

    public void setCompanyIcon(String companyIcon) {
        this.companyIcon = companyIcon;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public void setOrderTotalPrice(int orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    public long getPayOutTime() {
        return payOutTime;
    }

    public void setPayOutTime(long payOutTime) {
        this.payOutTime = payOutTime;
    }
}
