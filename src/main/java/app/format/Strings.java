/*
 * Joins two strings; a null one shows as the text null.
 */
package app.format;

public class Strings {
	public static String concat(String a, String b) {
		return a + b;
	}
}
