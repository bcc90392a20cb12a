package org.ralvatia.android.fragments.profile;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

/**
 * A profile's QR code, with a button that saves it as an image.
 */
public class ProfileQrCodeFragment extends DialogFragment {
	public View saveButton;
	public TextView saveLabel;

	public static void saveQrImage(ProfileQrCodeFragment fragment) {
	}
}
