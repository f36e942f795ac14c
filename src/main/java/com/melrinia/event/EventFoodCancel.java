/*
 * Pairs an id with a code; the constructor takes id first.
 */
package com.melrinia.event;

/**app_food取消订单通知eventbus
 */
public class EventFoodCancel {
    public String code;
    public String id;

    public EventFoodCancel(String id,String code) {
        this.id = id;
        this.code = code;
    }
}
