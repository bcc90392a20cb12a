/*
 * Shows the home timeline of the account named in the arguments, first from the rows cached for it
 * in home_timeline, then from the server. Each server answer either adds the statuses above the
 * current top one or replaces the list, and then replaces the cached rows with exactly that
 * answer. reloadItems keeps the reader's place by remembering the top visible item and posting a
 * scroll restore. A donation banner can appear above the list once its own request answers.
 */
package screens;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.listeners.ServerLinks;
import app.ui.callbacks.TaskRunnable;

import f.v1_2;

import org.ralvatia.android.api.ApiException;
import org.ralvatia.android.api.Callback;
import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.api.TaskRequest;
import org.ralvatia.android.api.session.AccountSessionManager;
import org.ralvatia.android.model.Status;
import org.ralvatia.android.model.donations.DonationCampaign;
import org.ralvatia.android.ui.TimelineHost;

import pages.TimelineAdapterHost;

/**
 * The home screen: the account's home timeline. It shows the statuses kept in the session
 * database at once, then loads them again and keeps the new ones there.
 */
public class ComposeFragment extends TimelineAdapterHost implements TimelineHost {
	public String accountID;
	public int scrollPosition;
	public int scrollOffset;
	public TextView donationBanner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This ID keys both the cached rows and every request this screen sends; it is read only
		// here.
		accountID = getArguments().getString("account");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		createList();
		AccountSessionManager.getInstance().runWithDatabase(db -> {
			// Ordered by rowid, which is insertion order; refresh inserts in the server's order,
			// so the statuses come back in the order the last answer had.
			try (Cursor cursor = db.query("home_timeline", new String[]{"json"}, "`account_id`=?", new String[]{accountID}, null, null, "rowid")) {
				// A load that already finished is newer than the cache.
				if (data.isEmpty()) {
					while (cursor.moveToNext()) {
						data.add(MastodonAPIRequest.gson.fromJson(cursor.getString(0), Status.class));
					}
					reloadItems();
				}
			}
		});
		refresh();
		return withDonationBanner(list);
	}

	@Override
	public void refresh() {
		TaskRequest<List<Status>> request = new TaskRequest<>(MastodonAPIRequest.HttpMethod.GET, "/timelines/home", new TypeToken<List<Status>>(){}.getType());
		request.callback = new Callback<List<Status>>() {
			@Override
			public void onSuccess(List<Status> result) {
				// Statuses above the top one shown join on top; else the list starts over.
				int known = -1;
				// The loop does not stop at a match, so the last position whose id equals the
				// shown top wins. With an empty list it never runs and the answer fills the list.
				// Example: shown top 5 and answer ids 7, 6, 5, 4 give known 2, so only 7 and 6 are
				// added.
				for (int i = 0; i < result.size() && !data.isEmpty(); i++) {
					if (result.get(i).id.equals(data.get(0).id)) {
						known = i;
					}
				}
				if (known == -1) {
					data.clear();
					data.addAll(result);
					expanded = true;
					reloadItems();
				} else {
					showNewer(result.subList(0, known));
				}
				AccountSessionManager.getInstance().runWithDatabase(db -> {
					// All of the account's cached rows go before the answer is written, so the
					// cache holds the latest answer only, not the merged list on screen.
					db.delete("home_timeline", "`account_id`=?", new String[]{accountID});
					for (Status status : result) {
						ContentValues values = new ContentValues();
						values.put("id", status.id);
						values.put("account_id", accountID);
						values.put("json", MastodonAPIRequest.gson.toJson(status));
						db.insert("home_timeline", null, values);
					}
				});
			}

			@Override
			public void onError(ApiException error) {
				error.a(getActivity());
			}
		};
		request.execute(accountID);
	}

	/**
	 * The timeline under the banner of the instance's donation campaign, hidden until there is one
	 * (DonationHost, ActionRunnable 6).
	 */
	private View withDonationBanner(View timeline) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		donationBanner = new TextView(getActivity());
		donationBanner.setVisibility(View.GONE);
		// Added before the timeline so it sits above it; as GONE it takes no room until a campaign
		// arrives.
		layout.addView(donationBanner);
		layout.addView(timeline);
		// The host gets this screen before the request runs, since the answer reaches the screen
		// only through it.
		DonationHost host = new DonationHost();
		host.fragment = this;
		TaskRequest<DonationCampaign> request = new TaskRequest<>(MastodonAPIRequest.HttpMethod.GET, "/donation_campaigns", DonationCampaign.class);
		request.callback = host;
		request.execute(accountID);
		return layout;
	}

	/**
	 * DonationHost passes on only campaigns whose bannerMessage is set; a tap opens donationUrl
	 * through ServerLinks.
	 */
	public void showDonationCampaign(DonationCampaign campaign) {
		donationBanner.setText(campaign.bannerMessage);
		donationBanner.setOnClickListener(view -> ServerLinks.openURL(getActivity(), campaign.donationUrl));
		donationBanner.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Back on the timeline: its rows are built again where the reader left them, then newer
		// statuses are asked for.
		if (!hidden) {
			// Posted in this order, so the rebuild runs before the fetch.
			list.post(new TaskRunnable(13, this));
			list.post(new TaskRunnable(11, this));
		}
	}

	/**
	 * Rebuilt rows keep the reader's place: the status at the top stays there, as far scrolled
	 * (ScrollController, TaskRunnable 14, once the rows are laid out).
	 */
	@Override
	public void reloadItems() {
		Object top = null;
		// Looks for the first row reaching below the list's scroll position that has a holder
		// whose i() is not negative. Its item becomes top, and scrollOffset becomes how far the
		// row's top lies above that position: scrollY 0 and row top -30 give 30.
		for (int i = 0; i < list.getChildCount() && top == null; i++) {
			View row = list.getChildAt(i);
			v1_2 holder = list.I(row);
			if (row.getBottom() > list.getScrollY() && holder != null && holder.i() >= 0) {
				top = displayItems.get(holder.i());
				scrollOffset = list.getScrollY() - row.getTop();
			}
		}
		// The place is read before the rebuild, because rebuilding replaces the rows it is read
		// from.
		super.reloadItems();
		// An item no longer shown, or none at all, gives indexOf -1, which becomes position 0.
		scrollPosition = Math.max(0, displayItems.indexOf(top));
		if (top == null) {
			scrollOffset = 0;
		}
		ScrollController scroll = new ScrollController();
		scroll.fragment = this;
		list.post(new TaskRunnable(14, scroll));
	}
}
