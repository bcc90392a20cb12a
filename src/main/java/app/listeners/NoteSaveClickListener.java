/*
 * Save-button handler for a personal note dialog. It reads the typed note, POSTs it to
 * /accounts/{id}/note under the key "comment", and lets a ResultCallback of kind 1 handle the
 * returned Relationship using the consumer, button, dialog and context. The save button is put
 * into its progress state before anything else, and nothing here resets it.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Map;
import java.util.function.Consumer;

import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.api.requests.accounts.AccountRequest;
import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.Relationship;

public final class NoteSaveClickListener implements View.OnClickListener {
    public final Button saveButton;
    public final Account account;
    public final EditText noteInput;
    public final Consumer consumer;
    public final AlertDialog dialog;
    public final Context context;
    public final String accountId;

    public NoteSaveClickListener(Button button, Account account, EditText editText, Consumer consumer, AlertDialog dialog, Context context, String accountId) {
        this.saveButton = button;
        this.account = account;
        this.noteInput = editText;
        this.consumer = consumer;
        this.dialog = dialog;
        this.context = context;
        this.accountId = accountId;
    }

    @Override
    public final void onClick(View view) {
        // Progress is set before the text is read. The same button is then passed to the callback.
        ServerLinks.setButtonProgress(saveButton, true);
        String noteText = this.noteInput.getText().toString();
        // For an account id "42" this builds "/accounts/42/note".
        String path = app.text.PathBuilder.concat("/accounts/", account.id, "/note");
        AccountRequest request = new AccountRequest(MastodonAPIRequest.HttpMethod.POST, path, Relationship.class, 20);
        // The body is a single immutable entry under the key "comment". getText().toString() never
        // returns null, so Map.of will not reject it.
        request.requestBody = Map.of("comment", noteText);
        // This callback gets a Context rather than an Activity. execute uses the accountId
        // captured when the listener was built.
        request.callback = new ResultCallback(consumer, saveButton, dialog, context, 1);
        request.execute(this.accountId);
    }
}
