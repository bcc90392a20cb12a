// Stand-in for an instance's favourites, bookmarks, followed hashtags and lists: the routes of
// InstanceServer for them, computing each answer from what it keeps per account.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ListRoutes {
	private static final Map<InstanceServer, ListRoutes> ALL = new WeakHashMap<>();
	/**
	 * "a>s" for each status s that account a favourited.
	 */
	public final HashSet<String> favourites = new HashSet<>();
	/**
	 * "a>s" for each status s that account a bookmarked.
	 */
	public final HashSet<String> bookmarks = new HashSet<>();
	/**
	 * "a>name" for each hashtag that account a follows, in the order followed.
	 */
	public final LinkedHashSet<String> tags = new LinkedHashSet<>();
	/**
	 * By "a>id": list id of account a, as the API gives it ("id", "title").
	 */
	public final LinkedHashMap<String, JsonObject> lists = new LinkedHashMap<>();
	/**
	 * "l>b" for each account b on list l.
	 */
	public final HashSet<String> members = new HashSet<>();
	private final InstanceServer server;

	private ListRoutes(InstanceServer server) {
		this.server = server;
	}

	public static ListRoutes of(InstanceServer server) {
		return ALL.get(server);
	}

	public static void register(InstanceServer server) {
		ListRoutes routes = new ListRoutes(server);
		ALL.put(server, routes);
		server.route("GET", "/api/v1/favourites", call -> routes.statuses(call.account(), routes.favourites));
		server.route("GET", "/api/v1/bookmarks", call -> routes.statuses(call.account(), routes.bookmarks));
		server.route("GET", "/api/v1/followed_tags", call -> {
			ArrayList<JsonObject> list = new ArrayList<>();
			for (String tag : routes.tags) {
				if (tag.startsWith(call.account() + ">")) {
					JsonObject hashtag = new JsonObject();
					hashtag.addProperty("name", tag.substring(tag.indexOf('>') + 1));
					list.add(hashtag);
				}
			}
			return list;
		});
		server.route("GET", "/api/v1/lists", call -> routes.lists(call.account(), null));
		server.route("GET", "/api/v1/accounts/(\\d+)/lists", call -> routes.lists(call.account(), call.path.group(1)));
		server.route("POST", "/api/v1/lists/(\\w+)/accounts", call -> routes.changeMembers(call, true));
		server.route("DELETE", "/api/v1/lists/(\\w+)/accounts", call -> routes.changeMembers(call, false));
	}

	/**
	 * Adds a list of the account; the answer carries its new id.
	 */
	public JsonObject addList(String accountId, String title) {
		JsonObject list = new JsonObject();
		list.addProperty("id", server.newId());
		list.addProperty("title", title);
		lists.put(accountId + ">" + list.get("id").getAsString(), list);
		return list;
	}

	// Newest first, as a timeline.
	private List<JsonObject> statuses(String self, Set<String> marked) {
		ArrayList<JsonObject> list = new ArrayList<>();
		for (JsonObject status : server.statuses) {
			if (marked.contains(self + ">" + status.get("id").getAsString())) {
				list.add(0, status);
			}
		}
		return list;
	}

	// The lists of self; only those with the member when one is given.
	private List<JsonObject> lists(String self, String member) {
		ArrayList<JsonObject> found = new ArrayList<>();
		lists.forEach((key, list) -> {
			if (key.startsWith(self + ">") && (member == null || members.contains(list.get("id").getAsString() + ">" + member))) {
				found.add(list);
			}
		});
		return found;
	}

	/**
	 * This reads account_ids[] only from the query and ignores the body. It also adds accounts
	 * that the owner does not follow, whereas a Mastodon server takes body parameters and requires
	 * the list owner to follow each account.
	 */
	private Object changeMembers(InstanceServer.Call call, boolean add) throws InstanceServer.HttpError {
		String id = call.path.group(1);
		if (!lists.containsKey(call.account() + ">" + id)) {
			throw new InstanceServer.HttpError(404, "Record not found");
		}
		for (String account : call.query.getOrDefault("account_ids[]", List.of())) {
			if (add) {
				members.add(id + ">" + account);
			} else {
				members.remove(id + ">" + account);
			}
		}
		return null;
	}
}
