/*
 * Lets callers send any method and path without a subclass of their own, as sign-in does.
 */
package org.ralvatia.android.api;

import java.lang.reflect.Type;

/**
 * A request prepared by its caller: any method, path and response type.
 */
public class TaskRequest<T> extends MastodonAPIRequest<T> {
	public TaskRequest(HttpMethod method, String path, Type responseType) {
		super(method, path, responseType);
	}
}
