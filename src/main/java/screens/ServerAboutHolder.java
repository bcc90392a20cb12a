/*
 * Hands the server info screen to ActionRunnable 20 along with the loaded info.
 */
package screens;

public class ServerAboutHolder {
	public Object fragment;
}
