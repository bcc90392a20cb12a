/*
 * Holds several small strategies chosen by kind. They are a Gson constructor that returns empty
 * containers, a parcel writer for sparse, boolean and char arrays, a title picker for four fixed
 * tabs, and the linear indicator motion that CurvedTabIndicator overrides. getTabBounds is shared
 * with TabIndicatorView and the curved subclass to find the indicator's horizontal extent under a
 * tab. The account and relationship lookups return null for every id.
 */
package app.tabs.indicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.util.SparseArray;
import android.view.View;

import app.listeners.ServerLinks;

import binding.TabBinderTarget;

import format.Strings;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;

import org.ralvatia.android.R;
import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.Relationship;
import org.ralvatia.android.ui.tabs.TabLayout;

import org.parceler.ParcelConverter;
import org.parceler.Parcels;

import util.DimensionUtils;

public class TabIndicatorBase implements TabConfigurator, com.google.gson.internal.ObjectConstructor<Object>, ParcelConverter<Object>, TabBinderTarget {
    /**
     * construct recognises 2 to 9 and toParcel recognises 11 and 12; each falls back to a default
     * for any other value.
     */
    public final int kind;

    public TabIndicatorBase(int kind) {
        this.kind = kind;
    }

    /**
     * A null view gives an empty rect at the origin. When indicatorFullWidth is off and the view
     * is a TabView, the width is the content width, at least 24dp, centred on the tab. For
     * example, a tab from 100 to 300 with 40px of content gives left 180 and right 220, if 24dp is
     * under 40px. Otherwise the view's own bounds are used.
     */
    public static RectF getTabBounds(TabLayout tabLayout, View view) {
        if (view == null) {
            return new RectF();
        }
        if (!tabLayout.indicatorFullWidth && view instanceof TabView) {
            TabView tabView = (TabView) view;
            int contentWidth = tabView.getContentWidth();
            int contentHeight = tabView.getContentHeight();
            int minWidth = DimensionUtils.dp(24);
            int width = contentWidth < minWidth ? minWidth : contentWidth;
            int left = tabView.getLeft();
            int centerX = (tabView.getRight() + left) / 2;
            int top = tabView.getTop();
            int centerY = (tabView.getBottom() + top) / 2;
            // Integer halving drops a pixel on odd widths: a width of 41 gives an extent of 40.
            int halfWidth = width / 2;
            int boundsTop = centerY - contentHeight / 2;
            // Only the horizontal edges of these bounds are used by the callers.
            int boundsBottom = centerX / 2 + centerY;
            return new RectF(centerX - halfWidth, boundsTop, halfWidth + centerX, boundsBottom);
        }
        return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /**
     * Gives Gson a new empty container on each call, one container class per kind.
     */
    @Override
    public Object construct() {
        switch (this.kind) {
            case 2:
                return new ConcurrentHashMap<>();
            case 3:
                return new TreeMap<>();
            case 4:
                return new LinkedHashMap<>();
            case 5:
                return new com.google.gson.internal.LinkedTreeMap<>();
            case 6:
                return new TreeSet<>();
            case 7:
                return new LinkedHashSet<>();
            case 8:
                return new ArrayDeque<>();
            case 9:
                return new ArrayList<>();
            // Any kind outside 2 to 9 ends up here.
            default:
                return new ConcurrentSkipListMap<>();
        }
    }

    @Override
    public Account findAccount(String id) {
        return null;
    }

    @Override
    public Relationship findRelationship(String id) {
        return null;
    }

    /**
     * Maps positions 0 to 3 to fixed string resources. Any other position throws
     * IllegalStateException before the tab is touched. The tab must be attached to a TabLayout, or
     * setTextResource throws.
     */
    @Override
    public void setTitle(Tab tab, int position) {
        int titleRes;
        if (position == 0) {
            titleRes = R.string.posts;
        } else if (position == 1) {
            titleRes = R.string.hashtags;
        } else if (position == 2) {
            titleRes = R.string.news;
        } else if (position == 3) {
            titleRes = R.string.for_you;
        } else {
            throw new IllegalStateException(Strings.concat("Unexpected value: ", position));
        }
        tab.setTextResource(titleRes);
    }

    /**
     * Passes the same fraction for both edges to ServerLinks.lerp, working on int pixel edges. Top
     * and bottom are kept, because TabIndicatorView.draw sets them. A null tab view gives an empty
     * rect, so that edge moves from or to 0.
     */
    public void applyIndicatorBounds(TabLayout layout, View fromTab, View toTab, float fraction, Drawable indicator) {
        RectF fromTabBounds = getTabBounds(layout, fromTab);
        RectF toTabBounds = getTabBounds(layout, toTab);
        indicator.setBounds(ServerLinks.lerp((int) fromTabBounds.left, fraction, (int) toTabBounds.left), indicator.getBounds().top, ServerLinks.lerp((int) fromTabBounds.right, fraction, (int) toTabBounds.right), indicator.getBounds().bottom);
    }

    /**
     * Writes the length first, with -1 standing for null, then the elements. For a SparseArray,
     * each entry is its int key followed by its value wrapped by Parcels.wrap. Kind 12 writes
     * booleans and every other kind writes chars.
     */
    @Override
    public void toParcel(Object value, Parcel parcel) {
        switch (this.kind) {
            case 11:
                {
                    SparseArray array = (SparseArray) value;
                    if (array == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(array.size());
                        for (int i = 0; i < array.size(); i++) {
                            parcel.writeInt(array.keyAt(i));
                            parcel.writeParcelable(Parcels.wrap(array.valueAt(i)), 0);
                        }
                    }
                    return;
                }
            case 12:
                {
                    boolean[] booleans = (boolean[]) value;
                    if (booleans == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(booleans.length);
                        parcel.writeBooleanArray(booleans);
                    }
                    return;
                }
            default:
                {
                    char[] chars = (char[]) value;
                    if (chars == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(chars.length);
                        parcel.writeCharArray(chars);
                    }
                    return;
                }
        }
    }

    /**
     * Nothing here reads these values back; only writing is supported.
     */
    @Override
    public Object fromParcel(Parcel parcel) {
        throw new UnsupportedOperationException();
    }
}
