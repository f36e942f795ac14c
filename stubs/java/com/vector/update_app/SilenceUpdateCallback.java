/*
 * Stand-in for update-app's SilenceUpdateCallback: showDialog would be called with a downloaded
 * update; this build never finds one. Written for this app's calls; not the original library.
 */
package com.vector.update_app;

import java.io.File;

public class SilenceUpdateCallback extends UpdateCallback {
    protected void showDialog(UpdateAppBean updateApp, UpdateAppManager updateAppManager, File appFile) {
    }
}
