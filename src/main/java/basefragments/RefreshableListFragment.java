/*
 * Builds a RefreshLayout with a vertical items column under a spinner. A long enough downward drag
 * runs onPull, which posts two TaskRunnables with this fragment. send runs a request with the
 * spinner shown until the answer arrives and then hands the result to done.
 */
package basefragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.function.Consumer;

import app.ui.callbacks.TaskRunnable;

import org.ralvatia.android.api.ApiException;
import org.ralvatia.android.api.Callback;
import org.ralvatia.android.api.TaskRequest;

/**
 * A list screen that the user can pull down to load again: its rows go in items.
 */
public class RefreshableListFragment extends Fragment {
	public RefreshLayout refreshLayout;
	public LinearLayout items;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		refreshLayout = new RefreshLayout(getActivity());
		items = new LinearLayout(getActivity());
		items.setOrientation(LinearLayout.VERTICAL);
		// Index 0 puts the rows beneath the spinner, so the spinner draws on top of them.
		refreshLayout.addView(items, 0);
		// Posted: the spinner shows, then the load starts, once the pull's frame is drawn.
		refreshLayout.onPull = () -> {
			// Posts run in order, so kind 1 runs before kind 5.
			refreshLayout.post(new TaskRunnable(1, this));
			refreshLayout.post(new TaskRunnable(5, this));
		};
		return refreshLayout;
	}

	/**
	 * Loads the rows again; ends with refreshLayout.setRefreshing(false).
	 */
	public void reloadData() {
	}

	/**
	 * Sends the request for the session in the "account" argument, with the spinner on until the
	 * answer; a failure shows its error.
	 */
	public <T> void send(TaskRequest<T> request, Consumer<T> done) {
		// A visible spinner also blocks another pull, because dispatchTouchEvent ignores pulls
		// while it shows.
		refreshLayout.setRefreshing(true);
		request.callback = new Callback<T>() {
			@Override
			public void onSuccess(T result) {
				refreshLayout.setRefreshing(false);
				done.accept(result);
			}

			@Override
			public void onError(ApiException error) {
				refreshLayout.setRefreshing(false);
				error.a(getActivity());
			}
		};
		// The callback has to be set before execute starts the request.
		request.execute(getArguments().getString("account"));
	}

	public static class RefreshLayout extends FrameLayout {
		public Runnable onPull;
		private final ProgressBar spinner;
		/**
		 * NaN until a touch goes down, and again after a pull fires; any comparison with NaN is
		 * false, so no further pull fires until the next ACTION_DOWN.
		 */
		private float downY = Float.NaN;

		public RefreshLayout(Context context) {
			super(context);
			spinner = new ProgressBar(context);
			spinner.setVisibility(GONE);
			addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
		}

		public void setRefreshing(boolean refreshing) {
			spinner.setVisibility(refreshing ? VISIBLE : GONE);
		}

		// Sees every touch, also those the rows take: a pull of 64dp down starts one load a gesture,
		// none while one runs.
		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			// Children get the event first, so the rows still scroll and take taps; returning true
			// keeps the rest of the gesture coming here.
			super.dispatchTouchEvent(event);
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				downY = event.getY();
			} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && spinner.getVisibility() != VISIBLE
					&& event.getY() - downY > 64 * getResources().getDisplayMetrics().density) {
				// E.g. at density 3 the threshold is 192 px: a touch down at y 100 and a move to y
				// 300 give 200, which fires once.
				downY = Float.NaN;
				onPull.run();
			}
			return true;
		}
	}
}
