package campus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;

/** The wallpapers, page by page, and the app market: the apps a user can add to home. */
public class MarketService {

	private static final int WALLPAPERS_PER_PAGE = 2;
	private final CampusServer server;

	MarketService(CampusServer server) {
		this.server = server;
		server.register("wallpaperService", "index", this::wallpapers);
		server.register("appMarketService", "index", this::market);
		server.register("appMarketService", "add", this::add);
	}

	/** ?page=N (from 1): {nextPage (0 after the last), list}. */
	private Object wallpapers(CampusServer.Request request) throws Exception {
		JSONArray all = server.readArray("wallpapers.json");
		int page = Math.max(1, request.intParam("page", 1));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * WALLPAPERS_PER_PAGE; i < Math.min(all.length(), page * WALLPAPERS_PER_PAGE); i++) {
			list.put(all.get(i));
		}
		int nextPage = page * WALLPAPERS_PER_PAGE < all.length() ? page + 1 : 0;
		return new JSONObject().put("nextPage", nextPage).put("list", list);
	}

	/** The market's apps that are not on the user's home yet. */
	private Object market(CampusServer.Request request) throws Exception {
		String userId = server.requireUser(request);
		JSONArray apps = new JSONArray();
		for (JSONObject app : server.home.apps()) {
			if (app.optBoolean("market") && !server.home.onHome(app, userId)) {
				apps.put(server.home.forApp(app));
			}
		}
		return apps;
	}

	/** ?appId= : puts a market app on the user's home. */
	private Object add(CampusServer.Request request) throws Exception {
		String userId = server.requireUser(request);
		server.home.addedApps.computeIfAbsent(userId, k -> new HashSet<>()).add(request.param("appId"));
		return new CampusServer.Done("已添加");
	}
}
