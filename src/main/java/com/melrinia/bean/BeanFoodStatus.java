package com.melrinia.bean;

/**
 * One step of a catering order's history (foodGetOrderLog).
 */
public class BeanFoodStatus {
    private String orderStatus; // order state code, see ResFoodOrderInfo
    private String operateTime; // epoch ms as text

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOperateTime() {
        return operateTime;
    }
}
