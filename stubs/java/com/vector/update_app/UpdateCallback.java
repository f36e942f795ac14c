/*
 * Stand-in for update-app's UpdateCallback: the type UpdateAppManager.checkNewApp takes. Written
 * for this app's calls; not the original library.
 */
package com.vector.update_app;

public class UpdateCallback {
}
