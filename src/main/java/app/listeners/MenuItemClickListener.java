/*
 * Popup-menu listener that routes a chosen item by kind to one of six handlers and casts payload
 * to the type that handler needs. Kind 1 serves an account's menu. It looks up the loaded
 * relationship, then matches the item id against resource ids to confirm mute or block, open
 * report, list, QR code or settings screens, copy the link, or send follow-setting requests. These
 * actions get callbacks bound to the view model, so results come back to it. Kind 2 handles a
 * collection item's menu by the plain ids 0 to 3. The other kinds forward the item to a Runnable,
 * a list item, an options fragment or a MenuHandler.
 */
package app.listeners;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.fragments.AccountListFragment;
import app.fragments.FollowedHashtagsFragment;

import app.options.OptionsFragment;

import org.ralvatia.android.R;
import org.ralvatia.android.fragments.profile.ProfileQrCodeFragment;
import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.Relationship;
import org.ralvatia.android.model.viewmodel.AccountViewModel;
import org.ralvatia.android.model.viewmodel.ListItemWithOptionsMenu;

import app.parcel.ParcelableHelper;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Values 0 to 4 pick fixed handlers, and any other value is handled as the MenuHandler case.
     */
    public final int kind;
    /**
     * Typed Object because its type depends on kind.
     */
    public final Object payload;

    public MenuItemClickListener(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.kind) {
            case 0:
                ((Runnable) this.payload).run();
                break;
            case 1: {
                app.viewholders.AccountMenuViewModel viewModel = (app.viewholders.AccountMenuViewModel) this.payload;
                String accountId = viewModel.accountID;
                Fragment fragment = viewModel.fragment;
                // The relationship is found by account id in the view model's map. If it is not
                // loaded yet, nothing runs and false is returned, so the menu treats the item as
                // unhandled.
                Relationship relationship = viewModel.relationships.get(((AccountViewModel) viewModel.item).account.id);
                boolean handled = false;
                if (relationship != null) {
                    Account account = ((AccountViewModel) viewModel.item).account;
                    int itemId = item.getItemId();
                    if (itemId == R.id.share) {
                        ServerLinks.share(fragment.getActivity(), account);
                    } else if (itemId == R.id.mute) {
                        // AccountMenuCallback kind 2 is shared by mute, block, block domain,
                        // remove follower and personal note, so these flows all finish through the
                        // same handling.
                        ServerLinks.confirmToggleMute(fragment.getActivity(), accountId, account, relationship.muting, new app.viewholders.AccountMenuCallback(viewModel, 2));
                    } else if (itemId == R.id.block) {
                        ServerLinks.confirmToggleBlock(fragment.getActivity(), accountId, account, relationship.blocking, new app.viewholders.AccountMenuCallback(viewModel, 2));
                    } else if (itemId == R.id.report) {
                        Bundle args = new Bundle();
                        args.putString("account", accountId);
                        // Account and relationship are wrapped by ParcelableHelper, because a
                        // Bundle stores objects only as Parcelable values.
                        args.putParcelable("reportAccount", ParcelableHelper.wrap(account));
                        args.putParcelable("relationship", ParcelableHelper.wrap(relationship));
                        app.navigation.FragmentLauncher.open(fragment.getActivity(), app.report.ReportFragment.class, args);
                    } else if (itemId == R.id.open_in_browser) {
                        ServerLinks.openURL(fragment.getActivity(), account.url);
                    } else if (itemId == R.id.block_domain) {
                        // Uses viewModel.accountID, the same value as accountId read above. Block
                        // domain also gets an ActionRunnable built with the relationship,
                        // alongside the shared callback.
                        ServerLinks.confirmToggleBlockDomain(fragment.getActivity(), viewModel.accountID, account, relationship.domainBlocking, new app.ui.callbacks.ActionRunnable(viewModel, relationship, 2), new app.viewholders.AccountMenuCallback(viewModel, 2));
                    } else if (itemId == R.id.hide_boosts) {
                        // The reblog flag is the inverse of showingReblogs, while notifying is
                        // passed unchanged: with showingReblogs true the request carries false.
                        org.ralvatia.android.api.requests.accounts.AccountRequest req = new org.ralvatia.android.api.requests.accounts.AccountRequest(account.id, true, !relationship.showingReblogs, relationship.notifying, null);
                        // AccountRequestCallback kind 0 serves hide boosts, and kind 1 serves
                        // feature further down.
                        req.callback = new app.viewholders.AccountRequestCallback(viewModel, 0);
                        req.showProgress(R.string.loading, fragment.getActivity(), false);
                        req.execute(accountId);
                    } else if (itemId == R.id.add_to_list) {
                        Bundle args = new Bundle();
                        args.putString("account", accountId);
                        args.putParcelable("targetAccount", ParcelableHelper.wrap(account));
                        app.navigation.FragmentLauncher.open(fragment.getActivity(), app.fragments.AddToListFragment.class, args);
                    } else if (itemId == R.id.copy_link) {
                        ClipboardManager clipboard = fragment.getActivity().getSystemService(ClipboardManager.class);
                        // Copies the account URL as plain text with no label, then shows a toast
                        // to confirm.
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, account.url));
                        ServerLinks.showCopiedToast(fragment.getActivity());
                    } else if (itemId == R.id.qr_code) {
                        Bundle args = new Bundle();
                        args.putString("account", accountId);
                        args.putParcelable("targetAccount", ParcelableHelper.wrap(account));
                        ProfileQrCodeFragment qrFragment = new ProfileQrCodeFragment();
                        qrFragment.setArguments(args);
                        // The QR code opens as a dialog in the fragment's child fragment manager
                        // under the tag "qrDialog", not through FragmentLauncher.
                        qrFragment.show(fragment.getChildFragmentManager(), "qrDialog");
                    } else if (itemId == R.id.favorites) {
                        Bundle args = new Bundle();
                        args.putString("account", accountId);
                        // Favorites and bookmarks open the same fragment, and only isFavorites
                        // tells them apart.
                        args.putBoolean("isFavorites", true);
                        app.navigation.FragmentLauncher.open(fragment.getActivity(), AccountListFragment.class, args);
                    } else if (itemId == R.id.bookmarks) {
                        Bundle args = new Bundle();
                        args.putString("account", accountId);
                        args.putBoolean("isFavorites", false);
                        app.navigation.FragmentLauncher.open(fragment.getActivity(), AccountListFragment.class, args);
                    } else if (itemId == R.id.followed_hashtags) {
                        Bundle args = new Bundle();
                        args.putString("account", accountId);
                        app.navigation.FragmentLauncher.open(fragment.getActivity(), FollowedHashtagsFragment.class, args);
                    } else if (itemId == R.id.account_settings) {
                        Bundle args = new Bundle();
                        args.putString("account", accountId);
                        app.navigation.FragmentLauncher.open(fragment.getActivity(), app.settings.AccountSettingsFragment.class, args);
                    } else if (itemId == R.id.remove_follower) {
                        ServerLinks.confirmRemoveFollower(fragment.getActivity(), accountId, account, new app.viewholders.AccountMenuCallback(viewModel, 2));
                    } else if (itemId == R.id.personal_note) {
                        ServerLinks.showPersonalNoteDialog(fragment.getActivity(), accountId, account, relationship, new app.viewholders.AccountMenuCallback(viewModel, 2));
                    } else if (itemId == R.id.feature) {
                        // Request code 17 is sent with the inverse of endorsed: an endorsed
                        // account gets false, an unendorsed one gets true.
                        org.ralvatia.android.api.requests.accounts.AccountRequest req = new org.ralvatia.android.api.requests.accounts.AccountRequest(17, account.id, !relationship.endorsed);
                        req.callback = new app.viewholders.AccountRequestCallback(viewModel, 1);
                        req.showProgress(R.string.loading, fragment.getActivity(), true);
                        req.execute(accountId);
                    } else {
                        // Any id not matched above goes to the optional menuItemConsumer. handled
                        // is still set to true even when that consumer is null.
                        MenuItemConsumer consumer = viewModel.menuItemConsumer;
                        if (consumer != null) {
                            consumer.accept(item);
                        }
                    }
                    handled = true;
                }
                return handled;
            }
            case 2: {
                app.viewholders.CollectionMenuViewModel viewModel = (app.viewholders.CollectionMenuViewModel) this.payload;
                View view = viewModel.itemView;
                int itemId = item.getItemId();
                // Collection items are matched against plain ids 0 to 3, not resource ids, so the
                // menu must be built with these ids. Any other id does nothing but still returns
                // true.
                if (itemId == 0) {
                    viewModel.performPrimaryAction();
                } else if (itemId == 1) {
                    ServerLinks.share(view.getContext(), viewModel.item);
                } else if (itemId == 2) {
                    Bundle args = new Bundle();
                    args.putString("account", viewModel.accountID);
                    args.putParcelable("reportAccount", ParcelableHelper.wrap(viewModel.account));
                    args.putParcelable("relationship", ParcelableHelper.wrap(viewModel.relationship));
                    // Unlike the account report above, this report also carries the collection id.
                    args.putString("collectionID", viewModel.item.collection.id);
                    // The item view's context is cast to Activity, so the view must have been
                    // inflated with an activity context.
                    app.navigation.FragmentLauncher.open((Activity) view.getContext(), app.report.ReportFragment.class, args);
                } else if (itemId == 3) {
                    // Passes the id of the collection's owning account to onOpenAccount.
                    viewModel.onOpenAccount.accept(viewModel.item.collection.accountId);
                }
                return true;
            }
            case 3:
                ((ListItemWithOptionsMenu) ((app.viewholders.OptionsMenuItemViewHolder) this.payload).item).performItemSelected(item);
                break;
            case 4: {
                ((OptionsFragment) this.payload).onOptionsItemSelected(item);
                break;
            }
            default:
                app.menus.MenuHandler.handleMenuItem((app.menus.MenuHandler) this.payload, item);
                break;
        }
        // Kinds 0, 3, 4 and the default reach this line and always report the click as consumed,
        // whatever the handler did.
        return true;
    }
}
