/*
 * A generic result callback; each SDK call sets the response type, and logout passes JSON text.
 */
package com.galmeren.general.callback;

/**
 * Result callback handed from the game to the SDK: code 0 is success.
 */
public interface JYGCallback<T> {

	void callback(int code, T response);
}
