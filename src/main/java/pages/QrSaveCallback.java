package pages;

import org.ralvatia.android.fragments.profile.ProfileQrCodeFragment;

/**
 * The action of the "image saved" notice of a QR code screen.
 */
public class QrSaveCallback implements Runnable {
	public final ProfileQrCodeFragment fragment;
	public final int kind;

	public QrSaveCallback(ProfileQrCodeFragment fragment, int kind) {
		this.fragment = fragment;
		this.kind = kind;
	}

	@Override
	public void run() {
	}
}
