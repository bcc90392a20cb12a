/*
 * Checks TaggedDelegate kinds through their public calls under Robolectric: a header list, an HTML
 * cleaner, a type-driven constructor, a JSON builder, a reflective constructor, adapter
 * notifications and an own-profile lookup.
 */
package app.misc.holders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library roles R8 merged into TaggedDelegate, as public calls.
 */
@RunWith(RobolectricTestRunner.class)
public class TaggedDelegateTest {
	@Test
	public void headerListKeepsNamesAndValuesInOrder() {
		TaggedDelegate headers = new TaggedDelegate(14);
		headers.addHeaderLine("Accept: text/html ");
		headers.addHeaderLine(":path: /a");
		headers.addHeaderLine("no colon");
		headers.appendPair("accept", "image/png");
		// Names match without regard to case, and the pair added later answers.
		assertEquals("image/png", headers.findHeaderValue("ACCEPT"));
		// A line starting with a colon splits at the next colon, and the value comes back without
		// the space.
		assertEquals("/a", headers.findHeaderValue(":path"));
		// A line with no colon is kept under an empty name.
		assertEquals("no colon", headers.findHeaderValue(""));
		headers.replaceHeader("Accept", "*/*");
		// target is a flat list of names and values; replaceHeader dropped both accept pairs and
		// appended one at the end.
		assertEquals("[:path, /a, , no colon, Accept, */*]", headers.target.toString());
		headers.removeHeader("accept");
		assertNull(headers.findHeaderValue("Accept"));
		// Names with spaces and values with line breaks are refused.
		assertThrows(IllegalArgumentException.class, () -> headers.replaceHeader("Bad Name", "x"));
		assertThrows(IllegalArgumentException.class, () -> headers.replaceHeader("X", "line\nbreak"));
	}

	@Test
	public void cleanerCopiesOnlyWhatTheSafelistAllows() {
		TaggedDelegate cleaner = new TaggedDelegate(3, Safelist.basic());
		String dirty = "<p onclick='x()'>Hi <a href='https://a.example/'>there</a><script>bad()</script><font color='red'>!</font></p>";
		// Safelist.basic drops the onclick and the script, unwraps font but keeps its text, and
		// adds rel nofollow to the link.
		assertEquals("<p>Hi <a href=\"https://a.example/\" rel=\"nofollow\">there</a>!</p>",
				cleaner.cloneDocument(Jsoup.parse(dirty, "https://a.example/")).body().html());
	}

	@Test
	public void enumSetConstructorNeedsAConcreteElementType() {
		// A type that gives the element type yields an empty set that accepts elements; raw
		// EnumSet has none and throws JsonIOException.
		TaggedDelegate constructor = new TaggedDelegate(0, new TypeToken<EnumSet<TimeUnit>>(){}.getType());
		EnumSet<?> set = (EnumSet<?>) constructor.construct();
		assertTrue(set.isEmpty());
		((EnumSet<TimeUnit>) set).add(TimeUnit.DAYS);
		assertThrows(JsonIOException.class, () -> new TaggedDelegate(0, EnumSet.class).construct());
	}

	@Test
	public void builderConstructorListUpdateAndLookupRoles() throws NoSuchMethodException {
		TaggedDelegate json = new TaggedDelegate(1);
		json.putNumber("n", 2);
		json.putString("s", "x");
		json.putString("none", null);
		// Pairs keep insertion order, and a null string is written as JSON null.
		assertEquals("{\"n\":2,\"s\":\"x\",\"none\":null}", json.target.toString());

		// Kind 17 builds through a no-argument constructor and rethrows what it threw, unwrapped.
		assertEquals(new java.util.ArrayList<>(), new TaggedDelegate(17, java.util.ArrayList.class.getDeclaredConstructor()).construct());
		RuntimeException failed = assertThrows(RuntimeException.class, () -> new TaggedDelegate(17, Failing.class.getDeclaredConstructor()).construct());
		// The constructor's exception comes back as the cause of a RuntimeException, with its
		// message kept.
		assertEquals("no", failed.getCause().getMessage());

		int[] notified = new int[1];
		f.w0_2<f.v1_2> adapter = new f.w0_2<f.v1_2>() {
			@Override
			public int getItemCount() {
				return 0;
			}

			@Override
			public f.v1_2 onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
				return null;
			}

			@Override
			public void onBindViewHolder(f.v1_2 holder, int position) {
			}
		};
		adapter.observer = () -> notified[0]++;
		TaggedDelegate updates = new TaggedDelegate(2, adapter);
		updates.f(0, 1);
		updates.h(0, 1);
		updates.q(0, 1);
		updates.s(0, 1);
		// Each of f, h, q and s must reach the adapter's observer once, four calls in all.
		assertEquals(4, notified[0]);

		// The own-profile lookup answers for the profile's account only.
		profile.AccountHolder holder = new profile.AccountHolder();
		holder.profile.account = new org.ralvatia.android.model.Account();
		holder.profile.account.id = "1";
		holder.profile.relationship = new org.ralvatia.android.model.Relationship();
		TaggedDelegate lookup = new TaggedDelegate(9, holder);
		assertEquals(holder.profile.account, lookup.findAccount("1"));
		assertEquals(holder.profile.relationship, lookup.findRelationship("1"));
		// Another ID finds neither the account nor the relationship.
		assertNull(lookup.findAccount("2"));
		assertNull(lookup.findRelationship("2"));
	}

	/**
	 * Its constructor always throws, giving kind 17 its failing case.
	 */
	public static class Failing {
		public Failing() {
			throw new IllegalStateException("no");
		}
	}
}
