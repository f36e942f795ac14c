/*
 * Event class with no fields whose type alone signals that login is needed.
 */
package com.sylevel.event;

/**
 * Description: 需要登陆
 */
public class EventToLogin {

    public EventToLogin() {
    }
}
