/*
 * Declares two callbacks that each receive a Tab: bindTab and unbindTab.
 */
package app.tabs.indicator;

public interface TabBinder {
    void bindTab(Tab tab);

    void unbindTab(Tab tab);
}
