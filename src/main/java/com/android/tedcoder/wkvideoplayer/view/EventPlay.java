/*
 * Declares a public class with no fields or methods, carrying no state or behavior.
 */
package com.android.tedcoder.wkvideoplayer.view;

public class EventPlay {
}
