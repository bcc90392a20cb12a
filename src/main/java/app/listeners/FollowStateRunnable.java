/*
 * Runnable that toggles following an account. It signals start through consumer with TRUE, then
 * sends an AccountRequest whose follow flag comes from the current relationship and carries the
 * stored language. The result goes to a RelationshipCallback that holds onDone, the same consumer,
 * the account and the activity.
 */
package app.listeners;

import android.app.Activity;

import java.util.function.Consumer;

import org.ralvatia.android.api.requests.accounts.AccountRequest;
import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.Relationship;

public final class FollowStateRunnable implements Runnable {
    public final Consumer consumer;
    public final Account account;
    public final Relationship relationship;
    public final String language;
    public final Consumer onDone;
    public final String accountID;
    public final Activity activity;

    public FollowStateRunnable(Activity activity, String language, String accountID, Consumer consumer, Consumer onDone, Account account, Relationship relationship) {
        this.consumer = consumer;
        this.account = account;
        this.relationship = relationship;
        this.language = language;
        this.onDone = onDone;
        this.accountID = accountID;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Called before the request is built. The same consumer is also passed to the callback
        // below.
        consumer.accept(Boolean.TRUE);
        // The request follows only when the relationship is neither following nor requested. For
        // example, following=false with requested=true gives false, so a pending request is not
        // sent again.
        AccountRequest request = new AccountRequest(account.id, !relationship.following && !relationship.requested, true, false, this.language);
        request.callback = new RelationshipCallback(this.onDone, consumer, accountID, account, this.activity);
        // accountID serves both as the execute argument and as a callback argument. The language
        // field goes into the request constructor.
        request.execute(accountID);
    }
}
