/*
 * Holds an account, a callback and an activity so that performAction can later start one account
 * request, with the request chosen by kind. The Runnable constructor fixes kind at 3, and the
 * Consumer constructor takes kind from the caller. performAction casts the stored callback back to
 * the type its constructor accepted and builds an AccountRequest. It attaches a result callback
 * that carries the stored state together with the onSuccess and onError runnables given at call
 * time, then executes the request with accountID.
 */
package app.listeners;

import android.app.Activity;

import java.util.function.Consumer;

import org.ralvatia.android.api.requests.accounts.AccountRequest;
import org.ralvatia.android.model.Account;

public final class AccountAction {
    /**
     * Picks the branch in performAction and also records which constructor ran: 3 means callback
     * holds a Runnable, and other values mean it holds a Consumer.
     */
    public final int kind;
    public final Account account;
    /**
     * Typed Object because it holds either a Runnable or a Consumer. It is read only through the
     * cast that matches kind.
     */
    public final Object callback;
    public final String accountID;
    public final Activity activity;

    public AccountAction(Account account, Runnable runnable, Activity activity, String accountID) {
        this.kind = 3;
        this.account = account;
        this.callback = runnable;
        this.activity = activity;
        this.accountID = accountID;
    }

    /**
     * Callers must pass 0, 1 or 2 as kind. Any other value reaches the default branch, and casting
     * this Consumer to Runnable there throws ClassCastException.
     */
    public AccountAction(Account account, Consumer consumer, String accountID, Activity activity, int kind) {
        this.kind = kind;
        this.account = account;
        this.callback = consumer;
        this.accountID = accountID;
        this.activity = activity;
    }

    /**
     * onSuccess and onError are not run here. They are passed on to the callback object, so they
     * take effect only when the request reports back.
     */
    public final void performAction(Runnable onSuccess, Runnable onError) {
        switch (this.kind) {
            case 0: {
                Consumer callback = (Consumer) this.callback;
                // Kinds 0 and 1 build the same request with code 16 and differ only in the kind
                // handed to RequestCallback, so the response handling tells them apart, not the
                // request.
                AccountRequest request = new AccountRequest(16, account.id, true);
                request.callback = new RequestCallback(callback, onSuccess, this.accountID, account, this.activity, onError, 0);
                request.execute(this.accountID);
            }
            break;
            case 1: {
                Consumer callback = (Consumer) this.callback;
                AccountRequest request = new AccountRequest(16, account.id, true);
                request.callback = new RequestCallback(callback, onSuccess, this.accountID, account, this.activity, onError, 1);
                request.execute(this.accountID);
            }
            break;
            case 2: {
                Consumer callback = (Consumer) this.callback;
                // Kind 2 uses request code 19 against the same account id, again with a
                // RequestCallback carrying its own kind.
                AccountRequest request = new AccountRequest(19, account.id, true);
                request.callback = new RequestCallback(callback, onSuccess, this.accountID, account, this.activity, onError, 2);
                request.execute(this.accountID);
            }
            break;
            default: {
                Runnable callback = (Runnable) this.callback;
                // The request target is the account's own domain, from getDomain(). The accountID
                // field is used only as the execute argument.
                AccountRequest request = new AccountRequest(21, this.account.getDomain(), true);
                // Unlike the RequestCallback branches, this callback gets neither the account nor
                // accountID: only the Runnable, the two outcome runnables and the activity.
                request.callback = new ResultCallback(callback, onSuccess, this.activity, onError, 3);
                request.execute(this.accountID);
            }
            break;
        }
    }
}
