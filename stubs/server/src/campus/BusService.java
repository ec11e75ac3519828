package campus;

import org.json.JSONArray;
import org.json.JSONObject;

/** The shuttle bus: lines per period, a line's departures and the stops of one, the bus guide. */
public class BusService {

	private final CampusServer server;

	BusService(CampusServer server) {
		this.server = server;
		server.register("busService", "index", this::lines);
		server.register("busService", "getTimes", this::times);
		server.register("busService", "getbusStop", this::stops);
		server.register("busService", "getBusGuide", this::guide);
	}

	/** The bus screens read their lists under data.data. */
	private static JSONObject wrap(String key, JSONArray list) throws Exception {
		return new JSONObject().put("data", new JSONObject().put(key, list));
	}

	/** ?time=1|2|3 : the lines of the morning, afternoon or evening. */
	private Object lines(CampusServer.Request request) throws Exception {
		JSONArray all = server.readObject("bus.json").getJSONArray("lines");
		JSONArray buses = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject line = all.getJSONObject(i);
			if (line.getString("period").equals(request.param("time"))) {
				buses.put(new JSONObject().put("idBus", line.getString("idBus")).put("nameBus", line.getString("nameBus"))
						.put("timeStart", line.getJSONArray("times").getString(0)).put("addrStart", line.getString("addrStart"))
						.put("lines", line.getString("lines")).put("remark", line.getString("remark")));
			}
		}
		return wrap("buses", buses);
	}

	private JSONObject line(String idBus) throws Exception {
		JSONArray all = server.readObject("bus.json").getJSONArray("lines");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("idBus").equals(idBus)) {
				return all.getJSONObject(i);
			}
		}
		throw new CampusServer.Failure("没有这条线路");
	}

	/** ?idBus= */
	private Object times(CampusServer.Request request) throws Exception {
		return wrap("times", line(request.param("idBus")).getJSONArray("times"));
	}

	/** ?idBus=&staTime= : each stop with the time the bus of that departure reaches it. */
	private Object stops(CampusServer.Request request) throws Exception {
		JSONObject line = line(request.param("idBus"));
		String[] start = (request.param("staTime").isEmpty() ? line.getJSONArray("times").getString(0) : request.param("staTime")).split(":");
		int minutes = Integer.parseInt(start[0]) * 60 + Integer.parseInt(start[1]);
		JSONArray stops = new JSONArray();
		JSONArray all = line.getJSONArray("stops");
		for (int i = 0; i < all.length(); i++) {
			int at = minutes + all.getJSONObject(i).getInt("offset");
			stops.put(new JSONObject().put("name", all.getJSONObject(i).getString("name"))
					.put("time", String.format("%02d:%02d", at / 60 % 24, at % 60)));
		}
		return wrap("stops", stops);
	}

	private Object guide(CampusServer.Request request) throws Exception {
		return new JSONObject().put("busAbout", server.readObject("bus.json").getString("guide"));
	}
}
