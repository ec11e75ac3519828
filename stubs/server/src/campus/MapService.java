package campus;

import org.json.JSONArray;
import org.json.JSONObject;

/** The campus map: the school and its campuses, a campus's buildings, search and detail. */
public class MapService {

	private final CampusServer server;

	MapService(CampusServer server) {
		this.server = server;
		server.register("schoolMapService", "index", this::index);
		server.register("schoolMapService", "searchBuildByName", this::search);
		server.register("schoolMapService", "details", this::details);
	}

	/** Without schoolId: the school's centre and its campuses; with it: that campus and its buildings. */
	private Object index(CampusServer.Request request) throws Exception {
		JSONObject map = server.readObject("campusmap.json");
		JSONArray schools = map.getJSONArray("schools");
		if (request.param("schoolId").isEmpty()) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < schools.length(); i++) {
				list.put(new JSONObject().put("id", schools.getJSONObject(i).getString("id"))
						.put("name", schools.getJSONObject(i).getString("name")));
			}
			return new JSONObject().put("mapCenter", map.getJSONObject("mapCenter")).put("schoolList", list);
		}
		JSONObject school = school(schools, request.param("schoolId"));
		JSONObject campus = new JSONObject(school.toString());
		campus.remove("buildings");
		return campus.put("centerName", school.getString("name")).put("bulidList", school.getJSONArray("buildings"));
	}

	private static JSONObject school(JSONArray schools, String id) throws Exception {
		for (int i = 0; i < schools.length(); i++) {
			if (schools.getJSONObject(i).getString("id").equals(id)) {
				return schools.getJSONObject(i);
			}
		}
		throw new CampusServer.Failure("没有这个校区");
	}

	/** ?searchStr=&campusId= : the campus's buildings whose name holds the text. */
	private Object search(CampusServer.Request request) throws Exception {
		JSONArray buildings = school(server.readObject("campusmap.json").getJSONArray("schools"), request.param("campusId"))
				.getJSONArray("buildings");
		JSONArray found = new JSONArray();
		for (int i = 0; i < buildings.length(); i++) {
			if (buildings.getJSONObject(i).getString("name").contains(request.param("searchStr"))) {
				found.put(buildings.getJSONObject(i));
			}
		}
		return found;
	}

	/** ?id= : one building. */
	private Object details(CampusServer.Request request) throws Exception {
		JSONArray schools = server.readObject("campusmap.json").getJSONArray("schools");
		for (int i = 0; i < schools.length(); i++) {
			JSONArray buildings = schools.getJSONObject(i).getJSONArray("buildings");
			for (int j = 0; j < buildings.length(); j++) {
				if (buildings.getJSONObject(j).getString("id").equals(request.param("id"))) {
					return buildings.getJSONObject(j);
				}
			}
		}
		throw new CampusServer.Failure("没有这座建筑");
	}
}
