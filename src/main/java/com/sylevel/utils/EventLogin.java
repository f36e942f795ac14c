/*
 * Event carrying whether the user is logged in.
 */
package com.sylevel.utils;

public class EventLogin {

    public boolean login;

    public EventLogin(boolean login) {
        this.login = login;
    }
}
