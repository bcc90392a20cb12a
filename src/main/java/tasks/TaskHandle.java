/*
 * Keeps the OkHttp Call given at construction; operation never changes afterwards.
 */
package tasks;

import okhttp3.Call;

/**
 * A running HTTP call that can be cancelled.
 */
public class TaskHandle {
	public final Call operation;

	public TaskHandle(Call operation) {
		this.operation = operation;
	}
}
