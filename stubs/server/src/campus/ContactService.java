package campus;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The phone directory. Its type is the server's setting: 0 a directory of departments (each
 * department's number), 1 of people (the staff of each department).
 */
public class ContactService {

	private final CampusServer server;
	private Integer type;

	ContactService(CampusServer server) {
		this.server = server;
		server.register("contactService", "index", this::units);
		server.register("contactService", "getDept", this::departments);
		server.register("contactService", "details", this::details);
		server.register("contactService", "search", this::search);
	}

	void setType(int type) {
		this.type = type;
	}

	private int type(JSONObject contacts) throws Exception {
		return type != null ? type : contacts.getInt("typeSchool");
	}

	private Object units(CampusServer.Request request) throws Exception {
		JSONObject contacts = server.readObject("contacts.json");
		JSONArray units = contacts.getJSONArray("units");
		JSONArray list = new JSONArray();
		for (int i = 0; i < units.length(); i++) {
			list.put(new JSONObject().put("codeDept", units.getJSONObject(i).getString("codeDept"))
					.put("nameDept", units.getJSONObject(i).getString("nameDept")));
		}
		return new JSONObject().put("typeSchool", type(contacts)).put("list", list);
	}

	private JSONObject unit(JSONObject contacts, String code) throws Exception {
		JSONArray units = contacts.getJSONArray("units");
		for (int i = 0; i < units.length(); i++) {
			if (units.getJSONObject(i).getString("codeDept").equals(code)) {
				return units.getJSONObject(i);
			}
		}
		throw new CampusServer.Failure("没有这个单位");
	}

	/** A department or a person with the names of its department and unit. */
	private static JSONObject record(JSONObject unit, JSONObject item) throws Exception {
		JSONObject record = new JSONObject(item.toString()).put("areaID", unit.getString("codeDept"));
		String dpmID = item.optString("dpmID", item.optString("codeDept"));
		JSONArray departments = unit.getJSONArray("departments");
		record.put("nameDept", "").put("nameParent", unit.getString("nameDept"));
		for (int i = 0; i < departments.length(); i++) {
			if (departments.getJSONObject(i).getString("codeDept").equals(dpmID)) {
				record.put("nameDept", departments.getJSONObject(i).getString("nameDept"));
			}
		}
		return record;
	}

	/**
	 * ?codeDept= : the unit's departments; userCount is a department's number (type 0) or its count
	 * of people (type 1), and type 1 also brings the people.
	 */
	private Object departments(CampusServer.Request request) throws Exception {
		JSONObject contacts = server.readObject("contacts.json");
		JSONObject unit = unit(contacts, request.param("codeDept"));
		JSONArray departments = unit.getJSONArray("departments");
		JSONArray people = unit.getJSONArray("people");
		JSONArray list = new JSONArray();
		for (int i = 0; i < departments.length(); i++) {
			JSONObject department = departments.getJSONObject(i);
			int count = 0;
			for (int j = 0; j < people.length(); j++) {
				count += people.getJSONObject(j).getString("dpmID").equals(department.getString("codeDept")) ? 1 : 0;
			}
			list.put(new JSONObject().put("codeDept", department.getString("codeDept")).put("nameDept", department.getString("nameDept"))
					.put("areaID", unit.getString("codeDept"))
					.put("userCount", type(contacts) == 0 ? department.getString("tel1") : String.valueOf(count)));
		}
		JSONObject data = new JSONObject().put("list", list);
		if (type(contacts) == 1) {
			JSONArray records = new JSONArray();
			for (int j = 0; j < people.length(); j++) {
				records.put(record(unit, people.getJSONObject(j)));
			}
			data.put("people", records);
		}
		return data;
	}

	/** Every department (type 0) or person (type 1) of the directory. */
	private JSONArray entries(JSONObject contacts) throws Exception {
		JSONArray entries = new JSONArray();
		JSONArray units = contacts.getJSONArray("units");
		for (int i = 0; i < units.length(); i++) {
			JSONArray items = units.getJSONObject(i).getJSONArray(type(contacts) == 0 ? "departments" : "people");
			for (int j = 0; j < items.length(); j++) {
				entries.put(record(units.getJSONObject(i), items.getJSONObject(j)));
			}
		}
		return entries;
	}

	/** ?userCode= : a department's (type 0) or a person's (type 1) record. */
	private Object details(CampusServer.Request request) throws Exception {
		JSONArray entries = entries(server.readObject("contacts.json"));
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			if (request.param("userCode").equals(entry.optString("userCode", entry.optString("codeDept")))) {
				return entry;
			}
		}
		throw new CampusServer.Failure("没有找到");
	}

	/** ?searchStr= : the departments (type 0) or people (type 1) whose name holds the text. */
	private Object search(CampusServer.Request request) throws Exception {
		JSONArray entries = entries(server.readObject("contacts.json"));
		JSONArray found = new JSONArray();
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			if (entry.optString("userName", entry.optString("nameDept")).contains(request.param("searchStr"))) {
				found.put(entry);
			}
		}
		return found;
	}
}
