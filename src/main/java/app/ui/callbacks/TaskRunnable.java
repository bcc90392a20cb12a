/*
 * Holds a kind number and one target object. When run, it casts the target to the type the chosen
 * branch needs and performs one small action, such as hiding stacked fragments, opening the image
 * disk cache, cancelling image loads, reloading lists, dismissing dialogs, restoring scroll or
 * expanding a timeline's remaining statuses. Any kind outside 0 to 28 closes the
 * AccountSessionManager database. Kinds 3 and 10 are handled by two private helpers. The counters
 * index and statusIndex, declared at the start of run(), are used by the loops of kinds 0, 2 and
 * 22.
 */
package app.ui.callbacks;

import accountpages.AccountFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import basefragments.RefreshableListFragment;

import diskcache.DiskCache;

import displayitems.ButtonItem;

import f.v1_2;
import f.w0_2;

import app.misc.holders.TaggedDelegate;

import imageloader.ImageAdapter;
import imageloader.ImageCacheLoader;
import imageloader.ImageCacheStore;
import imageloader.ImageHolder;
import imageloader.ImageLoadQueue;
import imageloader.ImageLoadRequest;
import imageloader.ImageLoadState;
import imageloader.ListImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import me.grishka.appkit.views.UsableRecyclerView;

import app.navigation.FragmentLauncher;

import org.ralvatia.android.R;
import org.ralvatia.android.api.DatabaseHolder;
import org.ralvatia.android.api.ScrollCallbackHolder;
import org.ralvatia.android.api.session.AccountSessionManager;
import org.ralvatia.android.fragments.profile.ProfileQrCodeFragment;
import org.ralvatia.android.model.Status;
import org.ralvatia.android.ui.ProgressDialogHelper;
import org.ralvatia.android.ui.TimelineHost;
import org.ralvatia.android.ui.viewcontrollers.ViewControllerCallback;
import org.ralvatia.android.updater.GithubSelfUpdaterImpl;

import pages.ProfileQrHolder;
import pages.SharedProfileFragment;
import pages.TimelineAdapterHost;

import app.parcel.ParcelableHelper;

import popups.ShadowDialogHolder;

import screens.ComposeFragment;
import screens.FinishableActivity;
import screens.PhotoViewHolder;
import screens.ProfileHost;
import screens.ScrollController;
import screens.WebViewHost;

import search.DiscoverFragment;
import search.OrientationFragment;
import search.SearchResultsFragment;

import tasks.TaskHandle;

/**
 * Runs one of several deferred actions on a single target, selected by kind.
 */
public final class TaskRunnable implements Runnable {
   /**
    * Fixed at construction; selects the branch of run().
    */
   public final int kind;
   public final Object target;

