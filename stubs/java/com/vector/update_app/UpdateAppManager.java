/*
 * Stand-in for update-app's UpdateAppManager: keeps the builder's settings; checkNewApp only logs
 * that no update service exists in this build, so no update is ever offered. Written for this
 * app's calls; not the original library.
 */
package com.vector.update_app;

import android.app.Activity;
import android.util.Log;

public class UpdateAppManager {
    private final String updateUrl;

    private UpdateAppManager(Builder builder) {
        this.updateUrl = builder.updateUrl;
    }

    public void checkNewApp(UpdateCallback callback) {
        Log.i("UpdateAppManager", "update check not available in this build (url: " + updateUrl + ")");
    }

    public static class Builder {
        private Activity activity;
        private String updateUrl;
        private HttpManager httpManager;
        private boolean onlyWifi;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setOnlyWifi() {
            this.onlyWifi = true;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
