/*
 * Holds one catering order: its ids, order and service days, the train and shop it belongs to, its
 * state, a total in fen, the time limit for paying and the product lines. Only the id and the
 * state have setters, so code outside the class can change nothing else.
 */
package com.melrinia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A catering order in the user's order list (ResGetFoodOrders). Prices are in fen.
 */
public class BeanFoodOrder implements Serializable {
    private String orderId;
    private String orderCode;
    private String orderDay; // yyyyMMdd
    private String serviceDate; // yyyyMMdd
    private String boardTrainCode;
    private String companyId;
    private String companyAbbreviation;
    private String merchantPicUrl;
    private String orderState; // see ResFoodOrderInfo for the state codes
    /**
     * Whole fen as an int, e.g. 2350 is 23.50 yuan after dividing by 100.
     */
    private int orderTotalPrice;
    private long payOutTime; // epoch ms after which an unpaid order is cancelled
    /**
     * Has no default, so it stays null until a list is assigned; check it before iterating.
     */
    private List<BeanFoodProduct> pdetailList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderDay() {
        return orderDay;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public String getBoardTrainCode() {
        return boardTrainCode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyAbbreviation() {
        return companyAbbreviation;
    }

    public String getMerchantPicUrl() {
        return merchantPicUrl;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public int getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public long getPayOutTime() {
        return payOutTime;
    }

    public List<BeanFoodProduct> getPdetailList() {
        return pdetailList;
    }
}
