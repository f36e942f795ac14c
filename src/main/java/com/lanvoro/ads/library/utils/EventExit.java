/*
 * Declares an empty class; its instances carry no data, only their type.
 */
package com.lanvoro.ads.library.utils;

public class EventExit {

}
