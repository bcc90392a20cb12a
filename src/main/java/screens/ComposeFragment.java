package screens;

import android.app.Fragment;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import f.v1_2;
import f.w0_2;

import me.grishka.appkit.views.UsableRecyclerView;

import org.ralvatia.android.api.ApiException;
import org.ralvatia.android.api.Callback;
import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.api.TaskRequest;
import org.ralvatia.android.api.session.AccountSessionManager;
import org.ralvatia.android.model.Status;
import org.ralvatia.android.ui.TimelineHost;

/**
 * The home screen: the account's home timeline. It shows the statuses kept in the session
 * database at once, then loads them again and keeps the new ones there.
 */
public class ComposeFragment extends Fragment implements TimelineHost {
	public String accountID;
	public UsableRecyclerView list;
	public final ArrayList<Status> data = new ArrayList<>();
	public int scrollPosition;
	public int scrollOffset;
	private final StatusAdapter adapter = new StatusAdapter();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountID = getArguments().getString("account");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		list = new UsableRecyclerView(getActivity());
		list.setAdapter(adapter);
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
				data.clear();
				data.addAll(result);
				reloadItems();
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

	public void reloadItems() {
		adapter.notifyDataSetChanged();
	}

	private class StatusAdapter extends w0_2<StatusHolder> {
		@Override
		public int getItemCount() {
			return data.size();
		}

		@Override
		public StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new StatusHolder(new TextView(parent.getContext()));
		}

		@Override
		public void onBindViewHolder(StatusHolder holder, int position) {
			Status status = data.get(position);
			((TextView) holder.a).setText(status.account.acct + ": " + Html.fromHtml(status.content, Html.FROM_HTML_MODE_LEGACY).toString().trim());
		}
	}

	private static class StatusHolder extends v1_2 {
		StatusHolder(View itemView) {
			super(itemView);
		}
	}
}
