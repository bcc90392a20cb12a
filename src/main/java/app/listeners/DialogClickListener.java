/*
 * Dialog-button listener that dispatches on kind to one of seventeen actions and casts target to
 * the type each action needs. The actions include running a Runnable, saving a picked date or
 * option, changing the push policy and switching the browser preference. Others start API
 * requests, log out, open settings screens or finish the login activity, and the default branch
 * sends an app request for every logged-in session. Several cases read which as the index of the
 * chosen list item. Each caller must pair a kind with the matching target type.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.DatePicker;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.fragments.FinishableActivity;
import app.fragments.ProfileEditFragment;

import app.pickers.DatePickerFragment;

import app.options.OptionsFragment;

import org.ralvatia.android.OAuthActivity;
import org.ralvatia.android.R;
import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.api.session.AccountSession;
import org.ralvatia.android.api.session.AccountSessionManager;
import org.ralvatia.android.fragments.profile.ProfileQrCodeFragment;
import org.ralvatia.android.model.Application;
import org.ralvatia.android.model.PushSubscription;
import org.ralvatia.android.ui.views.CurrencyAmountInput;

import app.settings.PushPolicyFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Holds a different type for each kind, as the casts in onClick show.
     */
    public final Object target;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                ((Runnable) this.target).run();
                return;
            case 1:
                CurrencyAmountInput.onCurrencyDialogClick((CurrencyAmountInput) this.target, dialog, which);
                return;
            case 2: {
                app.fragments.ConfirmCallback callback = (app.fragments.ConfirmCallback) this.target;
                AlertDialog alert = (AlertDialog) dialog;
                // The checkbox may be absent from the dialog's layout, hence the null check.
                CheckBox checkBox = (CheckBox) alert.findViewById(R.id.checkbox);
                if (checkBox != null && checkBox.isChecked()) {
                    // Only a ticked box stores the flag under "alertSeen_quoteFollowersOnly". The
                    // callback runs whether or not the box is ticked.
                    app.prefs.PreferencesHolder.getPreferences().edit().putBoolean("alertSeen_" + "quoteFollowersOnly", true).apply();
                }
                callback.run();
                return;
            }
            case 3: {
                ProfileEditFragment fragment = (ProfileEditFragment) this.target;
                String id = fragment.target.id;
                app.requests.ApiRequest apiRequest = new app.requests.ApiRequest(id);
                // The callback receives the fragment itself, so the response is handled against
                // the same fragment that started the request.
                apiRequest.callback = new screens.AsyncTaskHolder(1, fragment);
                apiRequest.showProgress(R.string.loading, fragment.getActivity(), true);
                apiRequest.execute(fragment.accountID);
                return;
            }
            case 4: {
                // The target is a holder that wraps the activity. A fresh HashSet copy of selected
                // is passed, so later edits to the live selection do not change what is applied.
                FinishableActivity activity = (FinishableActivity) ((app.tasks.TaskHolder) this.target).target;
                activity.applySelection(new HashSet<>(activity.selected));
                return;
            }
            case 5: {
                DatePickerFragment fragment = (DatePickerFragment) this.target;
                DatePicker picker = (DatePicker) ((AlertDialog) dialog).findViewById(R.id.picker);
                // DatePicker months count from 0 while LocalDate counts from 1, hence the +1:
                // picking March gives getMonth() 2 and month 3.
                fragment.selectedDate = LocalDate.of(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
                fragment.dateField.setText(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).format(fragment.selectedDate));
                return;
            }
            case 6: {
                Fragment fragment = (ProfileQrCodeFragment) this.target;
                Activity activity = fragment.getActivity();
                Uri uri = Uri.fromParts("package", fragment.getActivity().getPackageName(), null);
                // Opens the system app-details settings screen for this app's package, where the
                // user can change its permissions.
                activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri));
                return;
            }
            case 7: {
                org.ralvatia.android.ui.viewcontrollers.OptionPickerController controller = (org.ralvatia.android.ui.viewcontrollers.OptionPickerController) this.target;
                // which is the index of the tapped item and indexes straight into VALUES, so the
                // dialog's items must be listed in VALUES order.
                controller.selectedValue = org.ralvatia.android.ui.viewcontrollers.OptionPickerController.VALUES[which];
                controller.valueView.setText(ServerLinks.formatOptionValue(controller.view.getContext(), controller.selectedValue));
                dialog.dismiss();
                return;
            }
            case 8: {
                app.settings.FilterFragment fragment = (app.settings.FilterFragment) this.target;
                String id = fragment.filter.id;
                String path = app.format.Strings.concat("/filters/", id);
                app.requests.ApiRequest apiRequest = new app.requests.ApiRequest(MastodonAPIRequest.HttpMethod.DELETE, path, null, 1);
                apiRequest.callback = new app.settings.FilterRequestCallback(fragment, 1);
                apiRequest.showProgress(R.string.deleting, fragment.getActivity(), false);
                apiRequest.execute(fragment.accountID);
                return;
            }
            case 9: {
                app.settings.AccountSettingsFragment fragment = (app.settings.AccountSettingsFragment) this.target;
                AccountSession session = AccountSessionManager.get(fragment.accountID);
                session.logOut(fragment.getActivity(), new org.ralvatia.android.fragments.discover.FragmentAction(11, fragment));
                return;
            }
            case 10: {
                app.settings.LinkBrowserFragment fragment = (app.settings.LinkBrowserFragment) this.target;
                // Item 0 means the in-app browser and any other index means the system browser.
                // The preference and the item's subtitle are both updated, then the item is
                // rebound so the list shows the new subtitle.
                boolean inApp = which == 0;
                app.prefs.PreferencesHolder.useInAppBrowser = inApp;
                fragment.browserItem.subtitleRes = inApp ? R.string.in_app_browser : R.string.system_browser;
                fragment.rebindItem(fragment.browserItem);
                dialog.dismiss();
                return;
            }
            case 11: {
                app.settings.ProfileFragment fragment = (app.settings.ProfileFragment) this.target;
                Bundle args = new Bundle();
                args.putString("account", fragment.accountID);
                // profileAccountID is the logged-in user's own id taken from the session, not an
                // id from the fragment.
                args.putString("profileAccountID", AccountSessionManager.get(fragment.accountID).self.id);
                app.navigation.FragmentLauncher.open(fragment.getActivity(), OptionsFragment.class, args);
                return;
            }
            case 12:
                app.settings.ConfirmDialogFragment.onConfirmDialogClick((app.settings.ConfirmDialogFragment) this.target, dialog, which);
                return;
            case 13: {
                PushPolicyFragment fragment = (PushPolicyFragment) this.target;
                dialog.dismiss();
                PushSubscription.Policy oldPolicy = fragment.getSubscription().policy;
                // which indexes Policy.values(), so the dialog's items must follow the enum's
                // declaration order.
                PushSubscription.Policy newPolicy = PushSubscription.Policy.values()[which];
                // Choosing the current policy does nothing. A real change first stores the new
                // policy, then calls onPolicyChanged with the old one, then marks the fragment
                // changed.
                if (oldPolicy != newPolicy) {
                    fragment.getSubscription().policy = newPolicy;
                    fragment.onPolicyChanged(oldPolicy);
                    fragment.changed = true;
                }
                return;
            }
            case 14: {
                Activity activity = ((app.permissions.ActivityHolder) this.target).activity;
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri));
                return;
            }
            case 15:
                ((OAuthActivity) ((app.prefs.LoginHolder) this.target).host.activity).finish();
                return;
            default: {
                app.dialogs.DismissibleDialog dismissible = (app.dialogs.DismissibleDialog) this.target;
                Context ctx = dismissible.context;
                // A non-cancelable progress dialog is shown before any request starts. Nothing in
                // this branch dismisses it; it is passed to each ResultCallback.
                ProgressDialog progress = new ProgressDialog(ctx);
                progress.setMessage(ctx.getString(R.string.loading));
                progress.setCancelable(false);
                progress.show();
                List<AccountSession> sessions = AccountSessionManager.getInstance().getLoggedInAccounts();
                // iterate over a copy, the callbacks get the same copy
                ArrayList<AccountSession> sessionsCopy = new ArrayList<>(sessions);
                for (AccountSession session : sessionsCopy) {
                    Application application = session.app;
                    // Each session gets its own request, built from its app's client id and secret
                    // and its access token and executed under that session's id. Every callback
                    // receives the same sessionsCopy list and the same progress dialog.
                    app.oauth.AppRequest appRequest = new app.oauth.AppRequest(application.clientId, application.clientSecret, session.token.accessToken);
                    appRequest.callback = new ResultCallback(dismissible, session, sessionsCopy, progress, 8);
                    appRequest.execute(session.getID());
                }
                return;
            }
        }
    }
}
