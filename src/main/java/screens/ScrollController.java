/*
 * Hands the home screen to the scroll restore that reloadItems posts.
 */
package screens;

public class ScrollController {
	public ComposeFragment fragment;
}
