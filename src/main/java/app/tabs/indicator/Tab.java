/*
 * Holds one tab's text, position and views. setTextResource looks up the string through the parent
 * TabLayout, uses non-empty text as the owner view's content description, stores it, and asks the
 * owner to update.
 */
package app.tabs.indicator;

import android.text.TextUtils;
import android.view.View;

import org.ralvatia.android.ui.tabs.TabLayout;

public final class Tab {
    public CharSequence text;
    public int position;
    public View view;
    public TabLayout parent;
    public TabView owner;

    public final void setTextResource(int resId) {
        TabLayout tabLayout = this.parent;
        if (tabLayout == null) {
            throw new IllegalArgumentException("Tab not attached to a TabLayout");
        }
        CharSequence newText = tabLayout.getResources().getText(resId);
        if (!TextUtils.isEmpty(newText)) {
            this.owner.setContentDescription(newText);
        }
        this.text = newText;
        if (owner != null) {
            owner.update();
        }
    }
}
