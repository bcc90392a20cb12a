/*
 * Receives one request's outcome: the parsed result or the error.
 */
package org.ralvatia.android.api;

/**
 * Gets the answer of a request on the main thread: the parsed response, or the error.
 */
public interface Callback<T> {
	void onSuccess(T result);

	void onError(ApiException error);
}
