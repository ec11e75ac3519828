package campus;

import org.json.JSONArray;
import org.json.JSONObject;

/** Each user's share accounts: read, and bound or unbound with the session fields the app sends. */
public class WeiboService {

	private static final String[] FIELDS = {"token", "tokenSecret", "weiboId", "weiboNname", "expiresIn", "expiresTime", "weiboVersion"};
	private final CampusServer server;

	WeiboService(CampusServer server) {
		this.server = server;
		server.register("weiboService", "index", this::index);
		server.register("weiboService", "binding", this::binding);
	}

	/** weiboType 0 Tencent, 1 Renren, 2 Sina, 3 WeChat; binding 1 when bound. */
	private JSONArray accounts(String userId) throws Exception {
		JSONObject user = server.users.byId.get(userId);
		if (!user.has("weibo")) {
			JSONArray accounts = new JSONArray();
			for (int type = 0; type < 4; type++) {
				accounts.put(new JSONObject().put("weiboType", type).put("binding", 0));
			}
			user.put("weibo", accounts);
		}
		return user.getJSONArray("weibo");
	}

	private Object index(CampusServer.Request request) throws Exception {
		return accounts(server.requireUser(request));
	}

	/** Parameters weiboType, binding (1 binds, 0 unbinds) and, to bind, the session fields. */
	private Object binding(CampusServer.Request request) throws Exception {
		int type = request.intParam("weiboType", -1);
		JSONArray accounts = accounts(server.requireUser(request));
		if (type < 0 || type >= accounts.length()) {
			throw new CampusServer.Failure("未知的分享帐号");
		}
		JSONObject account = new JSONObject().put("weiboType", type).put("binding", 0);
		if (request.intParam("binding", 0) == 1) {
			account.put("binding", 1);
			for (String field : FIELDS) {
				account.put(field, request.param(field));
			}
		}
		accounts.put(type, account);
		return new CampusServer.Done(account.getInt("binding") == 1 ? "绑定成功" : "已解除绑定");
	}
}
