/*
 * Stand-in for update-app's UpdateAppBean: the facts of an available update. Written for this
 * app's calls; not the original library.
 */
package com.vector.update_app;

public class UpdateAppBean {
    private String newVersion;
    private String targetSize;
    private String updateLog;

    public String getNewVersion() {
        return newVersion;
    }

    public String getTargetSize() {
        return targetSize;
    }

    public String getUpdateLog() {
        return updateLog;
    }
}