   public TaskRunnable(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Used for kind 3. It cancels the pending task's operation and clears the reference, so a
    * second call finds null and skips that step.
    */
   private final void cancelPending() {
      ImageCacheLoader loader = (ImageCacheLoader) this.target;
      TaskHandle handle = loader.pendingTask;
      if (handle != null) {
         handle.operation.cancel();
         loader.pendingTask = null;
      }

      // cancelled is set and the key removed while holding the activeLoads lock, so code
      // synchronized on that map sees both changes together.
      synchronized (loader.cache.activeLoads) {
         loader.cancelled = true;
         loader.cache.activeLoads.remove(loader.key);
      }
   }

   /**
    * Used for kind 10. It does nothing unless the host reports itself hidden.
    */
   private final void updateHiddenItems() {
      ProfileHost host = (ProfileHost) this.target;
      if (host.isHidden()) {
         ListImageLoader loader = host.imageLoader;
         ImageLoadQueue queue = loader.queue;
         // Only an active loader is stopped: queued work is cancelled, pending requests are
         // cleared under the queue's own lock, and the loader is marked inactive so a later run
         // skips this block.
         if (loader.active) {
            queue.cancelAll();
            synchronized (queue) {
               queue.pendingRequests.clear();
            }

            loader.active = false;
         }

         UsableRecyclerView list = (UsableRecyclerView) host.list;

         // Drop the images of every visible item while the screen is hidden
         for (int i = 0; i < list.getChildCount(); i++) {
            v1_2 holder = list.I(list.getChildAt(i));
            if (holder instanceof ImageHolder) {
               ImageHolder imageHolder = (ImageHolder) holder;
               int position = holder.i();
               // Holders whose i() is negative are skipped.
               if (position >= 0) {
                  int image = 0;
                  while (true) {
                     w0_2 adapter = list.getAdapter();
                     // The count comes from getImageCountForItem only when the adapter is an
                     // ImageAdapter; otherwise it is 0 and nothing is cleared. With a count of 3,
                     // images 0, 1 and 2 are cleared.
                     if (image >= (adapter instanceof ImageAdapter ? ((ImageAdapter) adapter).getImageCountForItem(position) : 0)) {
                        break;
                     }

                     imageHolder.clearImage(image);
                     image++;
                  }
               }
            }
         }
      }
   }

   @Override
   public final void run() {
      // Kind 22 starts adding statuses at index 1, and index starts at 0 for kinds 0, 2 and 22.
      int statusIndex = 1;
      int index = 0;
      switch (kind) {
         case 0: {
            TransitionHost host = ((TransitionHolder) this.target).host;

            // Hide every visible fragment below the top one
            for (; index < host.views.size() - 1; index++) {
               View view = (View) host.views.get(index);
               if (view.getVisibility() == View.VISIBLE) {
                  Fragment fragment = host.getFragmentManager().findFragmentById(view.getId());
                  host.getFragmentManager().beginTransaction().hide(fragment).commit();
                  // Pending transactions run at once, so the hide is applied before the view is
                  // set to GONE.
                  host.getFragmentManager().executePendingTransactions();
                  view.setVisibility(View.GONE);
               }
            }
            break;
         }
         case 1:
            ((RefreshableListFragment) this.target).refreshLayout.setRefreshing(true);
            break;
         case 2: {
            ImageCacheStore store = (ImageCacheStore) this.target;
            synchronized (store.cacheLock) {
               try {
                  // The disk cache is opened while holding cacheLock, in an images folder under
                  // the app's cache dir, with the size taken from the shared config.
                  store.diskCache = DiskCache.open(new File(store.context.getCacheDir(), "images"), ImageCacheStore.config.diskCacheSize);
                  synchronized (store.listeners) {
                     ArrayList listeners = store.listeners;
                     int size = listeners.size();
                     int i = 0;
                     // The size is read once before the loop. Listeners whose WeakReference has
                     // been cleared return null and are skipped.
                     while (i < size) {
                        Object reference = listeners.get(i);
                        i++;
                        ListImageLoader loader = (ListImageLoader) ((WeakReference) reference).get();
                        if (loader != null) {
                           loader.onCacheReady();
                        }
                     }
                  }

                  // notifyAll wakes threads waiting on cacheLock once the cache is set; the call
                  // relies on the lock taken above.
                  store.cacheLock.notifyAll();
                  synchronized (store.pendingTasks) {
                     ArrayList tasks = store.pendingTasks;
                     int size = tasks.size();
                     // Queued tasks run in list order on this thread while pendingTasks is locked;
                     // the list is then cleared, so no task runs twice.
                     while (index < size) {
                        Object task = tasks.get(index);
                        index++;
                        ((Runnable) task).run();
                     }

                     store.pendingTasks.clear();
                  }
               } catch (Exception e) {
                  Log.w("AppKit_ImageCache", "Error opening disk cache", e);
               }
            }
            break;
         }
         case 3:
            this.cancelPending();
            break;
         case 4: {
            ImageLoadRequest request = (ImageLoadRequest) ((TaggedDelegate) this.target).target;
            // If the object D returns for the request's position is an ImageHolder, it is told
            // that image imageIndex failed to load.
            v1_2 holder = ((UsableRecyclerView) request.loader.view).D(request.position);
            if (holder instanceof ImageHolder) {
               ((ImageHolder) holder).onImageLoadFailed(request.imageIndex);
            }
            break;
         }
         case 5:
            ((RefreshableListFragment) this.target).reloadData();
            break;
         case 6: {
            View view = ((ImageLoadState) this.target).target.getView();
            // Removes the detach listener saved as a view tag and clears the tag, leaving the
            // image untouched.
            View.OnAttachStateChangeListener listener = (View.OnAttachStateChangeListener) view.getTag(R.id.tag_detach_listener);
            view.setTag(R.id.tag_detach_listener, null);
            view.removeOnAttachStateChangeListener(listener);
            break;
         }
         case 7:
            GithubSelfUpdaterImpl.runUpdateCheck((GithubSelfUpdaterImpl) this.target);
            break;
         case 8:
            ((ShadowDialogHolder) this.target).hide();
            break;
         case 9:
            ((AlertDialog) this.target).dismiss();
            break;
         case 10:
            this.updateHiddenItems();
            break;
         case 11:
            ((TimelineHost) this.target).refresh();
            break;
         case 12: {
            PhotoViewHolder holder = (PhotoViewHolder) this.target;
            // The keyboard is requested for the text field through the activity's
            // InputMethodManager.
            holder.getActivity().getSystemService(InputMethodManager.class).showSoftInput(holder.textField, 0);
            break;
         }
         case 13:
            ((ComposeFragment) this.target).reloadItems();
            break;
         case 14: {
            ComposeFragment fragment = ((ScrollController) this.target).fragment;
            // The saved scrollPosition goes to d0 first, and then the list is scrolled vertically
            // by scrollOffset pixels.
            fragment.list.d0(fragment.scrollPosition);
            fragment.list.scrollBy(0, fragment.scrollOffset);
            break;
         }
         case 15:
            ((FinishableActivity) this.target).activity.finish();
            break;
         case 16: {
            WebViewHost host = (WebViewHost) this.target;
            // If there is no back history, nothing happens.
            if (host.webView.canGoBack()) {
               host.webView.goBack();
            }
            break;
         }
         case 17:
            ((UsableRecyclerView) this.target).j0();
            break;
         case 18:
            ((TaskHandle) this.target).operation.cancel();
            break;
         case 19: {
            SearchResultsFragment fragment = (SearchResultsFragment) this.target;
            // query is lower-cased and trimmed, while displayQuery keeps its case; the input "
            // Cats " becomes "cats" and "Cats".
            fragment.query = fragment.searchField.getText().toString().toLowerCase().trim();
            fragment.displayQuery = fragment.searchField.getText().toString().trim();
            // Old results are cleared before the new search starts.
            fragment.clearResults();
            fragment.search(fragment.query, false, null);
            break;
         }
         case 20:
            ((DiscoverFragment) this.target).setSearchActive(false);
            break;
         case 21:
            ((OrientationFragment) this.target).getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            break;
         case 22: {
            TimelineAdapterHost host = (TimelineAdapterHost) this.target;
            ArrayList statuses = host.pendingStatuses;
            ArrayList items = host.displayItems;
            // The expanded flag makes this branch act at most once per host; later runs do
            // nothing.
            if (!host.expanded) {
               host.expanded = true;

               // Replace the "show more" button with the remaining statuses
               while (true) {
                  if (index >= items.size()) {
                     // A value of -1 means no ButtonItem was found, which triggers the exception
                     // below.
                     index = -1;
                     break;
                  }

                  if (items.get(index) instanceof ButtonItem) {
                     items.remove(index);
                     host.adapter.o(index);
                     break;
                  }

                  index++;
               }

               if (index == -1) {
                  throw new IllegalStateException("Can't find the button item");
               }

               ArrayList newItems = new ArrayList<>();
               // Starting at statusIndex 1 means the first pending status is not added here. Each
               // status is inserted into data at its own index, so data must already hold at least
               // that many entries.
               for (; statusIndex < statuses.size(); statusIndex++) {
                  Status status = (Status) statuses.get(statusIndex);
                  newItems.addAll(host.buildDisplayItems(status));
                  host.data.add(statusIndex, status);
               }

               // New items go where the button was. For example, with the button at 2 and three
               // statuses yielding four items, those four are inserted at positions 2 to 5.
               items.addAll(index, newItems);
               host.adapter.m(index, newItems.size());
            }
            break;
         }
         case 23: {
            v1_2 holder = (v1_2) this.target;
            holder.a.setHasTransientState(false);
            holder.a.setBackground(null);
            break;
         }
         case 24: {
            SharedProfileFragment fragment = (SharedProfileFragment) this.target;
            Bundle args = new Bundle();
            // AccountFragment receives the account ID under "account" and the wrapped account
            // under "targetAccount".
            args.putString("account", fragment.accountID);
            args.putParcelable("targetAccount", ParcelableHelper.wrap(fragment.account));
            FragmentLauncher.open(fragment.getActivity(), AccountFragment.class, args);
            break;
         }
         case 25: {
            Activity activity = (Activity) this.target;
            String message = activity.getString(R.string.error_saving_file);
            // Shows an error dialog with no action label and no callback.
            new ProgressDialogHelper(activity, message, null, null, false).show();
            break;
         }
         case 26:
            ProfileQrCodeFragment.saveQrImage(((ProfileQrHolder) this.target).fragment);
            break;
         case 27: {
            DatabaseHolder holder = (DatabaseHolder) this.target;
            // The helper is set to null after closing, so a repeated run finds null and does
            // nothing.
            if (holder.openHelper != null) {
               holder.openHelper.close();
               holder.openHelper = null;
            }
            break;
         }
         case 28: {
            ScrollCallbackHolder holder = (ScrollCallbackHolder) this.target;
            ((ViewControllerCallback) holder.listener).onProgress(holder.transferred, holder.total);
            break;
         }
         // Any kind outside 0 to 28 closes the session manager's database.
         default:
            ((AccountSessionManager) this.target).closeDatabase();
      }
   }

   public TaskRunnable(Object target, Object extra, int kind) {
      this.kind = kind;
      this.target = target;
   }
}
