/*
 * createList makes the recycler, its image loader and ItemAdapter, which draws displayItems.
 * reloadItems rebuilds every row from data, while showNewer inserts a batch's rows at the top
 * without touching the rest. A status row shows "acct: text" and requests its author's avatar. The
 * button row counts the held-back statuses; when tapped, it marks them to flash and posts
 * TaskRunnable 22 and 17. data, displayItems, pendingStatuses and expanded must agree: while
 * expanded is false, pendingStatuses holds the batch whose first status is in data.
 */
package pages;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.ui.callbacks.TaskRunnable;

import displayitems.ButtonItem;

import f.v1_2;
import f.w0_2;

import imageloader.ImageAdapter;
import imageloader.ImageHolder;
import imageloader.ListImageLoader;

import me.grishka.appkit.views.UsableRecyclerView;

import org.ralvatia.android.R;
import org.ralvatia.android.model.Status;

import screens.ProfileHost;

/**
 * A timeline: data are its statuses, displayItems its rows (a status, with its author's avatar,
 * or the "show more" button). Of two or more newer statuses only the newest shows at first; the
 * button brings the others (pendingStatuses) in under it (TaskRunnable 22).
 */
public class TimelineAdapterHost extends ProfileHost {
	/**
	 * Newest first, as showNewer inserts at index 0.
	 */
	public final ArrayList<Status> data = new ArrayList<>();
	/**
	 * The list's row order, made of Status objects and ButtonItems.
	 */
	public final ArrayList<Object> displayItems = new ArrayList<>();
	public ArrayList<Status> pendingStatuses = new ArrayList<>();
	public boolean expanded = true;
	public final ItemAdapter adapter = new ItemAdapter();
	// Statuses the button brought in: their rows flash once (TaskRunnable 23 ends it).
	private final HashSet<Status> brought = new HashSet<>();

	protected View createList() {
		list = new UsableRecyclerView(getActivity());
		imageLoader = new ListImageLoader(list);
		list.setAdapter(adapter);
		return list;
	}

	public Collection<Object> buildDisplayItems(Status status) {
		return Collections.singletonList(status);
	}

	/**
	 * Builds the rows from data again; while collapsed, the button stays under the newest status.
	 */
	public void reloadItems() {
		displayItems.clear();
		for (Status status : data) {
			displayItems.addAll(buildDisplayItems(status));
			// Identity, not equality, picks the shown status; when expanded, get(0) is never
			// reached.
			if (!expanded && status == pendingStatuses.get(0)) {
				displayItems.add(new ButtonItem());
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Puts statuses newer than the shown ones on top.
	 */
	public void showNewer(List<Status> statuses) {
		// Zero or one status needs no button: it goes straight in, and all rows are rebuilt.
		if (statuses.size() < 2) {
			data.addAll(0, statuses);
			reloadItems();
			return;
		}
		// A copy, so later changes to the caller's list leave the batch alone.
		pendingStatuses = new ArrayList<>(statuses);
		expanded = false;
		data.add(0, statuses.get(0));
		ArrayList<Object> items = new ArrayList<>(buildDisplayItems(statuses.get(0)));
		items.add(new ButtonItem());
		// With 3 statuses, data gains 1 and displayItems gains that status's row and the button,
		// whose label then counts 2.
		displayItems.addAll(0, items);
		adapter.m(0, items.size());
	}

	public class ItemAdapter extends w0_2<ItemHolder> implements ImageAdapter {
		@Override
		public int getItemCount() {
			return displayItems.size();
		}

		@Override
		public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ItemHolder(new LinearLayout(parent.getContext()));
		}

		@Override
		public void onBindViewHolder(ItemHolder holder, int position) {
			// A new binding pass: the last one's loads would land on rows that may have moved.
			if (position == 0) {
				imageLoader.queue.cancelAll();
			}
			Object item = displayItems.get(position);
			if (item instanceof ButtonItem) {
				holder.avatar.setVisibility(View.GONE);
				// pendingStatuses.size() - 1 leaves out the status already shown.
				holder.text.setText(getString(R.string.show_more, pendingStatuses.size() - 1));
				holder.a.setOnClickListener(view -> {
					// Marked first, so their rows flash when they are bound.
					brought.addAll(pendingStatuses.subList(1, pendingStatuses.size()));
					list.post(new TaskRunnable(22, TimelineAdapterHost.this));
					// The list lays its grown rows out again.
					list.post(new TaskRunnable(17, list));
				});
				return;
			}
			Status status = (Status) item;
			// fromHtml's text ends with newlines after a closing paragraph, hence the trim:
			// "<p>Hi</p>" gives "Hi".
			holder.text.setText(status.account.acct + ": " + Html.fromHtml(status.content, Html.FROM_HTML_MODE_LEGACY).toString().trim());
			// Removed on use, so a row flashes only once even when it is bound again.
			if (brought.remove(status)) {
				// Transient state keeps the list from recycling the row while it flashes.
				holder.a.setHasTransientState(true);
				holder.a.setBackgroundColor(Color.LTGRAY);
				holder.a.postDelayed(new TaskRunnable(23, holder), 1000);
			}
			// getImageCountForItem decides whether anything is fetched for this row.
			imageLoader.load(position);
		}

		@Override
		public int getImageCountForItem(int position) {
			Object item = displayItems.get(position);
			return item instanceof Status && ((Status) item).account.avatar != null ? 1 : 0;
		}

		@Override
		public String getImageURL(int position, int image) {
			// image is ignored, as a status row has at most one image.
			return ((Status) displayItems.get(position)).account.avatar;
		}
	}

	public static class ItemHolder extends v1_2 implements ImageHolder {
		final ImageView avatar;
		final TextView text;

		ItemHolder(LinearLayout row) {
			super(row);
			// 40 dp in pixels: a density of 2.0 gives 80.
			int size = (int) (40 * row.getResources().getDisplayMetrics().density);
			avatar = new ImageView(row.getContext());
			text = new TextView(row.getContext());
			row.addView(avatar, size, size);
			row.addView(text);
		}

		@Override
		public void setImage(int index, Drawable image) {
			avatar.setVisibility(View.VISIBLE);
			avatar.setImageDrawable(image);
		}

		@Override
		public void clearImage(int index) {
			avatar.setImageDrawable(null);
		}

		// A failed avatar leaves no empty room.
		@Override
		public void onImageLoadFailed(int index) {
			avatar.setVisibility(View.GONE);
		}
	}
}
