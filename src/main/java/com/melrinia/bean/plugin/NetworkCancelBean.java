/*
 * Holds a single cancel tag string, the same kind of field that NetworkStartBean carries.
 */
package com.melrinia.bean.plugin;

public class NetworkCancelBean {
    public String cancelTag;
}
