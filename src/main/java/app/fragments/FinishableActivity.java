/*
 * Ends itself with a picked set of strings as its OK result, under the extra "selected".
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Picks several items; applying the selection ends it with them as its result.
 */
public class FinishableActivity extends Activity {
	/**
	 * applySelection sends the set it is given, not this field.
	 */
	public final HashSet<String> selected = new HashSet<>();

	public void applySelection(HashSet<String> selection) {
		// The set is copied into an ArrayList because the Intent extra needs one. The order
		// follows the HashSet's iteration.
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("selected", new ArrayList<>(selection)));
		finish();
	}
}
