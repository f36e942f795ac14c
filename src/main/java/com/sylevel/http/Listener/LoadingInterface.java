/*
 * Hooks that start and finish a loading indicator and supply its description text.
 */
package com.sylevel.http.Listener;

public interface LoadingInterface {

    void start();
    void finish();
    String getDesc();
}
