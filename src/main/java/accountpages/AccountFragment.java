/*
 * Shows one profile with a follow button and a menu button, and shares its state with an
 * AccountMenuViewModel. onCreateView fills the menu's fields, builds the views, then asks the
 * server for the relationship between the session and the shown account. Each relationship that
 * comes back goes to menu.updateRelationship. bindFollow and toggleFollow both read the
 * relationship from menu.relationships, so the button does nothing until that answer has been
 * stored.
 */
package accountpages;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.listeners.DialogClickListener;
import app.listeners.FollowStateRunnable;
import app.listeners.ServerLinks;
import app.viewholders.AccountMenuViewModel;

import org.parceler.Parcels;
import org.ralvatia.android.R;
import org.ralvatia.android.api.ApiException;
import org.ralvatia.android.api.Callback;
import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.api.TaskRequest;
import org.ralvatia.android.api.session.AccountSessionManager;
import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.Relationship;
import org.ralvatia.android.model.viewmodel.AccountViewModel;

/**
 * A profile: the account in the "targetAccount" argument, seen from the session in "account".
 */
public class AccountFragment extends Fragment {
	/**
	 * Shared with the menu: it holds the session id, this fragment, the shown account and the
	 * relationships by account id.
	 */
	public final AccountMenuViewModel menu = new AccountMenuViewModel();
	private Account account;
	private Button follow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The argument is a Parcels wrapper, so it is unwrapped back into the Account model.
		account = Parcels.unwrap(getArguments().getParcelable("targetAccount"));
		menu.accountID = getArguments().getString("account");
		menu.fragment = this;
		menu.item = new AccountViewModel(account);
		// bindFollow reads only menu.relationships, so the menu's stored relationships set the
		// button's label.
		menu.onRelationshipChanged = this::bindFollow;
		TextView name = new TextView(getActivity());
		name.setText(account.displayName + " @" + account.acct);
		follow = new Button(getActivity());
		follow.setText(R.string.follow);
		follow.setOnClickListener(v -> toggleFollow());
		// one's own profile has nothing to follow
		follow.setVisibility(AccountSessionManager.get(menu.accountID).self.id.equals(account.id) ? View.GONE : View.VISIBLE);
		Button more = new Button(getActivity());
		more.setText(R.string.more);
		more.setOnClickListener(menu::showMenu);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(name);
		layout.addView(follow);
		layout.addView(more);
		// The relationships call takes a list of ids and answers a list. Here it carries the
		// single id of the shown account.
		TaskRequest<List<Relationship>> request = new TaskRequest<>(MastodonAPIRequest.HttpMethod.GET, "/accounts/relationships", new TypeToken<List<Relationship>>(){}.getType());
		request.addQueryParameter("id[]", account.id);
		request.callback = new Callback<List<Relationship>>() {
			@Override
			public void onSuccess(List<Relationship> result) {
				// Every relationship in the answer is stored through the menu, including the one
				// for the shown account.
				result.forEach(menu::updateRelationship);
			}

			@Override
			public void onError(ApiException error) {
				error.a(getActivity());
			}
		};
		// The request is sent as the signed-in session, not as the shown account.
		request.execute(menu.accountID);
		return layout;
	}

	private void bindFollow() {
		Relationship relationship = menu.relationships.get(account.id);
		// none for an account that the server no longer has
		if (relationship == null) {
			return;
		}
		// Following wins over requested. For example, following false and requested true gives
		// cancel_request, and both false gives follow.
		follow.setText(relationship.following ? R.string.unfollow : relationship.requested ? R.string.cancel_request : R.string.follow);
	}

	// Unfollowing asks first; following and withdrawing a request don't.
	private void toggleFollow() {
		Relationship relationship = menu.relationships.get(account.id);
		if (relationship == null) {
			return;
		}
		// The runnable locks the button while busy and stores the updated relationship through the
		// menu, which also relabels the button.
		Runnable toggle = new FollowStateRunnable(getActivity(), null, menu.accountID, busy -> ServerLinks.setButtonProgress(follow, (Boolean) busy),
				updated -> menu.updateRelationship((Relationship) updated), account, relationship);
		if (relationship.following) {
			// Only the positive button runs the toggle. Cancel leaves the relationship as it is.
			new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.confirm_unfollow, account.acct))
					.setPositiveButton(R.string.unfollow, new DialogClickListener(0, toggle)).setNegativeButton(android.R.string.cancel, null).show();
		} else {
			toggle.run();
		}
	}
}
