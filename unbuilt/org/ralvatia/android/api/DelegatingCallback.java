/*
 * When a() runs, it cancels the held TaskRequest, or does nothing while delegate is null.
 */
package org.ralvatia.android.api;

public final class DelegatingCallback extends f0.a_2 {
	public TaskRequest delegate;

	@Override
	public final void a() {
		TaskRequest taskRequest = delegate;
		if (taskRequest != null) {
			taskRequest.cancel();
		}
	}
}
