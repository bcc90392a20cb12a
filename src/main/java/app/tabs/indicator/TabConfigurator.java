/*
 * Sets a tab's title from its position among the tabs.
 */
package app.tabs.indicator;

/**
 * Labels a tab of a fixed set by its position.
 */
public interface TabConfigurator {
	void setTitle(Tab tab, int position);
}
