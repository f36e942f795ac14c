package com.melrinia.util;

/**
 * Context object the Cordova plugins create for each call; it carries no state.
 */
public class CordovaContest {
}
