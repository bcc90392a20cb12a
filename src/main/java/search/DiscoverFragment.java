package search;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.tabs.indicator.Tab;
import app.tabs.indicator.TabConfigurator;
import app.tabs.indicator.TabIndicatorBase;

import org.ralvatia.android.ui.tabs.TabLayout;

/**
 * The Discover screen: its tabs, and the search that takes their place.
 */
public class DiscoverFragment extends Fragment {
	public static final int TAB_COUNT = 4;
	/**
	 * Titles the tabs by position (TabIndicatorBase's title role, kind 10).
	 */
	public final TabConfigurator tabTitles = new TabIndicatorBase(10);
	public TabLayout tabs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout view = new LinearLayout(getActivity());
		view.setOrientation(LinearLayout.VERTICAL);
		tabs = new TabLayout(getActivity());
		view.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		for (int i = 0; i < TAB_COUNT; i++) {
			Tab tab = tabs.newTab();
			tabs.addTab(tab);
			tabTitles.setTitle(tab, i);
		}
		return view;
	}

	public void setSearchActive(boolean active) {
	}
}
