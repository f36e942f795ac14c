/*
 * Declares a single constant, TRACE, and no fields or methods.
 */
package com.melrinia.event;

public enum EventType {
    TRACE
}
