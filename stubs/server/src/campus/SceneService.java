package campus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Scenery photos: pages filtered by campus and category, the most liked, a user's own; likes, reports, deletions. */
public class SceneService {

	private static final int PAGE_SIZE = 6;
	private final CampusServer server;
	/** photo id -> likes, when changed */
	private final Map<String, Integer> likes = new ConcurrentHashMap<>();
	/** photo id -> the users who reported it */
	private final Map<String, Set<String>> reports = new ConcurrentHashMap<>();
	private final Set<String> deleted = ConcurrentHashMap.newKeySet();

	SceneService(CampusServer server) {
		this.server = server;
		server.register("sceneService", "index", this::scenery);
		server.register("sceneService", "hotList", this::hot);
		server.register("sceneService", "myPhotos", this::mine);
		server.register("sceneService", "zan", this::zan);
		server.register("sceneService", "canReport", this::canReport);
		server.register("sceneService", "report", this::report);
		server.register("sceneService", "delete", this::delete);
	}

	/** The photos not deleted, as the app reads them: likes, uploader, campus and category names. */
	private List<JSONObject> photos() throws Exception {
		JSONObject scene = server.readObject("scene.json");
		List<JSONObject> photos = new ArrayList<>();
		JSONArray all = scene.getJSONArray("photos");
		for (int i = 0; i < all.length(); i++) {
			JSONObject photo = all.getJSONObject(i);
			String id = photo.getString("id");
			if (deleted.contains(id)) {
				continue;
			}
			photo.put("zan", String.valueOf(likes.getOrDefault(id, Integer.parseInt(photo.getString("zan")))));
			JSONObject user = server.users.byId.get(photo.getString("userId"));
			photo.put("nameUser", user.getString("userName")).put("userPhoto", user.optString("photo"));
			photo.put("campusName", name(scene.getJSONArray("areas"), photo.getString("campusId")));
			photo.put("typeName", name(scene.getJSONArray("categories"), photo.getString("typeId")));
			photos.add(photo);
		}
		return photos;
	}

	private static String name(JSONArray choices, String code) throws Exception {
		for (int i = 0; i < choices.length(); i++) {
			if (choices.getJSONObject(i).getString("code").equals(code)) {
				return choices.getJSONObject(i).getString("name");
			}
		}
		return "";
	}

	private static JSONObject page(List<JSONObject> photos, int page) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(photos.size(), page * PAGE_SIZE); i++) {
			list.put(photos.get(i));
		}
		int nextPage = page * PAGE_SIZE < photos.size() ? page + 1 : 0;
		return new JSONObject().put("currPage", page).put("nextPage", nextPage).put("total", photos.size()).put("imgList", list);
	}

	/** ?page=&campusId=&typeId= (empty: all); the first page also brings the choices of the filter. */
	private Object scenery(CampusServer.Request request) throws Exception {
		List<JSONObject> photos = new ArrayList<>();
		for (JSONObject photo : photos()) {
			if ((request.param("campusId").isEmpty() || request.param("campusId").equals(photo.getString("campusId")))
					&& (request.param("typeId").isEmpty() || request.param("typeId").equals(photo.getString("typeId")))) {
				photos.add(photo);
			}
		}
		int pageNo = Math.max(1, request.intParam("page", 1));
		JSONObject page = page(photos, pageNo);
		if (pageNo == 1) {
			JSONObject scene = server.readObject("scene.json");
			page.put("category", scene.getJSONArray("categories")).put("schoolAreaList", scene.getJSONArray("areas"));
		}
		return page;
	}

	private Object hot(CampusServer.Request request) throws Exception {
		List<JSONObject> photos = photos();
		photos.sort((a, b) -> Integer.parseInt(b.optString("zan")) - Integer.parseInt(a.optString("zan")));
		return page(photos, Math.max(1, request.intParam("page", 1)));
	}

	private Object mine(CampusServer.Request request) throws Exception {
		String userId = server.requireUser(request);
		List<JSONObject> photos = new ArrayList<>();
		for (JSONObject photo : photos()) {
			if (photo.getString("userId").equals(userId)) {
				photos.add(photo);
			}
		}
		return page(photos, Math.max(1, request.intParam("page", 1)));
	}

	private JSONObject photo(String id) throws Exception {
		for (JSONObject photo : photos()) {
			if (photo.getString("id").equals(id)) {
				return photo;
			}
		}
		throw new CampusServer.Failure("照片不存在");
	}

	/** ?id= : one more like; answers the new count. */
	private Object zan(CampusServer.Request request) throws Exception {
		String id = request.param("id");
		int count;
		synchronized (likes) {
			count = Integer.parseInt(photo(id).getString("zan")) + 1;
			likes.put(id, count);
		}
		return new JSONObject().put("zan", count);
	}

	/** ?id= : a user may report another's photo, once. */
	private Object canReport(CampusServer.Request request) throws Exception {
		String userId = server.requireUser(request);
		JSONObject photo = photo(request.param("id"));
		boolean can = !photo.getString("userId").equals(userId)
				&& !reports.getOrDefault(photo.getString("id"), new HashSet<>()).contains(userId);
		return new JSONObject().put("canReport", can);
	}

	private Object report(CampusServer.Request request) throws Exception {
		String userId = server.requireUser(request);
		if (!((JSONObject) canReport(request)).getBoolean("canReport")) {
			throw new CampusServer.Failure("已举报过这张照片");
		}
		reports.computeIfAbsent(request.param("id"), k -> ConcurrentHashMap.newKeySet()).add(userId);
		return new CampusServer.Done("举报成功");
	}

	/** ?id= : only the uploader deletes a photo. */
	private Object delete(CampusServer.Request request) throws Exception {
		String userId = server.requireUser(request);
		if (!photo(request.param("id")).getString("userId").equals(userId)) {
			throw new CampusServer.Failure("只能删除自己的照片");
		}
		deleted.add(request.param("id"));
		return new CampusServer.Done("已删除");
	}
}
