/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.melrinia.event;

public class EventXiaoShuo {
}
