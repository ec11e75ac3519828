package campus;

import org.json.JSONObject;

/** Login, the splash image and the home screen. */
public class HomeService {

	private final CampusServer server;

	HomeService(CampusServer server) {
		this.server = server;
		server.register("loginService", "index", this::login);
		server.register("slashService", "index", this::slash);
		server.register("homeService", "index", this::home);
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

	/** ?time= : the splash image when the app's time is older than the server's, else nothing new. */
	private Object slash(CampusServer.Request request) throws Exception {
		JSONObject slash = server.readObject("slash.json");
		if (slash.getString("time").equals(request.param("time"))) {
			return new JSONObject();
		}
		return slash;
	}

	private Object home(CampusServer.Request request) throws Exception {
		return new JSONObject();
	}
}
