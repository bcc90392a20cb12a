/*
 * Shows the account's profile URL as a QR code and saves that code as a PNG in the shared
 * pictures. The code is drawn on a background thread and posted to its view. Saving checks the
 * storage permission on older Android, then runs saveQrImage on a new thread, which writes through
 * MediaStore and reports back on the main thread. savedUri is how the saved image reaches the
 * success step.
 */
package org.ralvatia.android.fragments.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.io.OutputStream;

import app.listeners.DialogClickListener;

import app.ui.callbacks.ActionRunnable;
import app.ui.callbacks.TaskRunnable;

import org.parceler.Parcels;
import org.ralvatia.android.R;
import org.ralvatia.android.model.Account;

import pages.ProfileQrHolder;

/**
 * The QR code of the profile in the "targetAccount" argument (of its URL), with a button that
 * saves it as an image in the shared pictures (TaskRunnable 26; 25 tells of a failure, ActionRunnable
 * 15 of the saved image).
 */
public class ProfileQrCodeFragment extends DialogFragment {
	public View saveButton;
	public TextView saveLabel;
	public Account account;
	/**
	 * The saved image, once saved.
	 */
	public volatile Uri savedUri;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		account = Parcels.unwrap(getArguments().getParcelable("targetAccount"));
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView code = new ImageView(getActivity());
		saveLabel = new TextView(getActivity());
		saveLabel.setText(R.string.save);
		LinearLayout button = new LinearLayout(getActivity());
		button.addView(saveLabel);
		button.setOnClickListener(view -> save());
		saveButton = button;
		layout.addView(code);
		layout.addView(saveButton);
		// Drawn off the main thread; the view takes it on the main thread (ActionRunnable 5).
		String url = account.url;
		// The URL is read on the main thread before the worker starts, so the thread touches no
		// fragment field.
		new Thread(() -> {
			try {
				// draw runs here on the worker, before the post; only the finished bitmap crosses
				// to the main thread.
				code.post(new ActionRunnable(code, draw(url), 5));
			} catch (WriterException e) {
				// A URL too long for a QR code leaves the image empty.
			}
		}).start();
		return layout;
	}

	private void save() {
		// Before Android 10 the shared pictures take a new image only with this permission.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1; the answer comes to onRequestPermissionsResult, which calls save
			// again.
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
			return;
		}
		ProfileQrHolder holder = new ProfileQrHolder();
		holder.fragment = this;
		new Thread(new TaskRunnable(26, holder)).start();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result means the request was interrupted, and it counts as a refusal.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// Granted now, so the check in save passes and the saving starts.
			save();
		} else {
			// Once refused, the permission is granted in the app's system settings.
			new AlertDialog.Builder(getActivity()).setMessage(R.string.storage_permission_needed)
					.setPositiveButton(R.string.open_settings, new DialogClickListener(6, this))
					.setNegativeButton(android.R.string.cancel, null).show();
		}
	}

	static Bitmap draw(String text) throws WriterException {
		// The writer makes a matrix at least 512 by 512, larger if the code needs it, so width and
		// height are read from the matrix.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 512, 512);
		int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
		for (int i = 0; i < pixels.length; i++) {
			// Pixels go row by row: for a matrix 512 wide, index 513 is column 1 of row 1.
			pixels[i] = matrix.get(i % matrix.getWidth(), i / matrix.getWidth()) ? Color.BLACK : Color.WHITE;
		}
		return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
	}

	/**
	 * Saves the QR code as a PNG; runs off the main thread, and tells the user on it.
	 */
	public static void saveQrImage(ProfileQrCodeFragment fragment) {
		Activity activity = fragment.getActivity();
		if (activity == null) {
			// A fragment no longer attached has no activity, and then nothing is saved or
			// reported.
			return;
		}
		ContentResolver resolver = activity.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "qr_" + fragment.account.username + ".png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = null;
		try {
			// Inserting first creates the entry the stream writes into; it is deleted below if
			// writing fails.
			uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			try (OutputStream out = resolver.openOutputStream(uri)) {
				// Drawn again from the URL, not taken from the view; PNG is lossless, so the
				// quality of 100 is ignored.
				if (!draw(fragment.account.url).compress(Bitmap.CompressFormat.PNG, 100, out)) {
					throw new IOException("The image was not written");
				}
			}
			// Set before the success step is posted, so that step finds the image.
			fragment.savedUri = uri;
			activity.runOnUiThread(new ActionRunnable(fragment, activity, 15));
		} catch (IOException | WriterException | RuntimeException e) {
			// No half-written image stays behind.
			if (uri != null) {
				resolver.delete(uri, null, null);
			}
			activity.runOnUiThread(new TaskRunnable(25, activity));
		}
	}
}
