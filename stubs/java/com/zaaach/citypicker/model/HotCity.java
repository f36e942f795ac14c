/*
 * Stand-in for CityPicker's HotCity: the app only declares a List<HotCity>. Written for this app's
 * use; not the original library.
 */
package com.zaaach.citypicker.model;

public class HotCity {
}
