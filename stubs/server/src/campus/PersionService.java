package campus;

import org.json.JSONObject;

import java.util.Base64;

/** Logout, and each user's information and head photo. */
public class PersionService {

	private static final String[] FIELDS = {"signature", "qq", "email", "mobile"};
	private final CampusServer server;

	PersionService(CampusServer server) {
		this.server = server;
		server.register("loginService", "logout", this::logout);
		server.register("persionService", "index", this::persion);
		server.register("persionService", "save", this::save);
		server.register("persionService", "upload", this::upload);
	}

	/** Without a session too: the app forgets its user either way. */
	private Object logout(CampusServer.Request request) throws Exception {
		server.logout(request);
		return new CampusServer.Done("已退出登录");
	}

	private Object persion(CampusServer.Request request) throws Exception {
		JSONObject user = server.users.byId.get(server.requireUser(request));
		JSONObject persion = new JSONObject().put("userName", user.getString("userName")).put("photo", user.optString("photo"));
		for (String field : FIELDS) {
			persion.put(field, user.optString(field));
		}
		return persion;
	}

	/** Form fields: any of signature, qq, email, mobile. */
	private Object save(CampusServer.Request request) throws Exception {
		JSONObject user = server.users.byId.get(server.requireUser(request));
		for (String field : FIELDS) {
			if (request.params.containsKey(field)) {
				user.put(field, request.param(field));
			}
		}
		return new CampusServer.Done("保存成功");
	}

	/** Form field photo: the picture in base64; served back at the user's photo path. */
	private Object upload(CampusServer.Request request) throws Exception {
		String userId = server.requireUser(request);
		byte[] photo = Base64.getDecoder().decode(request.param("photo"));
		String path = "upload/photo/" + userId + "_" + System.currentTimeMillis() + ".png";
		server.uploads.put(path, photo);
		server.users.byId.get(userId).put("photo", path);
		return new CampusServer.Done("头像已更新");
	}
}
