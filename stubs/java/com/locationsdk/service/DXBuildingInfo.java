/*
 * Stand-in for the Daxi SDK's DXBuildingInfo: a building (station) id and its Chinese name.
 * Written for this app's calls; not the original library.
 */
package com.locationsdk.service;

public class DXBuildingInfo {
    private String bdid;
    private String cn_name;

    public String getBdid() {
        return bdid;
    }

    public String getCn_name() {
        return cn_name;
    }
}
