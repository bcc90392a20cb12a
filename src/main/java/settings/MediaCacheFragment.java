/*
 * Shows the size of the image cache and clears it. The size sums the length of every file in the
 * images cache folder except journal files. Clearing deletes those files on a new thread, then
 * posts ActionRunnable 19 to the UI thread.
 */
package settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import app.ui.callbacks.ActionRunnable;

import org.ralvatia.android.R;

/**
 * The media cache settings: the room the cached images take, and a button that clears them
 * (ActionRunnable 19 tells it is done).
 */
public class MediaCacheFragment extends Fragment {
	public TextView sizeView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		sizeView = new TextView(getActivity());
		Button clear = new Button(getActivity());
		clear.setText(R.string.clear_media_cache);
		clear.setOnClickListener(view -> clear());
		layout.addView(sizeView);
		layout.addView(clear);
		// The size is shown as the view is built, so sizeView must already exist here.
		reload();
		return layout;
	}

	public void reload() {
		long size = 0;
		for (File file : cachedImages(sizeView.getContext())) {
			size += file.length();
		}
		// Integer division shows whole KB rounded down: 1500 bytes show as 1.
		sizeView.setText(sizeView.getContext().getString(R.string.media_cache_size, size / 1024));
	}

	// The image cache (ImageCacheStore's, in <cache dir>/images) keeps each image in a file of its
	// own beside its journal; it reads an image whose file is gone as one it never had.
	private static File[] cachedImages(Context context) {
		File[] files = new File(context.getCacheDir(), "images").listFiles((dir, name) -> !name.startsWith("journal"));
		// listFiles gives null when the folder is missing; that becomes an empty array, so the
		// size is 0 and clearing deletes nothing.
		return files == null ? new File[0] : files;
	}

	private void clear() {
		// Read once on the main thread, then used by the worker both for the folder and for the
		// hand-back.
		Activity activity = getActivity();
		new Thread(() -> {
			for (File file : cachedImages(activity)) {
				// The delete result is ignored; a file that stays still counts in the size.
				file.delete();
			}
			activity.runOnUiThread(new ActionRunnable(this, activity, 19));
		}).start();
	}
}
