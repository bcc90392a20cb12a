/*
 * Static helpers for the account screens: opening and sharing links, formatting values, and the
 * confirm-then-send flows for mute, block, domain block, removing a follower and the personal
 * note. Turning something on opens a dialog whose OK button stays locked while its request runs.
 * It is closed on success and unlocked on failure. Turning something off sends the request at once
 * with no-op callbacks.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.ralvatia.android.MainActivity;
import org.ralvatia.android.R;
import org.ralvatia.android.api.requests.accounts.AccountRequest;
import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.Relationship;
import org.ralvatia.android.model.viewmodel.CollectionViewModel;

/**
 * Small helpers of the screens: links, confirmations and values.
 */
public class ServerLinks {
	/**
	 * A no-op for callbacks whose request has no dialog to close or unlock.
	 */
	private static final Runnable NOTHING = () -> {
	};

	/**
	 * The value at this fraction of the way from start to end, rounded.
	 */
	public static int lerp(int start, float fraction, int end) {
		// Math.round rounds halves up. For example, 10 to 20 at 0.25 gives 10 + round(2.5) = 13,
		// and 20 to 10 at 0.25 gives 20 + round(-2.5) = 18. A fraction outside 0 to 1 goes past
		// the ends.
		return start + Math.round(fraction * (end - start));
	}

	public static void openURL(Context context, String url) {
		// If no app can handle the link, startActivity throws ActivityNotFoundException.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * A button whose request runs can't be pressed again until it ends.
	 */
	public static void setButtonProgress(Button button, boolean progress) {
		// The button is disabled while in progress and enabled again when progress is false.
		button.setEnabled(!progress);
	}

	/**
	 * A number of days; 0 means no limit.
	 */
	public static String formatOptionValue(Context context, int days) {
		// For example, 7 picks the plural form for 7 and formats the 7 into it; 0 shows the
		// indefinite text.
		return days == 0 ? context.getString(R.string.indefinitely) : context.getResources().getQuantityString(R.plurals.days, days, days);
	}

	public static void share(Context context, Account account) {
		shareText(context, account.url);
	}

	public static void share(Context context, CollectionViewModel item) {
		shareText(context, item.collection.url);
	}

	private static void shareText(Context context, String text) {
		// The chooser has no title, and only the text is shared.
		context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null));
	}

	public static void showCopiedToast(Context context) {
		Toast.makeText(context, R.string.link_copied, Toast.LENGTH_SHORT).show();
	}

	public static void confirmToggleMute(Activity activity, String accountID, Account account, boolean muting, Consumer onUpdated) {
		// The two numbers pass through to toggle as the request kind and the callback kind.
		toggle(activity, accountID, account, muting, 19, 2, R.string.confirm_mute, onUpdated);
	}

	public static void confirmToggleBlock(Activity activity, String accountID, Account account, boolean blocking, Consumer onUpdated) {
		// Same flow as mute, with different kinds and a different confirmation text.
		toggle(activity, accountID, account, blocking, 16, 0, R.string.confirm_block, onUpdated);
	}

	// Turning off needs no confirmation; turning on asks first, then runs the AccountAction.
	private static void toggle(Activity activity, String accountID, Account account, boolean on, int requestKind, int kind, int confirmRes, Consumer onUpdated) {
		// The flag is the current state, so true means the mute or block is on and is turned off
		// without asking.
		if (on) {
			AccountRequest off = new AccountRequest(requestKind, account.id, false);
			// No dialog is open here, so both close and unlock steps do nothing.
			off.callback = new RequestCallback(onUpdated, NOTHING, accountID, account, activity, NOTHING, kind);
			off.showProgress(R.string.loading, activity, false);
			off.execute(accountID);
		} else {
			// performAction receives the dialog's close and unlock steps through confirm.
			confirm(activity, activity.getString(confirmRes, account.acct), new AccountAction(account, onUpdated, accountID, activity, kind)::performAction);
		}
	}

	/**
	 * The domain calls answer no relationship: onDone updates it once the server agreed.
	 */
	public static void confirmToggleBlockDomain(Activity activity, String accountID, Account account, boolean blocking, Runnable onDone, Consumer onUpdated) {
		if (blocking) {
			AccountRequest off = new AccountRequest(21, account.getDomain(), false);
			// ResultCallback kind 3 runs onDone on success and reports to the activity on error.
			off.callback = new ResultCallback(onDone, NOTHING, activity, NOTHING, 3);
			off.showProgress(R.string.loading, activity, false);
			off.execute(accountID);
		} else {
			// Unlike mute and block, this AccountAction takes onDone, not onUpdated.
			confirm(activity, activity.getString(R.string.confirm_block_domain, account.getDomain()), new AccountAction(account, onDone, activity, accountID)::performAction);
		}
	}

	// The dialog stays up with its button locked until the answer: success closes it, an error unlocks it.
	private static void confirm(Activity activity, String message, BiConsumer<Runnable, Runnable> action) {
		// The message-only form; no input view is added.
		AlertDialog dialog = dialog(activity, message, null);
		Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// This replaces the listener on the already shown button. A click therefore locks it
		// instead of closing the dialog.
		ok.setOnClickListener(v -> {
			setButtonProgress(ok, true);
			// Dismiss is the success step and unlocking is the failure step.
			action.accept(dialog::dismiss, () -> setButtonProgress(ok, false));
		});
	}

	public static void confirmRemoveFollower(Activity activity, String accountID, Account account, Consumer onUpdated) {
		AlertDialog dialog = dialog(activity, activity.getString(R.string.confirm_remove_follower, account.acct), null);
		Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// The whole send, close and unlock flow is left to ButtonClickListener.
		ok.setOnClickListener(new ButtonClickListener(ok, account, onUpdated, dialog, activity, accountID));
	}

	public static void showPersonalNoteDialog(Activity activity, String accountID, Account account, Relationship relationship, Consumer onUpdated) {
		EditText note = new EditText(activity);
		// The field starts with the note the relationship holds now.
		note.setText(relationship.note);
		AlertDialog dialog = dialog(activity, activity.getString(R.string.personal_note, account.acct), note);
		Button save = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		save.setOnClickListener(new NoteSaveClickListener(save, account, note, onUpdated, dialog, activity, accountID));
	}

	// Its OK button gets its listener once shown, so that a click doesn't close it at once.
	private static AlertDialog dialog(Activity activity, String message, View view) {
		// show() builds the buttons, so getButton returns them only after this call.
		return new AlertDialog.Builder(activity).setMessage(message).setView(view)
				.setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Starts the app anew: the next account's home screen, or the sign-in.
	 */
	public static void restart(Context context) {
		// NEW_TASK lets any context start it, and CLEAR_TASK drops the old screens so none of them
		// comes back.
		context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}
}
