/*
 * Shows one text row naming the current link browser, as read from
 * PreferencesHolder.useInAppBrowser. A tap lists both choices and hands the picked index to
 * DialogClickListener kind 10 with this fragment, and rebindItem redraws the row from a
 * SettingsItem's resource id.
 */
package app.settings;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.listeners.DialogClickListener;
import app.prefs.PreferencesHolder;

import org.ralvatia.android.R;

/**
 * Where links open: a tap picks the in-app or the system browser.
 */
public class LinkBrowserFragment extends Fragment {
	public final SettingsItem browserItem = new SettingsItem();
	private TextView itemView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		itemView = new TextView(getActivity());
		browserItem.subtitleRes = PreferencesHolder.useInAppBrowser ? R.string.in_app_browser : R.string.system_browser;
		rebindItem(browserItem);
		// The list order fixes the index: 0 is the in-app browser, 1 the system one.
		itemView.setOnClickListener(v -> new AlertDialog.Builder(getActivity())
				.setItems(new String[]{getString(R.string.in_app_browser), getString(R.string.system_browser)}, new DialogClickListener(10, this)).show());
		return itemView;
	}

	public void rebindItem(SettingsItem item) {
		// itemView exists only after onCreateView, so calls made before it fail.
		itemView.setText(item.subtitleRes);
	}

	public static class SettingsItem {
		public int subtitleRes;
	}
}
