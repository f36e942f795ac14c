/*
 * Carries one type string, stored unchanged from the constructor.
 */
package com.melrinia.event;

/**wifi连接状态改变post，用以更新连接状态显示
 */
public class EventWifiChange {
    public String type;

    public EventWifiChange(String type) {
        this.type = type;
    }
}
