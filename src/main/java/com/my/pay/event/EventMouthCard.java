package com.my.pay.event;

/**
 * Payment result flag; PayZFBActivity posts true on success and false on failure.
 */
public class EventMouthCard {

    public boolean status;

    public EventMouthCard(boolean status) {
        this.status = status;
    }
}
