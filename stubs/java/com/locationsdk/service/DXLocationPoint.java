/*
 * Stand-in for the Daxi SDK's DXLocationPoint: one indoor position. This build never produces
 * one. Written for this app's calls; not the original library.
 */
package com.locationsdk.service;

public class DXLocationPoint {
    private double latitude;
    private double longitude;
    private int type;
    private String flootId;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getType() {
        return type;
    }

    public String getFlootId() {
        return flootId;
    }
}
