/*
 * Ties image loading to visibility: hiding posts TaskRunnable 10 to the main handler, and showing
 * asks imageLoader to load what is in view.
 */
package screens;

import android.app.Fragment;

import app.ui.callbacks.TaskRunnable;

import imageloader.ListImageLoader;
import imageloader.MainHandler;

import me.grishka.appkit.views.UsableRecyclerView;

/**
 * A list screen whose items show images: they load while it shows, and are let go while another
 * screen covers it.
 */
public class ProfileHost extends Fragment {
	public UsableRecyclerView list;
	public ListImageLoader imageLoader;

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			// Posted, and checked again then: a screen shown again at once keeps its images.
			MainHandler.handler.post(new TaskRunnable(10, this));
		} else {
			// imageLoader is set elsewhere and must be set by the time the screen shows again.
			imageLoader.loadVisible();
		}
	}
}
