/*
 * Checks argument rules and query pairs of conversation request types: RemoveReactionRequest
 * accepts reaction values of 1 to 64 UTF-16 units, and the query-parameter classes turn their
 * fields into name/value pairs, keeping a null cursor as a pair whose value is null.
 */
package chat.bsky.convo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvoParamsTest {
	@Test
	public void reactionValueIsOneTo64Units() {
		assertThrows(IllegalArgumentException.class, () -> new RemoveReactionRequest("c", "m", ""));
		assertThrows(IllegalArgumentException.class, () -> new RemoveReactionRequest("c", "m", "x".repeat(65)));
		// An emoji is two UTF-16 units.
		new RemoveReactionRequest("c", "m", "\uD83D\uDC4D".repeat(32));
	}

	@Test
	public void queryParamsGiveTheirPairs() {
		assertEquals(List.of(new Pair<>("convoId", "c1")), new GetConvoQueryParams("c1").asList());
		assertEquals(List.of(new Pair<>("cursor", null)), new GetLogQueryParams(null).asList());
	}
}
