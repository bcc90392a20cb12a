package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.AbstractMap;
import java.util.Map;
import java.util.function.Consumer;

import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.Relationship;

/**
 * Saves the personal note typed into the dialog for the given account.
 */
public final class NoteSaveClickListener implements View.OnClickListener {
    public final Button saveButton;
    public final Account account;
    public final EditText noteInput;
    public final Consumer consumer;
    public final AlertDialog dialog;
    public final Context context;
    public final String accountId;

    public NoteSaveClickListener(Button button, Account account, EditText editText, Consumer consumer, AlertDialog dialog, Context context, String str) {
        this.saveButton = button;
        this.account = account;
        this.noteInput = editText;
        this.consumer = consumer;
        this.dialog = dialog;
        this.context = context;
        this.accountId = str;
    }

    @Override
    public final void onClick(View view) {
        Button saveButton = this.saveButton;
        // Progress starts before sending. ResultCallback receives this button and the dialog along
        // with the consumer and context.
        ServerLinks.setButtonProgress(saveButton, true);
        String id = this.account.id;
        // The text is sent exactly as typed, neither trimmed nor checked, so an empty field sends
        // an empty comment.
        String noteText = this.noteInput.getText().toString();
        MastodonAPIRequest.HttpMethod method = MastodonAPIRequest.HttpMethod.POST;
        String path = app.text.PathBuilder.concat("/accounts/", id, "/note");
        org.ralvatia.android.api.requests.accounts.AccountRequest request = new org.ralvatia.android.api.requests.accounts.AccountRequest(method, path, Relationship.class, 20);
        // The body is a single immutable entry under the key "comment". getText().toString() never
        // returns null, so Map.ofEntries will not reject it.
        request.requestBody = Map.ofEntries(new AbstractMap.SimpleEntry[]{new AbstractMap.SimpleEntry("comment", noteText)});
        Consumer consumer = this.consumer;
        AlertDialog dialog = this.dialog;
        Context context = this.context;
        request.callback = new ResultCallback(consumer, saveButton, dialog, context, 1);
        // account.id goes in the path, while the separate accountId string is the execute
        // argument.
        request.execute(this.accountId);
    }
}
