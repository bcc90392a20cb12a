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

	public static void register(InstanceServer s) {
		ScreenRoutes r = new ScreenRoutes();
		ALL.put(s, r);
		s.route("GET", "/api/v1/accounts", call -> {
			JsonArray list = new JsonArray();
			for (String id : call.query.getOrDefault("id[]", List.of())) {
				if (s.accounts.containsKey(id)) {
					list.add(s.accounts.get(id));
				}
			}
			return list;
		});
		s.route("GET", "/api/v1/conversations", call -> {
			String self = call.account();
			ArrayList<JsonObject> list = new ArrayList<>();
			r.conversations.forEach((id, members) -> {
				if (members.contains(self)) {
					JsonObject conversation = new JsonObject();
					conversation.addProperty("id", id);
					JsonArray others = new JsonArray();
					members.stream().filter(m -> !m.equals(self)).forEach(m -> others.add(s.accounts.get(m)));
					conversation.add("accounts", others);
					list.add(0, conversation);
				}
			});
			return list;
		});
		s.route("GET", "/api/v2/search", call -> {
			call.account();
			String q = String.valueOf(call.param("q")).toLowerCase();
			JsonObject found = new JsonObject();
			JsonArray accounts = new JsonArray();
			JsonArray statuses = new JsonArray();
			for (JsonObject account : s.accounts.values()) {
				if ((account.get("acct").getAsString() + " " + account.get("display_name").getAsString()).toLowerCase().contains(q)) {
					accounts.add(account);
				}
			}
			for (JsonObject status : s.statuses) {
				if (status.get("content").getAsString().replaceAll("<[^>]*>", "").toLowerCase().contains(q)) {
					statuses.add(status);
				}
			}
			found.add("accounts", accounts);
			found.add("statuses", statuses);
			found.add("hashtags", new JsonArray());
			return found;
		});
		s.route("POST", "/api/v1/collections/(\\w+)/items/(\\w+)/revoke", call -> {
			JsonObject item = r.collectionItems.get(call.path.group(1) + "/" + call.path.group(2));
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
		s.route("GET", "/api/v1/donation_campaigns", call -> r.donationCampaigns.isEmpty() ? JsonNull.INSTANCE
				: r.donationCampaigns.get(r.donationCampaigns.size() - 1));
		s.route("GET", "/releases", call -> r.releases);
	}
}
