/*
 * Opens the PNG at the fragment's savedUri with an ACTION_VIEW intent.
 */
package pages;

import android.content.Intent;

import org.ralvatia.android.fragments.profile.ProfileQrCodeFragment;

/**
 * The action of the "image saved" notice of a QR code screen; kind 0, the only one: show the image.
 */
public class QrSaveCallback implements Runnable {
	public final ProfileQrCodeFragment fragment;

	public QrSaveCallback(ProfileQrCodeFragment fragment, int kind) {
		this.fragment = fragment;
	}

	// Through the label's context, the activity, which outlives the screen.
	@Override
	public void run() {
		// The flag grants the receiving app read access to savedUri for this intent.
		fragment.saveLabel.getContext().startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(fragment.savedUri, "image/png")
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
	}
}
