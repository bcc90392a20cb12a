// Stand-in for an instance's media storage: keeps the bytes posted to it and serves them.
package standin;

import com.google.gson.JsonObject;

import java.util.HashMap;

public class MediaRoutes {
	public static void register(InstanceServer server) {
		HashMap<String, byte[]> media = new HashMap<>();
		// The body is the image's bytes as they are.
		server.route("POST", "/api/v1/media", call -> {
			call.account();
			String id = server.newId();
			media.put(id, call.raw);
			// Only id and url come back, where an instance's attachment also gives type and
			// preview_url.
			JsonObject answer = new JsonObject();
			answer.addProperty("id", id);
			answer.addProperty("url", server.domain + "/media/" + id);
			return answer;
		});
		server.route("GET", "/media/(\\w+)", call -> {
			byte[] data = media.get(call.path.group(1));
			if (data == null) {
				throw new InstanceServer.HttpError(404, "Record not found");
			}
			return data;
		});
	}
}
