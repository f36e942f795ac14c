/*
 * Receives a typed result, a string result, an exception, or an exception with a code and message.
 */
package com.sylevel.http.Listener;

public interface AppCallback<T> {
	void callback(T data);

	void callbackString(String data);

	void onError(Exception arg);

	void onErrorcode(Exception arg, int code, String msg);
}
