/*
 * Bundles a kind number, a target and a payload so that one Runnable class can carry many small UI
 * and request actions. run() switches on kind, casts target and payload to the types that branch
 * expects, and acts on them; any kind outside 0 to 23 falls to the default branch. Kind 20 reads
 * and fills an HTML template, then posts a new instance of kind 21 through the activity's
 * runOnUiThread, so the web view is loaded in a second step. Several branches pass the work on to
 * AccountSessionManager, request callbacks or other ActionRunnable instances rather than finishing
 * it here.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import apirequests.SimpleRequest;

import basefragments.DataItem;

import collections.CollectionItemScreen;

import dialogs.PromptDialog;
import dialogs.RequestDialog;

import app.misc.holders.TaggedDelegate;

import imageloader.ImageLoadState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.listeners.ServerLinks;

import app.viewholders.AccountMenuViewModel;

import app.navigation.FragmentLauncher;

import org.ralvatia.android.R;
import org.ralvatia.android.api.AccountSessionCallback;
import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.api.requests.accounts.AccountListRequest;
import org.ralvatia.android.api.requests.instance.InstanceInfoHolder;
import org.ralvatia.android.api.requests.instance.InstanceRequest;
import org.ralvatia.android.api.session.AccountSessionManager;
import org.ralvatia.android.fragments.profile.ProfileQrCodeFragment;
import org.ralvatia.android.model.Relationship;
import org.ralvatia.android.model.donations.DonationCampaign;
import org.ralvatia.android.ui.ProgressDialogHelper;

import viewer.PhotoPanHolder;

import pages.NameFieldHost;
import pages.QrSaveCallback;
import pages.ReplyFieldHost;
import pages.SearchFieldHost;
import pages.TextFieldHost;
import pages.ThreadFragment;
import pages.ThreadListFragment;

import screens.AsyncTaskHolder;
import screens.DonationHost;
import screens.FragmentClass;
import screens.InputFragment;
import screens.ListenerHolder;
import screens.ServerAboutHolder;

import search.SearchResultsFragment;

import searchholders.PollHolder;

import settings.MediaCacheFragment;
import settings.ServerInfoFragment;

import text.TextHelper;

/**
 * Runs one of several deferred actions on a target and a payload, selected by kind.
 */
public final class ActionRunnable implements Runnable {
   /**
    * Final and set once, so an instance always performs the same branch of run().
    */
   public final int kind;
   /**
    * Cast in run() to whatever type the branch needs; a mismatched type throws ClassCastException
    * when run() executes, not at construction.
    */
   public final Object target;
   public final Object payload;

