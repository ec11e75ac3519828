package campus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Push messages and each user's message settings. */
public class MessageService {

	private final CampusServer server;
	/** user id -> settings {flagAccept, timeBeginaccept, timeEndaccept, playSound} */
	private final Map<String, JSONObject> settings = new ConcurrentHashMap<>();

	MessageService(CampusServer server) {
		this.server = server;
		server.register("pushService", "index", this::messages);
		server.register("pushSetService", "index", this::setting);
		server.register("pushSetService", "save", this::save);
		server.register("pushSetService", "saveSound", this::saveSound);
	}

	/** ?timeTag= : the user's messages pushed after that time, none while the user does not accept them. */
	private Object messages(CampusServer.Request request) throws Exception {
		JSONArray newer = new JSONArray();
		if (request.userId == null || !setting(request.userId).getBoolean("flagAccept")) {
			return newer;
		}
		long after = request.param("timeTag").isEmpty() ? 0 : Long.parseLong(request.param("timeTag"));
		JSONArray all = server.readArray("messages.json");
		for (int i = 0; i < all.length(); i++) {
			JSONObject message = all.getJSONObject(i);
			if (message.getString("userId").equals(request.userId) && Long.parseLong(message.getString("timePush")) > after) {
				newer.put(message);
			}
		}
		return newer;
	}

	private JSONObject setting(String userId) throws Exception {
		JSONObject setting = settings.get(userId);
		if (setting == null) {
			setting = new JSONObject().put("flagAccept", true).put("timeBeginaccept", "8:00")
					.put("timeEndaccept", "21:00").put("playSound", "on");
			settings.put(userId, setting);
		}
		return setting;
	}

	private Object setting(CampusServer.Request request) throws Exception {
		return setting(server.requireUser(request));
	}

	/** ?flagAccept= or ?timeBeginaccept=&timeEndaccept= : saves what is given. */
	private Object save(CampusServer.Request request) throws Exception {
		JSONObject setting = setting(server.requireUser(request));
		if (request.params.containsKey("flagAccept")) {
			setting.put("flagAccept", Boolean.parseBoolean(request.param("flagAccept")));
		}
		for (String key : new String[] {"timeBeginaccept", "timeEndaccept"}) {
			if (request.params.containsKey(key)) {
				setting.put(key, request.param(key));
			}
		}
		return new CampusServer.Done("设置已保存");
	}

	/** ?playSound=on|off */
	private Object saveSound(CampusServer.Request request) throws Exception {
		setting(server.requireUser(request)).put("playSound", request.param("playSound"));
		return new CampusServer.Done("设置已保存");
	}
}
