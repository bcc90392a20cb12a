package screens;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;

import java.util.List;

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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountID = getArguments().getString("account");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		createList();
		AccountSessionManager.getInstance().runWithDatabase(db -> {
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
		return list;
	}

	@Override
	public void refresh() {
		TaskRequest<List<Status>> request = new TaskRequest<>(MastodonAPIRequest.HttpMethod.GET, "/timelines/home", new TypeToken<List<Status>>(){}.getType());
		request.callback = new Callback<List<Status>>() {
			@Override
			public void onSuccess(List<Status> result) {
				// Statuses above the top one shown join on top; else the list starts over.
				int known = -1;
				for (int i = 0; i < result.size() && !data.isEmpty(); i++) {
					known = result.get(i).id.equals(data.get(0).id) ? i : known;
				}
				if (known == -1) {
					data.clear();
					data.addAll(result);
					reloadItems();
				} else {
					showNewer(result.subList(0, known));
				}
				AccountSessionManager.getInstance().runWithDatabase(db -> {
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

	public void showDonationCampaign(DonationCampaign campaign) {
	}
}