   /**
    * Arguments come in the order target, payload, kind, which differs from the order the fields
    * are declared.
    */
   public ActionRunnable(Object target, Object payload, int kind) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void run() {
      switch (kind) {
         case 0: {
            TransitionHost host = (TransitionHost) target;
            DataItem item = (DataItem) payload;
            // The item's data and options are passed to open() as separate arguments.
            host.open(item.getData(), item.getOptions());
            break;
         }
         case 1: {
            LayoutHolder layout = (LayoutHolder) target;
            DataItem item = (DataItem) payload;
            layout.host.handleItem(item);
            break;
         }
         case 2: {
            AccountMenuViewModel viewModel = (AccountMenuViewModel) target;
            Relationship relationship = (Relationship) payload;
            // XOR with true flips domainBlocking in place, so each run toggles it: false becomes
            // true and true becomes false. The same Relationship object is then handed to the view
            // model.
            relationship.domainBlocking ^= true;
            viewModel.updateRelationship(relationship);
            break;
         }
         case 3: {
            TaggedDelegate delegate = (TaggedDelegate) target;
            Drawable drawable = (Drawable) payload;
            ImageLoadState state = (ImageLoadState) delegate.target;
            View view = state.target.getView();
            // The detach listener was stored as a view tag. The tag is cleared and the listener
            // removed before the cancelled check, so this cleanup happens even for a cancelled
            // load.
            View.OnAttachStateChangeListener listener = (View.OnAttachStateChangeListener) view.getTag(R.id.tag_detach_listener);
            view.setTag(R.id.tag_detach_listener, null);
            view.removeOnAttachStateChangeListener(listener);
            // A cancelled state leaves the view unchanged apart from the listener removal above.
            if (!state.cancelled) {
               state.target.setImage(drawable);
               if (state.fadeIn) {
                  // Alpha is set to 0 first and then animated to 1 over 200 ms, so the image fades
                  // in from fully transparent.
                  state.target.getView().setAlpha(0.0F);
                  state.target.getView().animate().alpha(1.0F).setDuration(200L).start();
               }

               // Animatable drawables are started only after they have been set on the target.
               if (drawable instanceof Animatable) {
                  ((Animatable) drawable).start();
               }
            }
            break;
         }
         case 4: {
            // The payload is the InputMethodManager itself, so no context lookup is needed; flag 0
            // asks for the keyboard without extra options.
            InputFragment fragment = (InputFragment) target;
            ((InputMethodManager) payload).showSoftInput(fragment.inputField, 0);
            break;
         }
         case 5: {
            ImageView view = (ImageView) target;
            Bitmap bitmap = (Bitmap) payload;
            view.setImageBitmap(bitmap);
            break;
         }
         case 6: {
            DonationHost host = (DonationHost) target;
            DonationCampaign campaign = (DonationCampaign) payload;
            host.fragment.showDonationCampaign(campaign);
            break;
         }
         case 7: {
            CollectionItemScreen screen = (CollectionItemScreen) target;
            RequestDialog dialog = (RequestDialog) payload;
            // The dialog enters its loading state before the request is sent. The ListenerHolder
            // built below with the same dialog and kind 7 receives the outcome.
            dialog.setLoading(true);
            // For example, collectionId 5 and item id 9 give /collections/5/items/9/revoke.
            String path = "/collections/" + screen.collectionId + "/items/" + screen.item.id + "/revoke";
            SimpleRequest request = new SimpleRequest(MastodonAPIRequest.HttpMethod.POST, path, null, 0);
            // An empty Object is used as the POST body.
            request.requestBody = new Object();
            request.callback = new ListenerHolder(screen, dialog, 7);
            request.execute(screen.accountID);
            break;
         }
         case 8: {
            PollHolder holder = (PollHolder) target;
            // The poll holder's searchFragment must be a SearchResultsFragment for the cast below
            // to succeed.
            String query = (String) payload;
            ((SearchResultsFragment) holder.searchFragment).search(query, true, null);
            break;
         }
         case 9: {
            SearchFieldHost host = (SearchFieldHost) target;
            View view = (View) payload;
            // Kinds 10, 12 and 13 use the same sequence: focus the field, move the caret to the
            // end, then ask the InputMethodManager from the view's context to show the keyboard.
            host.editText.requestFocus();
            EditText field = host.editText;
            // Setting the selection to the text length places the caret after the last character;
            // for "abc" the caret goes to index 3.
            field.setSelection(field.length());
            view.getContext().getSystemService(InputMethodManager.class).showSoftInput(host.editText, 0);
            break;
         }
         case 10: {
            NameFieldHost host = (NameFieldHost) target;
            View view = (View) payload;
            host.editText.requestFocus();
            EditText field = host.editText;
            field.setSelection(field.length());
            view.getContext().getSystemService(InputMethodManager.class).showSoftInput(host.editText, 0);
            break;
         }
         case 11: {
            AsyncTaskHolder holder = (AsyncTaskHolder) target;
            ProgressDialogHelper[] dialogs = (ProgressDialogHelper[]) payload;
            ThreadFragment fragment = (ThreadFragment) holder.owner;
            ArrayList ids = fragment.accountIds;
            // Only the third constructor argument, the fragment's account ID list, is filled; the
            // first two are null.
            AccountListRequest request = new AccountListRequest(null, null, ids);
            // The response is handled by an AsyncTaskHolder of kind 10 bound to the same fragment.
            request.callback = new AsyncTaskHolder(10, fragment);
            request.execute(fragment.accountID);
            // Only the dialog at index 0 of the payload array is dismissed, and this happens once
            // execute() returns, not in the response callback.
            dialogs[0].dismiss();
            break;
         }
         case 12: {
            TextFieldHost host = (TextFieldHost) target;
            View view = (View) payload;
            host.editText.requestFocus();
            EditText field = host.editText;
            field.setSelection(field.length());
            view.getContext().getSystemService(InputMethodManager.class).showSoftInput(host.editText, 0);
            break;
         }
         case 13: {
            ReplyFieldHost host = (ReplyFieldHost) target;
            View view = (View) payload;
            host.editText.requestFocus();
            EditText field = host.editText;
            field.setSelection(field.length());
            view.getContext().getSystemService(InputMethodManager.class).showSoftInput(host.editText, 0);
            break;
         }
         case 14: {
            AsyncTaskHolder holder = (AsyncTaskHolder) target;
            ProgressDialogHelper[] dialogs = (ProgressDialogHelper[]) payload;
            ThreadListFragment fragment = (ThreadListFragment) holder.owner;
            fragment.reload();
            // The list reload starts before the dialog at index 0 is dismissed.
            dialogs[0].dismiss();
            break;
         }
         case 15: {
            ProfileQrCodeFragment fragment = (ProfileQrCodeFragment) target;
            Activity activity = (Activity) payload;
            // The button is disabled and the label switched to the saved text with a check icon at
            // its start side before the dialog appears.
            fragment.saveButton.setEnabled(false);
            fragment.saveLabel.setText(R.string.saved);
            fragment.saveLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_check_20px, 0, 0, 0);
            String message = activity.getString(R.string.image_saved);
            QrSaveCallback callback = new QrSaveCallback(fragment, 0);
            String action = activity.getString(R.string.view_file);
            // The dialog helper receives the saved message, the view-file action label and a
            // QrSaveCallback of kind 0 for that action.
            new ProgressDialogHelper(activity, message, action, callback, false).show();
            break;
         }
         case 16:
            // Kinds 16 to 18 only forward their two objects to static AccountSessionManager
            // methods.
            AccountSessionManager.handleLoadedSet((AccountSessionManager) target, (Set) payload);
            break;
         case 17:
            AccountSessionManager.handleInstanceResult((InstanceRequest) target, (String) payload);
            break;
         case 18:
            AccountSessionManager.handleSessionCallback((AccountSessionManager) target, (AccountSessionCallback) payload);
            break;
         case 19: {
            MediaCacheFragment fragment = (MediaCacheFragment) target;
            Activity activity = (Activity) payload;
            // The toast is shown before the fragment reloads.
            Toast.makeText(activity, R.string.media_cache_cleared, Toast.LENGTH_SHORT).show();
            fragment.reload();
            break;
         }
         case 20: {
            ServerAboutHolder holder = (ServerAboutHolder) target;
            InstanceInfoHolder info = (InstanceInfoHolder) payload;
            ServerInfoFragment fragment = (ServerInfoFragment) holder.fragment;
            Activity activity = fragment.getActivity();
            // A fragment without an activity produces no HTML and no follow-up step.
            if (activity != null) {
               String html;
               try {
                  InputStream stream = fragment.getActivity().getAssets().open("server_about_template.htm");
                  InputStreamReader reader = new InputStreamReader(stream);
                  // Closing the BufferedReader through try-with-resources also closes the wrapped
                  // reader and the asset stream.
                  try (BufferedReader lines = new BufferedReader(reader)) {
                     StringBuilder builder = new StringBuilder();
                     while (true) {
                        String line = lines.readLine();
                        if (line == null) {
                           break;
                        }

                        builder.append(line);
                        // A newline is appended after every line, so the result ends with a
                        // newline even when the asset's last line has none. An empty asset gives
                        // an empty string.
                        builder.append('\n');
                     }
                     html = builder.toString();
                  }
               } catch (IOException e) {
                  // Read failures are rethrown unchecked, so run() itself throws.
                  throw new RuntimeException(e);
               }

               // Fill the {{placeholders}} of the template with the content and theme colors
               HashMap<String, String> map = new HashMap<>();
               map.put("content", info.content);
               map.put("colorSurface", ServerInfoFragment.getColorString(fragment, R.attr.colorM3Surface, 1.0F));
               map.put("colorOnSurface", ServerInfoFragment.getColorString(fragment, R.attr.colorM3OnSurface, 1.0F));
               map.put("colorPrimary", ServerInfoFragment.getColorString(fragment, R.attr.colorM3Primary, 1.0F));
               // Uses the same primary color at alpha 0.2; the other three colors use alpha 1.0.
               map.put("colorPrimaryTransparent", ServerInfoFragment.getColorString(fragment, R.attr.colorM3Primary, 0.2F));
               for (Map.Entry<String, String> entry : map.entrySet()) {
                  // String.replace swaps every occurrence of a placeholder, not only the first.
                  html = html.replace(TextHelper.concat(new StringBuilder("{{"), entry.getKey(), "}}"), entry.getValue());
               }

               // The web view is loaded by a new ActionRunnable of kind 21. runOnUiThread runs it
               // at once if the caller is already on the UI thread; otherwise it queues it there.
               activity.runOnUiThread(new ActionRunnable(holder, html, 21));
            }
            break;
         }
         case 21: {
            ServerAboutHolder holder = (ServerAboutHolder) target;
            // The HTML is passed with a null base URL, a null encoding and a null history URL; the
            // charset is named in the MIME type instead.
            String html = (String) payload;
            ((ServerInfoFragment) holder.fragment).webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", null, null);
            break;
         }
         case 22:
            // The payload is a host name, placed between the https scheme and the
            // severed_relationships path.
            ServerLinks.openURL((Context) target, "https://" + (String) payload + "/severed_relationships");
            break;
         case 23: {
            PhotoPanHolder holder = (PhotoPanHolder) target;
            Runnable callback = (Runnable) payload;
            // The overlay is removed before the callback runs. A null callback is allowed and is
            // simply skipped.
            holder.container.removeView(holder.overlay);
            if (callback != null) {
               callback.run();
            }
            break;
         }
         default: {
            PromptDialog dialog = (PromptDialog) target;
            Activity activity = (Activity) payload;
            // Any kind below 0 or above 23 ends here: FragmentClass opens with no arguments, and
            // then the dialog is dismissed.
            FragmentLauncher.open(activity, FragmentClass.class, null);
            dialog.dismiss();
            break;
         }
      }
   }
}
