/*
 * Holds one novel month-card order with every value as mutable text: ids, name, state, product,
 * total price and three epoch-millisecond times. Numbers must be parsed before use, e.g. a total
 * of "1500" fen gives 1500 / 100 = 15.00 yuan after Integer.parseInt.
 */
package com.melrinia.bean;

/**
 * A novel month-card order of the user, built from the month-card order list; every value is
 * kept as text.
 */
public class MyNovelMonthCard {
    private String orderId;
    private String orderCode;
    private String orderName;
    private String orderState;
    /**
     * Has a setter but no getter, so outside code can store it but not read it back.
     */
    private String productId;
    private String orderTotalPrice; // fen
    /**
     * Parse with Long.parseLong before building a Date; null or empty text makes that call throw
     * NumberFormatException.
     */
    private String startDate; // epoch ms
    /**
     * The span is endDate minus startDate in ms, e.g. 2592000000 ms is 30 days.
     */
    private String endDate; // epoch ms
    private String createDate; // epoch ms

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public void setOrderTotalPrice(String orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
