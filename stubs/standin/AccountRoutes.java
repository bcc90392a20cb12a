// Stand-in for the instance server's account relations, reports, filters and token revocation:
// the routes of InstanceServer for them, computing each answer from what it keeps.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AccountRoutes {
	private static final Map<InstanceServer, AccountRoutes> ALL = new WeakHashMap<>();
	/**
	 * "what a>b" for what account a did to b: block, mute, pin (feature), request (to follow),
	 * noreblogs, notify; "domain a>host" for a domain that a blocks.
	 */
	public final HashSet<String> marks = new HashSet<>();
	/**
	 * By "a>b": the note a keeps on b.
	 */
	public final HashMap<String, String> notes = new HashMap<>();
	public final ArrayList<JsonObject> reports = new ArrayList<>();
	public final LinkedHashMap<String, JsonObject> filters = new LinkedHashMap<>();
	private final InstanceServer server;

	private AccountRoutes(InstanceServer server) {
		this.server = server;
	}

	public static AccountRoutes of(InstanceServer server) {
		return ALL.get(server);
	}

	public static void register(InstanceServer server) {
		AccountRoutes routes = new AccountRoutes(server);
		ALL.put(server, routes);
		server.route("GET", "/api/v1/accounts/relationships", call -> {
			JsonArray list = new JsonArray();
			for (String id : call.query.getOrDefault("id[]", List.of())) {
				if (server.accounts.containsKey(id)) {
					list.add(routes.relationship(call.account(), id));
				}
			}
			return list;
		});
		server.route("GET", "/api/v1/accounts/(\\d+)", call -> server.accounts.get(routes.target(call)));
		// Mute ignores the notifications and duration parameters. A Mastodon server mutes
		// notifications too by default and can let a mute expire.
		server.route("POST", "/api/v1/accounts/(\\d+)/(un)?(block|mute|pin)", call -> {
			String key = routes.key(call);
			routes.mark(call.path.group(3) + " " + key, call.path.group(2) == null);
			if (call.path.group(3).equals("block") && call.path.group(2) == null) {
				server.follows.remove(key);
				server.follows.remove(key.replaceFirst("(.*)>(.*)", "$2>$1"));
				routes.marks.remove("request " + key);
			}
			return routes.answer(call);
		});
		server.route("POST", "/api/v1/accounts/(\\d+)/follow", call -> {
			String key = routes.key(call);
			JsonElement locked = server.accounts.get(routes.target(call)).get("locked");
			if (!server.follows.contains(key) && locked != null && locked.getAsBoolean()) {
				routes.marks.add("request " + key);
			} else {
				server.follows.add(key);
			}
			routes.mark("noreblogs " + key, "false".equals(call.param("reblogs")));
			routes.mark("notify " + key, "true".equals(call.param("notify")));
			return routes.answer(call);
		});
		server.route("POST", "/api/v1/accounts/(\\d+)/unfollow", call -> {
			server.follows.remove(routes.key(call));
			routes.marks.remove("request " + routes.key(call));
			return routes.answer(call);
		});
		server.route("POST", "/api/v1/accounts/(\\d+)/remove_from_followers", call -> {
			server.follows.remove(routes.target(call) + ">" + call.account());
			return routes.answer(call);
		});
		server.route("POST", "/api/v1/accounts/(\\d+)/note", call -> {
			routes.notes.put(routes.key(call), call.param("comment"));
			return routes.answer(call);
		});
		server.route("POST", "/api/v1/domain_blocks", call -> routes.blockDomain(call, true));
		server.route("DELETE", "/api/v1/domain_blocks", call -> routes.blockDomain(call, false));
		// The answer echoes the posted body with an added id and "by", not the Report entity that
		// a Mastodon server returns.
		server.route("POST", "/api/v1/reports", call -> {
			if (!server.accounts.containsKey(String.valueOf(call.param("account_id")))) {
				throw new InstanceServer.HttpError(422, "Account can't be blank");
			}
			JsonObject report = call.body.deepCopy();
			report.addProperty("id", server.newId());
			report.addProperty("by", call.account());
			routes.reports.add(report);
			return report;
		});
		server.route("DELETE", "/api/v1/filters/(\\w+)", call -> {
			call.account();
			if (routes.filters.remove(call.path.group(1)) == null) {
				throw new InstanceServer.HttpError(404, "Record not found");
			}
			return null;
		});
		server.route("POST", "/oauth/revoke", call -> {
			JsonObject app = server.apps.get(String.valueOf(call.param("client_id")));
			if (app == null || !app.get("client_secret").getAsString().equals(call.param("client_secret"))) {
				throw new InstanceServer.HttpError(403, "unauthorized_client");
			}
			server.tokens.remove(String.valueOf(call.param("token")));
			return null;
		});
	}

	private String target(InstanceServer.Call call) throws InstanceServer.HttpError {
		if (!server.accounts.containsKey(call.path.group(1))) {
			throw new InstanceServer.HttpError(404, "Record not found");
		}
		return call.path.group(1);
	}

	private String key(InstanceServer.Call call) throws InstanceServer.HttpError {
		return call.account() + ">" + target(call);
	}

	private void mark(String mark, boolean on) {
		if (on) {
			marks.add(mark);
		} else {
			marks.remove(mark);
		}
	}

	private JsonObject answer(InstanceServer.Call call) throws InstanceServer.HttpError {
		return relationship(call.account(), target(call));
	}

	private Object blockDomain(InstanceServer.Call call, boolean on) throws InstanceServer.HttpError {
		if (call.param("domain") == null) {
			throw new InstanceServer.HttpError(422, "Domain can't be blank");
		}
		mark("domain " + call.account() + ">" + call.param("domain"), on);
		return null;
	}

	/**
	 * This omits blocked_by, muting_notifications and languages, which a Mastodon Relationship
	 * also carries.
	 */
	private JsonObject relationship(String self, String id) {
		String key = self + ">" + id;
		String acct = server.accounts.get(id).get("acct").getAsString();
		String domain = acct.contains("@") ? acct.substring(acct.indexOf('@') + 1) : server.domain.replaceFirst(".*//(.*):.*", "$1");
		JsonObject relationship = new JsonObject();
		relationship.addProperty("id", id);
		relationship.addProperty("following", server.follows.contains(key));
		relationship.addProperty("requested", marks.contains("request " + key));
		relationship.addProperty("followed_by", server.follows.contains(id + ">" + self));
		relationship.addProperty("blocking", marks.contains("block " + key));
		relationship.addProperty("muting", marks.contains("mute " + key));
		relationship.addProperty("domain_blocking", marks.contains("domain " + self + ">" + domain));
		relationship.addProperty("showing_reblogs", server.follows.contains(key) && !marks.contains("noreblogs " + key));
		relationship.addProperty("notifying", marks.contains("notify " + key));
		relationship.addProperty("endorsed", marks.contains("pin " + key));
		relationship.addProperty("note", notes.getOrDefault(key, ""));
		return relationship;
	}
}
