/*
 * Mutable holder that WifiService shares as one static instance and posts on EventBus, carrying
 * the train Wi-Fi flag and the last usage counts.
 */
package com.melrinia.service;

public class WifiState {
    public boolean gwifi;//G-WIFI
    public boolean CRNeT_WiFi = false;//是否处于CRNeT-WiFi
    public int usedBytes;//已使用流量
    public int overBytes;//超出流量

    @Override
    public String toString() {
        return "WifiState{" +
                "gwifi=" + gwifi +
                ", CRNeT_WiFi=" + CRNeT_WiFi +
                ", usedBytes=" + usedBytes +
                ", overBytes=" + overBytes +
                '}';
    }
}
