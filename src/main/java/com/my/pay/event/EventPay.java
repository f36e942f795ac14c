package com.my.pay.event;

/**
 * Success event with the paid order id and product codes; orderId comes first.
 */
public class EventPay {
    public String productIds;
    public String orderId;

    public EventPay(String orderId,String productIds) {
        this.productIds = productIds;
        this.orderId = orderId;
    }
}
