package org.ralvatia.android.model.donations;

/**
 * A donation campaign the instance runs.
 */
public class DonationCampaign {
}
