/*
 * Builds a column of a search button over a tab strip and an empty container. Turning search on
 * hides the tabs, relabels the button and adds a SearchResultsFragment as a child in the
 * container. Turning it off undoes all three and hides the keyboard. searchActive records the
 * state that both paths test.
 */
package search;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.tabs.indicator.Tab;
import app.tabs.indicator.TabConfigurator;
import app.tabs.indicator.TabIndicatorBase;
import app.ui.callbacks.TaskRunnable;

import org.ralvatia.android.R;
import org.ralvatia.android.ui.tabs.TabLayout;

/**
 * The Discover screen: its tabs, and the search that takes their place while active (its button
 * opens it and closes it again, TaskRunnable 20).
 */
public class DiscoverFragment extends Fragment {
	public static final int TAB_COUNT = 4;
	/**
	 * Titles the tabs by position (TabIndicatorBase's title role, kind 10).
	 */
	public final TabConfigurator tabTitles = new TabIndicatorBase(10);
	public TabLayout tabs;
	public Button searchButton;
	public FrameLayout searchBox;
	public boolean searchActive;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout view = new LinearLayout(getActivity());
		view.setOrientation(LinearLayout.VERTICAL);
		tabs = new TabLayout(getActivity());
		view.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Each tab is added first and then titled by its index, 0 to TAB_COUNT - 1.
		for (int i = 0; i < TAB_COUNT; i++) {
			Tab tab = tabs.newTab();
			tabs.addTab(tab);
			tabTitles.setTitle(tab, i);
		}
		searchButton = new Button(getActivity());
		searchButton.setText(R.string.search);
		searchButton.setOnClickListener(button -> {
			// Opening runs at once, while closing is posted through TaskRunnable 20 so it runs
			// after the click.
			if (searchActive) {
				button.post(new TaskRunnable(20, this));
			} else {
				setSearchActive(true);
			}
		});
		// Index 0 places the button above the tabs, although it is built after them.
		view.addView(searchButton, 0);
		searchBox = new FrameLayout(getActivity());
		// A generated id lets the transactions add into the container and lets findFragmentById
		// find the search there again.
		searchBox.setId(View.generateViewId());
		view.addView(searchBox);
		return view;
	}

	public void setSearchActive(boolean active) {
		// A call with the current state returns at once, so no second search is added and none is
		// removed twice.
		if (active == searchActive) {
			return;
		}
		searchActive = active;
		tabs.setVisibility(active ? View.GONE : View.VISIBLE);
		searchButton.setText(active ? R.string.close : R.string.search);
		FragmentManager children = getChildFragmentManager();
		if (active) {
			SearchResultsFragment search = new SearchResultsFragment();
			// The search gets this screen's own arguments, from which it reads the account to
			// search for.
			search.setArguments(getArguments());
			children.beginTransaction().add(searchBox.getId(), search).commit();
		} else {
			children.beginTransaction().remove(children.findFragmentById(searchBox.getId())).commit();
			getActivity().getSystemService(InputMethodManager.class).hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
		}
	}
}
