/*
 * Holds a campaign's id, banner text and donation page URL as public fields.
 */
package org.ralvatia.android.model.donations;

/**
 * A donation campaign the instance runs: its banner's text, and the page to donate on.
 */
public class DonationCampaign {
	public String id;
	public String bannerMessage;
	public String donationUrl;
}
