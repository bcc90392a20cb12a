package app.ui.callbacks;

import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * An activity that shows a stack of fragments, each in its own container view; back closes the
 * top one.
 */
public class TransitionHost extends Activity {
	/**
	 * The fragment containers, bottom first.
	 */
	public final ArrayList<View> views = new ArrayList<>();
	public final ArrayList<Animator> animators = new ArrayList<>();
	public boolean animating;
	private FrameLayout content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		content = new FrameLayout(this);
		setContentView(content);
	}

	public void showFragment(Fragment fragment) {
		LayoutHolder layout = new LayoutHolder(this);
		layout.setId(View.generateViewId());
		content.addView(layout);
		views.add(layout);
		getFragmentManager().beginTransaction().add(layout.getId(), fragment).commit();
	}

	@Override
	public void onBackPressed() {
		if (views.size() < 2) {
			super.onBackPressed();
			return;
		}
		View layout = views.remove(views.size() - 1);
		getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(layout.getId())).commit();
		content.removeView(layout);
	}
}
