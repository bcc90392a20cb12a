/*
 * Passes the home screen's donation-campaign answer on by posting ActionRunnable 6 on the screen's
 * list.
 */
package screens;

import app.ui.callbacks.ActionRunnable;

import org.ralvatia.android.api.ApiException;
import org.ralvatia.android.api.Callback;
import org.ralvatia.android.model.donations.DonationCampaign;

/**
 * The answer of the home screen's donation-campaign request: a campaign shows on the next turn.
 * None, or a failed request, shows nothing: the banner is no reason to bother the user.
 */
public class DonationHost implements Callback<DonationCampaign> {
	/**
	 * Must be set before the request runs, since onSuccess reaches the screen through it.
	 */
	public ComposeFragment fragment;

	@Override
	public void onSuccess(DonationCampaign campaign) {
		if (campaign != null && campaign.bannerMessage != null) {
			fragment.list.post(new ActionRunnable(this, campaign, 6));
		}
	}

	@Override
	public void onError(ApiException error) {
	}
}
