/*
 * Click listener that serves two dialogs through one class, picked by the kind each constructor
 * sets. Kind 0 removes an account from the user's followers with a POST to
 * /accounts/{id}/remove_from_followers. Kind 1 runs a TaskRequest built elsewhere for a report
 * dialog. In both cases the clicked button is put into a progress state, and a callback that
 * receives the dialog and the button is attached before execute. The fields are typed Object
 * because each kind stores different types in them.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import java.util.function.Consumer;

import org.ralvatia.android.R;
import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.api.TaskRequest;
import org.ralvatia.android.api.requests.accounts.AccountRequest;
import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.Relationship;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * 0 from the first constructor and 1 from the second. onClick treats any value other than 0 as
     * the report case.
     */
    public final int kind;
    public final Button button;
    public final Object account;
    public final Object consumer;
    public final AlertDialog dialog;
    public final Object activity;
    public final Object text;

    public ButtonClickListener(Button button, Account account, Consumer consumer, AlertDialog dialog, Activity activity, String accountID) {
        this.kind = 0;
        this.button = button;
        this.account = account;
        this.consumer = consumer;
        this.dialog = dialog;
        this.activity = activity;
        this.text = accountID;
    }

    /**
     * Reuses the shared fields: account holds the state, consumer the other button, activity the
     * request and text the onDone runnable. onClick's default branch casts them back in that same
     * order.
     */
    public ButtonClickListener(app.options.ReportDialogState state, AlertDialog dialog, Button actionButton, Button otherButton, TaskRequest request, Runnable onDone) {
        this.kind = 1;
        this.account = state;
        this.dialog = dialog;
        this.button = actionButton;
        this.consumer = otherButton;
        this.activity = request;
        this.text = onDone;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Account account = (Account) this.account;
                Consumer consumer = (Consumer) this.consumer;
                Activity activity = (Activity) this.activity;
                String accountID = (String) this.text;
                ServerLinks.setButtonProgress(button, true);
                String path = app.text.PathBuilder.concat("/accounts/", account.id, "/remove_from_followers");
                AccountRequest request = new AccountRequest(MastodonAPIRequest.HttpMethod.POST, path, Relationship.class, 14);
                request.requestBody = new Object();
                // ResultCallback kind 2 receives the consumer, button, dialog and activity, which
                // are the objects it can act on once the relationship result arrives.
                request.callback = new ResultCallback(consumer, button, dialog, activity, 2);
                request.showProgress(R.string.loading, activity, true);
                request.execute(accountID);
            }
            break;
            default: {
                app.options.ReportDialogState state = (app.options.ReportDialogState) this.account;
                Button otherButton = (Button) this.consumer;
                TaskRequest request = (TaskRequest) this.activity;
                Runnable onDone = (Runnable) this.text;
                // The dialog is made non-cancelable and the second button disabled before the
                // request starts, so the dialog cannot be closed and no second action can begin
                // while the report is running.
                dialog.setCancelable(false);
                ServerLinks.setButtonProgress(button, true);
                otherButton.setEnabled(false);
                // The callback is attached at click time to a request built elsewhere.
                // RelationshipCallback kind 3 gets the dialog and both buttons, which are the
                // views changed just above.
                request.callback = new RelationshipCallback(state, onDone, dialog, button, otherButton, 3);
                // Executes with the account ID held by the report state, since this kind stores no
                // account ID of its own.
                request.execute(state.accountID);
            }
            break;
        }
    }
}
