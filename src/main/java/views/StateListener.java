/*
 * Declares clear and onTags, both void; the second takes an array of tags.
 */
package views;

/**
 * Two calls of a class R8 merged into TaggedDelegate, which does nothing on them; the app makes
 * neither.
 */
public interface StateListener {
	void clear();

	void onTags(String[] tags);
}
