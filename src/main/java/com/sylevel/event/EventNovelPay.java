/*
 * Event that carries the product codes and price of a novel payment, both as strings.
 */
package com.sylevel.event;

/**
 * Description:小说支付
 */
public class EventNovelPay {
    public String productCodes;
    public String price;

    public EventNovelPay(String productCodes, String price) {
        this.productCodes = productCodes;
        this.price = price;
    }

}
