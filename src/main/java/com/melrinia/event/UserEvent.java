package com.melrinia.event;

/**登出，清除缓存
 */
public class UserEvent {
}
