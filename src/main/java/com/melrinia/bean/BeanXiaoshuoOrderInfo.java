/*
 * Holds one novel purchase order with every value as text. Each field starts as an empty string,
 * so a getter returns "" rather than null unless null is assigned later. Only the state has a
 * setter.
 */
package com.melrinia.bean;

/**
 * One purchase order of a novel (QueryXiaoshuoOrderInfo). orderState: 0 unpaid, 1 paid,
 * 2 cancelled, 9 done.
 */
public class BeanXiaoshuoOrderInfo {
    private String orderId = "";
    private String orderCode = "";
    private String orderTitle = "";
    private String orderState = "";
    private String orderTime = ""; // epoch ms as text
    private String price = "";

    public String getOrderId() {
        return orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getOrderState() {
        return orderState;
    }

    /**
     * Expects one of the codes listed above, e.g. "2".
     */
    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPrice() {
        return price;
    }
}
