/*
 * Sends the relationship a mute or block answer returns to a consumer. It runs one step when the
 * request succeeds and another when it fails.
 */
package app.listeners;

import android.app.Activity;

import java.util.function.Consumer;

import org.ralvatia.android.api.ApiException;
import org.ralvatia.android.api.Callback;
import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.Relationship;

/**
 * The answer of a confirmed mute or block (kinds 0 to 2): the new relationship goes to the
 * consumer; onSuccess and onError close or unlock the confirmation.
 */
public final class RequestCallback implements Callback<Relationship> {
	private final Consumer consumer;
	private final Runnable onSuccess;
	private final Activity activity;
	private final Runnable onError;

	public RequestCallback(Consumer consumer, Runnable onSuccess, String accountID, Account account, Activity activity, Runnable onError, int kind) {
		this.consumer = consumer;
		this.onSuccess = onSuccess;
		this.activity = activity;
		this.onError = onError;
	}

	@Override
	public void onSuccess(Relationship result) {
		// The closing step runs before the consumer sees the new relationship.
		onSuccess.run();
		consumer.accept(result);
	}

	@Override
	public void onError(ApiException error) {
		// On failure the error is handed over first, then onError unlocks whatever waited.
		error.a(activity);
		onError.run();
	}
}
