/*
 * Walks HttpHeaderScanner through "a \t b": consume takes characters in order, discardLeadingSP
 * skips only spaces while discardLeadingOWS also skips the tab, and at the end peek and consume
 * throw different exceptions.
 */
package org.ralvatia.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHeaderScannerTest {
	@Test
	public void readsAHeaderValue() {
		HttpHeaderScanner scanner = new HttpHeaderScanner("a \t b");
		assertEquals('a', scanner.consume());
		// SP stops at the tab, OWS skips it too.
		scanner.discardLeadingSP();
		assertEquals('\t', scanner.peek());
		scanner.discardLeadingOWS();
		// Only "b" is left once the space, tab and space are skipped.
		assertEquals(1, scanner.remaining());
		assertFalse(scanner.isEmpty());
		assertEquals('b', scanner.consume());
		assertTrue(scanner.isEmpty());
		assertThrows(IllegalArgumentException.class, scanner::peek);
		assertThrows(StringIndexOutOfBoundsException.class, scanner::consume);
	}
}
