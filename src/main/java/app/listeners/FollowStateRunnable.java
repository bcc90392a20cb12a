package app.listeners;

import android.app.Activity;

import java.util.function.Consumer;

import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.Relationship;

public final class FollowStateRunnable implements Runnable {
    public final Consumer consumer;
    public final Account account;
    public final Relationship relationship;
    public final String accountId;
    public final Consumer onDone;
    public final String text;
    public final Activity activity;

    public FollowStateRunnable(Activity activity, String accountId, String text, Consumer consumer, Consumer onDone, Account account, Relationship relationship) {
        this.consumer = consumer;
        this.account = account;
        this.relationship = relationship;
        this.accountId = accountId;
        this.onDone = onDone;
        this.text = text;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Boolean bool = Boolean.TRUE;
        Consumer consumer = this.consumer;
        // The consumer receives TRUE before the request is sent. The same consumer is handed to
        // the callback.
        consumer.accept(bool);
        Account account = this.account;
        Relationship relationship = this.relationship;
        // The follow flag is true only when neither following nor requested is set. For example,
        // following=false and requested=true gives false.
        org.ralvatia.android.api.requests.accounts.AccountRequest request = new org.ralvatia.android.api.requests.accounts.AccountRequest(account.id, !relationship.following && !relationship.requested, true, false, this.accountId);
        String str = this.text;
        request.callback = new RelationshipCallback(this.onDone, consumer, str, account, this.activity);
        // text serves both as the execute argument and as a callback argument. The accountId field
        // goes into the request constructor.
        request.execute(str);
    }
}
