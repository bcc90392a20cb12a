package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import java.util.function.Consumer;

import org.ralvatia.android.R;
import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.Relationship;

/**
 * Two click actions share these fields, and what each field holds depends on the constructor used.
 * Kind 0 removes a follower. Kind 1 runs a prepared request for a report dialog.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final Button button;
    public final Object account;
    public final Object consumer;
    public final AlertDialog dialog;
    public final Object activity;
    public final Object text;

    public ButtonClickListener(Button button, Account account, Consumer consumer, AlertDialog dialog, Activity activity, String str) {
        this.kind = 0;
        this.button = button;
        this.account = account;
        this.consumer = consumer;
        this.dialog = dialog;
        this.activity = activity;
        this.text = str;
    }

    /**
     * In this constructor the account field holds the ReportDialogState, consumer a second Button,
     * activity the TaskRequest and text a Runnable. onClick casts them back in exactly this order.
     */
    public ButtonClickListener(app.options.ReportDialogState account, AlertDialog dialog, Button button, Button consumer, org.ralvatia.android.api.TaskRequest activity, Runnable str) {
        this.kind = 1;
        this.account = account;
        this.dialog = dialog;
        this.button = button;
        this.consumer = consumer;
        this.activity = activity;
        this.text = str;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object str = this.text;
        Object activity = this.activity;
        Object consumer = this.consumer;
        Object account = this.account;
        switch (i) {
            case 0: {
                org.ralvatia.android.model.Account account1 = (org.ralvatia.android.model.Account) account;
                Consumer consumer1 = (Consumer) consumer;
                Activity activity1 = (Activity) activity;
                String str2 = (String) str;
                Button button = this.button;
                // Progress is turned on before sending. ResultCallback receives the same button
                // and dialog, together with the consumer and activity.
                ServerLinks.setButtonProgress(button, true);
                String id = account1.id;
                MastodonAPIRequest.HttpMethod method = MastodonAPIRequest.HttpMethod.POST;
                String path = app.text.PathBuilder.concat("/accounts/", id, "/remove_from_followers");
                org.ralvatia.android.api.requests.accounts.AccountRequest request = new org.ralvatia.android.api.requests.accounts.AccountRequest(method, path, Relationship.class, 14);
                // The POST carries an empty object as its body; no fields are sent.
                request.requestBody = new Object();
                AlertDialog dialog = this.dialog;
                request.callback = new ResultCallback(consumer1, button, dialog, activity1, 2);
                request.showProgress(R.string.loading, activity1, true);
                request.execute(str2);
            }
            break;
            default: {
                app.options.ReportDialogState state = (app.options.ReportDialogState) account;
                Button button = (Button) consumer;
                org.ralvatia.android.api.TaskRequest taskRequest = (org.ralvatia.android.api.TaskRequest) activity;
                Runnable runnable = (Runnable) str;
                Dialog dialog = this.dialog;
                // The dialog is made non-cancelable and both buttons are locked before execute, so
                // it cannot be dismissed or resubmitted while the request runs.
                dialog.setCancelable(false);
                Button actionButton = this.button;
                ServerLinks.setButtonProgress(actionButton, true);
                button.setEnabled(false);
                // The callback is attached to the request prepared by the caller just before it
                // runs, and it is given both buttons and the dialog.
                taskRequest.callback = new RelationshipCallback(state, runnable, dialog, actionButton, button, 3);
                taskRequest.execute(state.accountID);
            }
            break;
        }
    }
}
