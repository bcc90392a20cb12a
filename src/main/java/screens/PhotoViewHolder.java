/*
 * Stacks a photo above a text field and loads the photo from the url argument through
 * TaggedDelegate kind 5. A tap opens a PhotoPanHolder over the window's decor view and stores it
 * in the activity.
 */
package screens;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.misc.holders.TaggedDelegate;
import app.ui.callbacks.TaskRunnable;
import app.ui.callbacks.TransitionHost;

import imageloader.ImageLoadState;

import viewer.PhotoPanHolder;

/**
 * A photo (at the "url" argument) with a field for its text; tapped, the photo opens full screen.
 */
public class PhotoViewHolder extends Fragment {
	public ImageView imageView;
	public EditText textField;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String url = getArguments().getString("url");
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		imageView = new ImageView(getActivity());
		textField = new EditText(getActivity());
		// Height 0 with weight 1 lets the image take all the height the field leaves.
		layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(textField);
		// The text field takes the keyboard as the screen opens.
		textField.requestFocus();
		textField.post(new TaskRunnable(12, this));
		ImageLoadState.load(new TaggedDelegate(5, imageView), url, true);
		// The activity must be a TransitionHost or the tap throws; TaggedDelegate 8 around this
		// screen is the thumbnail the viewer opens from and returns to.
		imageView.setOnClickListener(view -> ((TransitionHost) getActivity()).photo = new PhotoPanHolder((ViewGroup) getActivity().getWindow().getDecorView(), new TaggedDelegate(8, this), url));
		return layout;
	}
}
