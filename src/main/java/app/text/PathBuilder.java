/*
 * Joins three strings in order; a null part shows as "null".
 */
package app.text;

public class PathBuilder {
	public static String concat(String a, String b, String c) {
		return a + b + c;
	}
}
