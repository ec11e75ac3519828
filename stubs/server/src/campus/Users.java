package campus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The school's users, from data/users.json, and what the server keeps per user. */
public class Users {

	/** user id -> the user's record (login name, password, name, profile fields) */
	final Map<String, JSONObject> byId = new LinkedHashMap<>();
	final Map<String, Integer> clicks = new HashMap<>();

	Users(CampusServer server) throws Exception {
		JSONArray users = server.readArray("users.json");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			byId.put(user.getString("userId"), user);
		}
	}

	/** The user with this login name and password, or null. */
	JSONObject check(String loginName, String password) {
		for (JSONObject user : byId.values()) {
			if (user.optString("user").equals(loginName) && user.optString("psw").equals(password)) {
				return user;
			}
		}
		return null;
	}

	/** sid/<appId>/vid/index: one more click on the tile of that app. */
	Object countClick(CampusServer.Request request) throws Exception {
		String appId = request.path.split("/")[1];
		int count;
		synchronized (clicks) {
			count = clicks.getOrDefault(appId, 0) + 1;
			clicks.put(appId, count);
		}
		return new JSONObject().put("appId", appId).put("clicks", count);
	}
}
