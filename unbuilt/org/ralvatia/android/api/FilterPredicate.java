/*
 * A Predicate whose mode chooses how each item is tested against value, casting the item to the
 * type that mode expects.
 */
package org.ralvatia.android.api;

import java.util.function.Predicate;

import org.ralvatia.android.api.session.AccountSession;
import org.ralvatia.android.api.session.AccountSessionManager;
import org.ralvatia.android.model.Emoji;
import org.ralvatia.android.model.FollowList;

public final class FilterPredicate implements Predicate {
    public final int mode;

    public final String value;

    public FilterPredicate(String value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final boolean test(Object item) {
        // A wrong item type for the mode throws ClassCastException. Mode 0 is an exact,
        // case-sensitive id match.
        switch (mode) {
            case 0:
                return ((FollowList) item).id.equals(value);
            case 1:
                return AccountSessionManager.sessionMatches(value, (AccountSession) item);
            // Mode 2 and every unlisted mode compare emoji shortcodes ignoring case, mode 2 by
            // prefix and the rest by substring. For example, value "Mi" matches "smile" only by
            // substring.
            case 2:
                return ((Emoji) item).shortcode.toLowerCase().startsWith(value.toLowerCase());
            default:
                return ((Emoji) item).shortcode.toLowerCase().contains(value.toLowerCase());
        }
    }
}
