/*
 * Every outcome, whether a parsed success, an HTTP error status, a network failure or an
 * unreadable body, goes through deliver. deliver posts it to the main thread and drops it there
 * once cancel has run. Subclasses fix only the method, path, type and query; callers set callback
 * and requestBody, optionally call showProgress, then call exec with a domain and token or execute
 * with a session id. The Gson instance and the HTTP client are shared by all requests.
 */
package org.ralvatia.android.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.ralvatia.android.api.session.AccountSession;
import org.ralvatia.android.api.session.AccountSessionManager;

/**
 * One call of an instance's REST API. The answer, parsed into the response type, or the error
 * reaches the callback on the main thread, unless the request was cancelled first.
 */
public abstract class MastodonAPIRequest<T> {
	public enum HttpMethod {
		GET, POST, DELETE
	}

	// The API names its fields in snake case: clientId is sent and read as client_id.
	public static final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
	/**
	 * One client for every request, so connections and threads are shared.
	 */
	private static final OkHttpClient client = new OkHttpClient();
	private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

	public Callback<T> callback;
	public Object requestBody;
	/**
	 * The parsed answer, once it has arrived.
	 */
	public T result;
	private final HttpMethod method;
	private final String path;
	private final Type responseType;
	/**
	 * Names and values are flattened in turn: two adds of id[] give [id[], a, id[], b], and later
	 * two id[] parameters, in that order.
	 */
	private final ArrayList<String> query = new ArrayList<>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Call call;
	private ProgressDialog progress;
	private boolean cancelled;

	public MastodonAPIRequest(HttpMethod method, String path, Type responseType) {
		this.method = method;
		this.path = path;
		this.responseType = responseType;
	}

	public void addQueryParameter(String name, String value) {
		query.add(name);
		query.add(value);
	}

	/**
	 * Runs the request on the instance of the session with this id, with its token.
	 */
	public MastodonAPIRequest<T> execute(String accountID) {
		AccountSession session = AccountSessionManager.get(accountID);
		// The session is looked up at the moment of the call, so its current domain and token are
		// used.
		return exec(session.domain, session.token.accessToken);
	}

	/**
	 * The domain may carry its scheme ("http://127.0.0.1:8080"); without one it is https. The
	 * token may be null for the calls made before sign-in.
	 */
	public MastodonAPIRequest<T> exec(String domain, String accessToken) {
		String base = domain.contains("://") ? domain : "https://" + domain;
		// A path is under /api/v1 unless it names its own root (/oauth/..., /api/v2/...).
		HttpUrl parsed = HttpUrl.parse(base + (path.startsWith("/oauth/") || path.startsWith("/api/") ? path : "/api/v1" + path));
		// A domain that makes no address ("heron commons") fails as a host that can't be found.
		if (parsed == null) {
			deliver(null, new ApiException(0, domain, new UnknownHostException(domain)));
			return this;
		}
		HttpUrl.Builder url = parsed.newBuilder();
		for (int i = 0; i < query.size(); i += 2) {
			url.addQueryParameter(query.get(i), query.get(i + 1));
		}
		RequestBody body = null;
		// OkHttp demands a body for POST, so a POST without requestBody sends an empty body; GET
		// and DELETE send none.
		if (requestBody != null) {
			body = RequestBody.create(JSON, gson.toJson(requestBody));
		} else if (method != HttpMethod.GET && method != HttpMethod.DELETE) {
			body = RequestBody.create(null, new byte[0]);
		}
		Request.Builder request = new Request.Builder().url(url.build()).method(method.name(), body);
		if (accessToken != null) {
			request.header("Authorization", "Bearer " + accessToken);
		}
		call = client.newCall(request.build());
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				deliver(null, new ApiException(0, e.getMessage(), e));
			}

			@Override
			public void onResponse(Call call, Response response) {
				// The response is closed on every path, and its body is read in full as text
				// before the status is checked.
				try (Response r = response) {
					String text = r.body().string();
					if (!r.isSuccessful()) {
						// A non-success status becomes an error carrying the server's message and
						// a copy of all headers.
						ApiErrorWithHeaders error = new ApiErrorWithHeaders(r.code(), errorMessage(text, r.message()), null);
						error.headers = new HashMap<>(r.headers().toMultimap());
						deliver(null, error);
					} else {
						// With no response type the body is ignored and success carries null, as
						// for a domain block.
						deliver(responseType == null ? null : gson.fromJson(text, responseType), null);
					}
				} catch (IOException | JsonParseException e) {
					deliver(null, new ApiException(response.code(), e.getMessage(), e));
				}
			}
		});
		return this;
	}

	/**
	 * Shows a progress dialog until the answer arrives; cancelling the dialog cancels the request.
	 */
	public MastodonAPIRequest<T> showProgress(int messageRes, Activity activity, boolean cancelable) {
		progress = new ProgressDialog(activity);
		progress.setMessage(activity.getString(messageRes));
		progress.setCancelable(cancelable);
		// Backing out of a cancelable dialog cancels the request, so its callback never runs.
		progress.setOnCancelListener(dialog -> cancel());
		progress.show();
		return this;
	}

	/**
	 * The callback hears nothing more of a cancelled request.
	 */
	public void cancel() {
		// Set before the call is cancelled, since OkHttp still reports a cancelled call as a
		// failure, and deliver must find the flag already set.
		cancelled = true;
		if (call != null) {
			call.cancel();
		}
		dismissProgress();
	}

	private void dismissProgress() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

	private void deliver(T parsed, ApiException error) {
		// The flag is read when the posted step runs, so a cancel on the main thread any time
		// before then suppresses the callback.
		mainHandler.post(() -> {
			if (cancelled) {
				return;
			}
			dismissProgress();
			if (error == null) {
				// result is set before the callback runs, so the callback can read it from the
				// request; an error leaves it unchanged.
				result = parsed;
			}
			if (callback == null) {
				return;
			}
			if (error == null) {
				callback.onSuccess(parsed);
			} else {
				callback.onError(error);
			}
		});
	}

	// The API puts its error text in {"error": "..."}; anything else falls back to the HTTP reason.
	private static String errorMessage(String body, String reason) {
		// An empty or non-JSON body, or one that is not an object, throws in parsing and falls
		// back to the HTTP reason.
		try {
			JsonElement error = JsonParser.parseString(body).getAsJsonObject().get("error");
			if (error != null) {
				return error.getAsString();
			}
		} catch (RuntimeException ignored) {
		}
		return reason;
	}
}
