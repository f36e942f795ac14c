/*
 * Declares an empty public class with no fields or methods.
 */
package com.melrinia.view.dao;

public class ZhiDingJump {
}
