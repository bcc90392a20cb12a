/*
 * Holds one ProfileQrCodeFragment in a public field, null until assigned.
 */
package pages;

import org.ralvatia.android.fragments.profile.ProfileQrCodeFragment;

public class ProfileQrHolder {
	public ProfileQrCodeFragment fragment;
}
