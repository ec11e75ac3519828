package campus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Login, the splash image, the home screen's apps and the version check. */
public class HomeService {

	private final CampusServer server;
	/** user id -> the market apps the user added to home */
	final Map<String, Set<String>> addedApps = new ConcurrentHashMap<>();

	HomeService(CampusServer server) {
		this.server = server;
		server.register("loginService", "index", this::login);
		server.register("slashService", "index", this::slash);
		server.register("homeService", "index", this::home);
		server.register("versionService", "index", this::version);
	}

	/** ?user=&psw=&... : checks the password; a good one opens a session. */
	private Object login(CampusServer.Request request) throws Exception {
		JSONObject user = server.users.check(request.param("user"), request.param("psw"));
		if (user == null) {
			throw new CampusServer.Failure("用户名或密码错误");
		}
		server.login(request, user.getString("userId"));
		return new JSONObject().put("userId", user.getString("userId")).put("userName", user.getString("userName"));
	}

	/** ?time= : the current splash image and its time, whatever the app's time. */
	private Object slash(CampusServer.Request request) throws Exception {
		return server.readObject("slash.json");
	}

	/** The user's photo and apps: a guest gets the public apps, a user also theirs and those added from the market. */
	private Object home(CampusServer.Request request) throws Exception {
		JSONArray appList = new JSONArray();
		for (JSONObject app : apps()) {
			if (onHome(app, request.userId)) {
				appList.put(forApp(app));
			}
		}
		JSONObject user = request.userId == null ? null : server.users.byId.get(request.userId);
		return new JSONObject().put("photo", user == null ? "" : user.optString("photo")).put("appList", appList);
	}

	JSONObject[] apps() throws Exception {
		JSONArray all = server.readArray("apps.json");
		JSONObject[] apps = new JSONObject[all.length()];
		for (int i = 0; i < apps.length; i++) {
			apps[i] = all.getJSONObject(i);
		}
		return apps;
	}

	boolean onHome(JSONObject app, String userId) {
		if (app.optBoolean("market")) {
			return userId != null && addedApps.getOrDefault(userId, new HashSet<>()).contains(app.optString("appId"));
		}
		if (app.optInt("ispublic") == 1) {
			return true;
		}
		JSONArray users = app.optJSONArray("users");
		return userId != null && users != null && users.toString().contains("\"" + userId + "\"");
	}

	/** An app as the app reads it: its icon, and its address on this server. */
	JSONObject forApp(JSONObject app) throws Exception {
		JSONObject out = new JSONObject(app.toString());
		out.remove("users");
		out.remove("market");
		out.put("imgSrc", "upload/icons/" + app.getString("appId") + ".png");
		out.put("URL", app.getString("URL").replace("{server}", server.url()));
		return out;
	}

	/** ?numVersion= : the server's version when it is newer than the app's, else status 0 and a message saying so. */
	private Object version(CampusServer.Request request) throws Exception {
		JSONObject version = server.readObject("version.json");
		boolean newer = compareVersions(version.getString("version"), request.param("numVersion")) > 0;
		JSONObject answer = new JSONObject(version.toString()).put("status", newer ? version.getString("status") : "0");
		return newer ? answer : new CampusServer.Done("已是最新版本", answer);
	}

	static int compareVersions(String a, String b) {
		String[] pa = a.split("\\."), pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int cmp = Integer.compare(part(pa, i), part(pb, i));
			if (cmp != 0) {
				return cmp;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
