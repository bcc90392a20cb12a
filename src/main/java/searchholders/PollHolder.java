/*
 * Carries the search screen to the delayed search posted while typing.
 */
package searchholders;

public class PollHolder {
	public Object searchFragment;
}
