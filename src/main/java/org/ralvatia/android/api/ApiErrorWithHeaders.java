/*
 * An ApiException that also carries a public map of headers, which the constructor leaves unset.
 */
package org.ralvatia.android.api;

import java.util.HashMap;

public final class ApiErrorWithHeaders extends ApiException {
	public HashMap headers;

	public ApiErrorWithHeaders(int code, String message, Throwable cause) {
		super(code, message, cause);
	}
}
