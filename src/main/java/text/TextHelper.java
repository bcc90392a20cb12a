/*
 * Appends middle and end to the builder and returns its whole text.
 */
package text;

public class TextHelper {
	public static String concat(StringBuilder builder, String middle, String end) {
		return builder.append(middle).append(end).toString();
	}
}
