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

	public static void register(InstanceServer s) {
		AccountRoutes r = new AccountRoutes(s);
		ALL.put(s, r);
		s.route("GET", "/api/v1/accounts/relationships", call -> {
			JsonArray list = new JsonArray();
			for (String id : call.query.getOrDefault("id[]", List.of())) {
				if (s.accounts.containsKey(id)) {
					list.add(r.relationship(call.account(), id));
				}
			}
			return list;
		});
		s.route("GET", "/api/v1/accounts/(\\d+)", call -> s.accounts.get(r.target(call)));
		s.route("POST", "/api/v1/accounts/(\\d+)/(un)?(block|mute|pin)", call -> {
			String key = r.key(call);
			r.mark(call.path.group(3) + " " + key, call.path.group(2) == null);
			if (call.path.group(3).equals("block") && call.path.group(2) == null) {
				s.follows.remove(key);
				s.follows.remove(key.replaceFirst("(.*)>(.*)", "$2>$1"));
				r.marks.remove("request " + key);
			}
			return r.answer(call);
		});
		s.route("POST", "/api/v1/accounts/(\\d+)/follow", call -> {
			String key = r.key(call);
			JsonElement locked = s.accounts.get(r.target(call)).get("locked");
			if (!s.follows.contains(key) && locked != null && locked.getAsBoolean()) {
				r.marks.add("request " + key);
			} else {
				s.follows.add(key);
			}
			r.mark("noreblogs " + key, "false".equals(call.param("reblogs")));
			r.mark("notify " + key, "true".equals(call.param("notify")));
			return r.answer(call);
		});
		s.route("POST", "/api/v1/accounts/(\\d+)/unfollow", call -> {
			s.follows.remove(r.key(call));
			r.marks.remove("request " + r.key(call));
			return r.answer(call);
		});
		s.route("POST", "/api/v1/accounts/(\\d+)/remove_from_followers", call -> {
			s.follows.remove(r.target(call) + ">" + call.account());
			return r.answer(call);
		});
		s.route("POST", "/api/v1/accounts/(\\d+)/note", call -> {
			r.notes.put(r.key(call), call.param("comment"));
			return r.answer(call);
		});
		s.route("POST", "/api/v1/domain_blocks", call -> r.blockDomain(call, true));
		s.route("DELETE", "/api/v1/domain_blocks", call -> r.blockDomain(call, false));
		s.route("POST", "/api/v1/reports", call -> {
			if (!s.accounts.containsKey(String.valueOf(call.param("account_id")))) {
				throw new InstanceServer.HttpError(422, "Account can't be blank");
			}
			JsonObject report = call.body.deepCopy();
			report.addProperty("id", s.newId());
			report.addProperty("by", call.account());
			r.reports.add(report);
			return report;
		});
		s.route("DELETE", "/api/v1/filters/(\\w+)", call -> {
			call.account();
			if (r.filters.remove(call.path.group(1)) == null) {
				throw new InstanceServer.HttpError(404, "Record not found");
			}
			return null;
		});
		s.route("POST", "/oauth/revoke", call -> {
			JsonObject app = s.apps.get(String.valueOf(call.param("client_id")));
			if (app == null || !app.get("client_secret").getAsString().equals(call.param("client_secret"))) {
				throw new InstanceServer.HttpError(403, "unauthorized_client");
			}
			s.tokens.remove(String.valueOf(call.param("token")));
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

	private JsonObject relationship(String self, String id) {
		String key = self + ">" + id;
		String acct = server.accounts.get(id).get("acct").getAsString();
		String domain = acct.contains("@") ? acct.substring(acct.indexOf('@') + 1) : server.domain.replaceFirst(".*//(.*):.*", "$1");
		JsonObject r = new JsonObject();
		r.addProperty("id", id);
		r.addProperty("following", server.follows.contains(key));
		r.addProperty("requested", marks.contains("request " + key));
		r.addProperty("followed_by", server.follows.contains(id + ">" + self));
		r.addProperty("blocking", marks.contains("block " + key));
		r.addProperty("muting", marks.contains("mute " + key));
		r.addProperty("domain_blocking", marks.contains("domain " + self + ">" + domain));
		r.addProperty("showing_reblogs", server.follows.contains(key) && !marks.contains("noreblogs " + key));
		r.addProperty("notifying", marks.contains("notify " + key));
		r.addProperty("endorsed", marks.contains("pin " + key));
		r.addProperty("note", notes.getOrDefault(key, ""));
		return r;
	}
}
