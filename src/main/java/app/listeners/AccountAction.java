package app.listeners;

import android.app.Activity;

import java.util.function.Consumer;

import org.ralvatia.android.model.Account;

/**
 * A deferred account action. performAction picks the request by kind and passes onSuccess and
 * onError to the callback. Kinds 0 and 1 send the same request (type 16) and differ only in the
 * callback kind. Kind 2 uses type 19.
 */
public final class AccountAction {
    public final int kind;
    public final org.ralvatia.android.model.Account account;
    public final Object callback;
    public final String domain;
    public final Activity activity;

    /**
     * This constructor always sets kind 3, the only kind whose callback is a Runnable.
     */
    public AccountAction(Account account, Runnable runnable, Activity activity, String str) {
        this.kind = 3;
        this.account = account;
        this.callback = runnable;
        this.activity = activity;
        this.domain = str;
    }

    /**
     * Callers must pass 0, 1 or 2 as i. Any other value reaches the default branch, and casting
     * this Consumer to Runnable there throws ClassCastException.
     */
    public AccountAction(Account account, Consumer consumer, String str, Activity activity, int i) {
        this.kind = i;
        this.account = account;
        this.callback = consumer;
        this.domain = str;
        this.activity = activity;
    }

    public final void performAction(Runnable onSuccess, Runnable onError) {
        switch (this.kind) {
            case 0: {
                Consumer callback = (Consumer) this.callback;
                org.ralvatia.android.model.Account account = this.account;
                org.ralvatia.android.api.requests.accounts.AccountRequest request = new org.ralvatia.android.api.requests.accounts.AccountRequest(16, account.id, true);
                request.callback = new RequestCallback(callback, onSuccess, this.domain, account, this.activity, onError, 0);
                request.execute(this.domain);
            }
            break;
            case 1: {
                Consumer callback = (Consumer) this.callback;
                org.ralvatia.android.model.Account account = this.account;
                org.ralvatia.android.api.requests.accounts.AccountRequest request = new org.ralvatia.android.api.requests.accounts.AccountRequest(16, account.id, true);
                request.callback = new RequestCallback(callback, onSuccess, this.domain, account, this.activity, onError, 1);
                request.execute(this.domain);
            }
            break;
            case 2: {
                Consumer callback = (Consumer) this.callback;
                org.ralvatia.android.model.Account account = this.account;
                org.ralvatia.android.api.requests.accounts.AccountRequest request = new org.ralvatia.android.api.requests.accounts.AccountRequest(19, account.id, true);
                request.callback = new RequestCallback(callback, onSuccess, this.domain, account, this.activity, onError, 2);
                request.execute(this.domain);
            }
            break;
            default: {
                Runnable callback = (Runnable) this.callback;
                // The request target is the account's own domain, from getDomain(). The domain
                // field is used only as the execute argument.
                org.ralvatia.android.api.requests.accounts.AccountRequest request = new org.ralvatia.android.api.requests.accounts.AccountRequest(21, this.account.getDomain(), true);
                request.callback = new ResultCallback(callback, onSuccess, this.activity, onError, 3);
                request.execute(this.domain);
            }
            break;
        }
    }
}
