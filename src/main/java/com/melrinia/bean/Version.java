package com.melrinia.bean;

/**
 * Answer of checkVersion: the newest version ("x.y.z"), its download page and the update mode
 * statue ("0" none, "1" optional, "2" forced).
 */
public class Version {
    private String version;
    private String statue;
    private String uploadUrl;

    public String getVersion() {
        return version;
    }

    public String getStatue() {
        return statue;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
