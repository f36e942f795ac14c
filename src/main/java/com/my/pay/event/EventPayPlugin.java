package com.my.pay.event;

/**
 * Payment outcome event; PayZFBActivity posts "1" on success and "-1" on failure.
 */
public class EventPayPlugin {
    public String status;

    public EventPayPlugin(String status) {
        this.status = status;
    }
}
