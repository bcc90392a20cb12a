// Stand-in for an instance's search, conversations, collections and donation campaigns, and for
// the app's release feed: the routes of InstanceServer for them, computing each answer from what
// it keeps.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ScreenRoutes {
	private static final Map<InstanceServer, ScreenRoutes> ALL = new WeakHashMap<>();
	/**
	 * By id: the ids of the accounts taking part.
	 */
	public final LinkedHashMap<String, List<String>> conversations = new LinkedHashMap<>();
	/**
	 * By "collectionId/itemId": "account_id" (the account featured) and "state".
	 */
	public final HashMap<String, JsonObject> collectionItems = new HashMap<>();
	/**
	 * The newest one runs.
	 */
	public final ArrayList<JsonObject> donationCampaigns = new ArrayList<>();
	/**
	 * The app's releases as a release feed lists them: "tag_name", "html_url", "prerelease".
	 */
	public final ArrayList<JsonObject> releases = new ArrayList<>();

	public static ScreenRoutes of(InstanceServer server) {
		return ALL.get(server);
	}

	public static void register(InstanceServer server) {
		ScreenRoutes routes = new ScreenRoutes();
		ALL.put(server, routes);
		server.route("GET", "/api/v1/accounts", call -> {
			JsonArray list = new JsonArray();
			for (String id : call.query.getOrDefault("id[]", List.of())) {
				if (server.accounts.containsKey(id)) {
					list.add(server.accounts.get(id));
				}
			}
			return list;
		});
		server.route("GET", "/api/v1/conversations", call -> {
			String self = call.account();
			ArrayList<JsonObject> list = new ArrayList<>();
			routes.conversations.forEach((id, members) -> {
				if (members.contains(self)) {
					// Only id and accounts are set, where an instance's conversation also carries
					// unread and last_status.
					JsonObject conversation = new JsonObject();
					conversation.addProperty("id", id);
					JsonArray others = new JsonArray();
					members.stream().filter(m -> !m.equals(self)).forEach(m -> others.add(server.accounts.get(m)));
					conversation.add("accounts", others);
					list.add(0, conversation);
				}
			});
			return list;
		});
		// Every match is returned with no limit, where an instance caps each list at 20 by
		// default.
		server.route("GET", "/api/v2/search", call -> {
			call.account();
			String query = String.valueOf(call.param("q")).toLowerCase();
			JsonObject found = new JsonObject();
			JsonArray accounts = new JsonArray();
			JsonArray statuses = new JsonArray();
			for (JsonObject account : server.accounts.values()) {
				if ((account.get("acct").getAsString() + " " + account.get("display_name").getAsString()).toLowerCase().contains(query)) {
					accounts.add(account);
				}
			}
			for (JsonObject status : server.statuses) {
				if (status.get("content").getAsString().replaceAll("<[^>]*>", "").toLowerCase().contains(query)) {
					statuses.add(status);
				}
			}
			found.add("accounts", accounts);
			found.add("statuses", statuses);
			// Hashtags always come back empty, where an instance lists the tags matching the
			// query.
			found.add("hashtags", new JsonArray());
			return found;
		});
		server.route("POST", "/api/v1/collections/(\\w+)/items/(\\w+)/revoke", call -> {
			JsonObject item = routes.collectionItems.get(call.path.group(1) + "/" + call.path.group(2));
			if (item == null) {
				throw new InstanceServer.HttpError(404, "Record not found");
			}
			// Only the account featured takes itself out.
			if (!item.get("account_id").getAsString().equals(call.account())) {
				throw new InstanceServer.HttpError(403, "This action is not allowed");
			}
			item.addProperty("state", "revoked");
			return item;
		});
		server.route("GET", "/api/v1/donation_campaigns", call -> routes.donationCampaigns.isEmpty() ? JsonNull.INSTANCE
				: routes.donationCampaigns.get(routes.donationCampaigns.size() - 1));
		server.route("GET", "/releases", call -> routes.releases);
	}
}
