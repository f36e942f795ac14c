package com.melrinia.event;

/**登出
 */
public class EventExit {
}
