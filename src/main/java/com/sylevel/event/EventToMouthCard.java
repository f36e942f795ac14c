/*
 * Event class with no fields whose type alone signals that a month card must be opened.
 */
package com.sylevel.event;

/**
 * Description:需要开通月卡
 */
public class EventToMouthCard {

    public EventToMouthCard() {
    }
}
