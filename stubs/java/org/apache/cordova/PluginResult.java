/*
 * Stand-in for Apache Cordova's PluginResult: a status and a JSON-encoded message sent back to the
 * page. Written for this app's calls; not the original library.
 */
package org.apache.cordova;

import org.json.JSONObject;

public class PluginResult {
    public enum Status {
        OK,
        CLASS_NOT_FOUND_EXCEPTION,
        ILLEGAL_ACCESS_EXCEPTION,
        INVALID_ACTION,
        JSON_EXCEPTION,
        ERROR
    }

    private final Status status;
    private final String encodedMessage;

    public PluginResult(Status status) {
        this(status, status.name());
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.encodedMessage = JSONObject.quote(message);
    }

    Status getStatus() {
        return status;
    }

    /** The message as JSON text. */
    String getMessage() {
        return encodedMessage;
    }
}
