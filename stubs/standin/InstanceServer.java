// Stand-in for an instance's server, which can't be had here: a small HTTP server on 127.0.0.1 (a
// port picked at start), in memory, that answers the REST and OAuth calls the app makes from what
// was stored or posted to it.
package standin;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstanceServer {
	/**
	 * Answers one call: the result is sent as JSON, or as is when it is a byte array.
	 */
	public interface Handler {
		Object handle(Call call) throws HttpError;
	}

	public static class HttpError extends Exception {
		public final int code;

		public HttpError(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/**
	 * One request: the path's groups, the query, the JSON body and the account of the token.
	 */
	public static class Call {
		public final Matcher path;
		public final Map<String, List<String>> query;
		public final JsonObject body;
		/**
		 * The body as sent, for one that is not JSON.
		 */
		public final byte[] raw;
		public final String accountId;
		public String redirect;

		Call(Matcher path, Map<String, List<String>> query, byte[] raw, String accountId) {
			this.path = path;
			this.query = query;
			this.raw = raw;
			JsonElement json = null;
			try {
				json = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
			} catch (RuntimeException notJson) {
			}
			this.body = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
			this.accountId = accountId;
		}

		public String param(String name) {
			if (body.has(name) && !body.get(name).isJsonNull()) {
				return body.get(name).getAsString();
			}
			List<String> values = query.get(name);
			return values == null ? null : values.get(0);
		}

		public String account() throws HttpError {
			if (accountId == null) {
				throw new HttpError(401, "The access token is invalid");
			}
			return accountId;
		}
	}

	private static class Route {
		final String method;
		final Pattern path;
		final Handler handler;

		Route(String method, String path, Handler handler) {
			this.method = method;
			this.path = Pattern.compile(path);
			this.handler = handler;
		}
	}

	public final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
	/**
	 * What the app takes as the instance's domain: "http://127.0.0.1:PORT".
	 */
	public final String domain;
	public final LinkedHashMap<String, JsonObject> accounts = new LinkedHashMap<>();
	public final ArrayList<JsonObject> statuses = new ArrayList<>();
	/**
	 * "a>b" for each account a that follows account b.
	 */
	public final HashSet<String> follows = new HashSet<>();
	/**
	 * The account that the authorize page signs in, as a browser user would.
	 */
	public String signInAs;
	final HashMap<String, JsonObject> apps = new HashMap<>();
	private final HashMap<String, String> codes = new HashMap<>();
	final HashMap<String, String> tokens = new HashMap<>();
	private final ArrayList<Route> routes = new ArrayList<>();
	private final HttpServer server;
	private int lastId;

	public InstanceServer(String title, String description) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		domain = "http://127.0.0.1:" + server.getAddress().getPort();
		route("GET", "/api/v1/instance", call -> {
			JsonObject instance = new JsonObject();
			instance.addProperty("uri", domain);
			instance.addProperty("title", title);
			instance.addProperty("content", description);
			return instance;
		});
		route("POST", "/api/v1/apps", this::registerApp);
		route("GET", "/oauth/authorize", this::authorize);
		route("POST", "/oauth/token", this::token);
		route("GET", "/api/v1/accounts/verify_credentials", call -> accounts.get(call.account()));
		route("GET", "/api/v1/timelines/home", this::homeTimeline);
		server.createContext("/", this::serve);
		server.start();
		AccountRoutes.register(this);
		MediaRoutes.register(this);
		ScreenRoutes.register(this);
		ListRoutes.register(this);
	}

	public void route(String method, String path, Handler handler) {
		routes.add(new Route(method, path, handler));
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized String newId() {
		return String.valueOf(++lastId);
	}

	public synchronized JsonObject addAccount(String username) {
		JsonObject account = new JsonObject();
		account.addProperty("id", newId());
		account.addProperty("username", username);
		account.addProperty("acct", username);
		account.addProperty("display_name", username);
		account.addProperty("url", domain + "/@" + username);
		accounts.put(account.get("id").getAsString(), account);
		if (signInAs == null) {
			signInAs = account.get("id").getAsString();
		}
		return account;
	}

	public synchronized JsonObject postStatus(String accountId, String text) {
		JsonObject status = new JsonObject();
		status.addProperty("id", newId());
		status.addProperty("content", "<p>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</p>");
		status.addProperty("url", domain + "/statuses/" + status.get("id").getAsString());
		status.add("account", accounts.get(accountId));
		statuses.add(status);
		return status;
	}

	private Object registerApp(Call call) throws HttpError {
		if (call.param("redirect_uris") == null) {
			throw new HttpError(422, "Redirect URI can't be blank");
		}
		JsonObject app = new JsonObject();
		app.addProperty("id", newId());
		app.addProperty("name", call.param("client_name"));
		app.addProperty("redirect_uri", call.param("redirect_uris"));
		app.addProperty("client_id", UUID.randomUUID().toString());
		app.addProperty("client_secret", UUID.randomUUID().toString());
		apps.put(app.get("client_id").getAsString(), app);
		return app;
	}

	/**
	 * No sign-in or consent page is shown. The code is issued at once for signInAs and the request
	 * is redirected with a 302, while scope and response_type are ignored, unlike on a Mastodon
	 * server.
	 */
	private Object authorize(Call call) throws HttpError {
		JsonObject app = apps.get(call.param("client_id"));
		if (app == null || !app.get("redirect_uri").getAsString().equals(call.param("redirect_uri"))) {
			throw new HttpError(400, "The client or its redirect URI is unknown");
		}
		String code = UUID.randomUUID().toString();
		codes.put(code, signInAs);
		call.redirect = call.param("redirect_uri") + "?code=" + code;
		return null;
	}

	/**
	 * Unlike on a Mastodon server, grant_type and redirect_uri are not checked, and the answer
	 * holds only access_token and token_type, with no scope or created_at.
	 */
	private Object token(Call call) throws HttpError {
		JsonObject app = apps.get(call.param("client_id"));
		String accountId = codes.remove(String.valueOf(call.param("code")));
		if (app == null || !app.get("client_secret").getAsString().equals(call.param("client_secret")) || accountId == null) {
			throw new HttpError(400, "invalid_grant");
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, accountId);
		JsonObject answer = new JsonObject();
		answer.addProperty("access_token", token);
		answer.addProperty("token_type", "Bearer");
		return answer;
	}

	/**
	 * The statuses of the account and of those it follows, newest first.
	 */
	private Object homeTimeline(Call call) throws HttpError {
		String self = call.account();
		ArrayList<JsonObject> timeline = new ArrayList<>();
		for (JsonObject status : statuses) {
			String author = status.getAsJsonObject("account").get("id").getAsString();
			if (author.equals(self) || follows.contains(self + ">" + author)) {
				timeline.add(0, status);
			}
		}
		return timeline;
	}

	private void serve(HttpExchange exchange) throws IOException {
		int code = 200;
		byte[] answer;
		String type = "application/json";
		try {
			Object result = null;
			Call call = null;
			synchronized (this) {
				String path = exchange.getRequestURI().getPath();
				for (Route route : routes) {
					Matcher matcher = route.path.matcher(path);
					if (route.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
						call = new Call(matcher, parseQuery(exchange.getRequestURI().getRawQuery()), exchange.getRequestBody().readAllBytes(), accountOf(exchange));
						result = route.handler.handle(call);
						break;
					}
				}
			}
			if (call == null) {
				throw new HttpError(404, "Record not found");
			}
			if (call.redirect != null) {
				exchange.getResponseHeaders().set("Location", call.redirect);
				code = 302;
			}
			if (result instanceof byte[]) {
				answer = (byte[]) result;
				type = "image/png";
			} else {
				answer = gson.toJson(result == null ? new JsonObject() : result).getBytes(StandardCharsets.UTF_8);
			}
		} catch (HttpError e) {
			code = e.code;
			JsonObject error = new JsonObject();
			error.addProperty("error", e.getMessage());
			answer = error.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private String accountOf(HttpExchange exchange) {
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		return authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
	}

	private static Map<String, List<String>> parseQuery(String raw) {
		HashMap<String, List<String>> query = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] parts = pair.split("=", 2);
				query.computeIfAbsent(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
						.add(parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
		}
		return query;
	}
}
