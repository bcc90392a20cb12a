/*
 * A cursor over a header string. The offset advances as characters are consumed or whitespace is
 * skipped, and every other method reads from that offset.
 */
package org.ralvatia.android.api;

public class HttpHeaderScanner {

	public final String input;

	public int offset = 0;

	public HttpHeaderScanner(String in) {
		input = in;
	}

	/**
	 * Has no bounds check, so at the end charAt throws StringIndexOutOfBoundsException. Check
	 * isEmpty or remaining first.
	 */
	public char consume() {
		return input.charAt(offset++);
	}

	/**
	 * Skips both spaces and tabs, while discardLeadingSP skips only spaces.
	 */
	public void discardLeadingOWS() {
		char c;
		while (offset < input.length()) {
			c = input.charAt(offset);
			if (c != ' ' && c != '\t') {
				break;
			}
			offset++;
		}
	}

	public void discardLeadingSP() {
		while (offset < input.length() && input.charAt(offset) == ' ') {
			offset++;
		}
	}

	public boolean isEmpty() {
		return offset == input.length();
	}

	/**
	 * Unlike consume, it throws IllegalArgumentException at the end and never moves the offset.
	 */
	public char peek() {
		if (input.length() == offset) {
			throw new IllegalArgumentException();
		}

		return input.charAt(offset);
	}

	public int remaining() {
		return input.length() - offset;
	}

}
