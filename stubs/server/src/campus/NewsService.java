package campus;

import org.json.JSONArray;
import org.json.JSONObject;

/** News: the columns, each column's slides and items page by page, and the details. */
public class NewsService {

	private static final int PAGE_SIZE = 10;
	private final CampusServer server;

	NewsService(CampusServer server) {
		this.server = server;
		server.register("newsService", "newTypeList", this::types);
		server.register("newsService", "index", this::page);
		server.register("newsService", "newsDetail", this::newsDetail);
		server.register("newsService", "getSlideDetails", this::slideDetail);
	}

	private JSONObject news() throws Exception {
		return server.readObject("news.json");
	}

	private Object types(CampusServer.Request request) throws Exception {
		JSONArray types = new JSONArray(news().getJSONArray("types").toString().replace("{server}", server.url()));
		return new JSONObject().put("types", types);
	}

	/**
	 * GET ?idType= : the first page with the column's slides; POST idType, pageNo: that page. A
	 * page with items names the next one; past the last, an empty list names none.
	 */
	private Object page(CampusServer.Request request) throws Exception {
		JSONObject news = news();
		String idType = request.param("idType");
		JSONArray items = news.getJSONObject("news").optJSONArray(idType);
		int page = Math.max(1, request.intParam("pageNo", 1));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; items != null && i < Math.min(items.length(), page * PAGE_SIZE); i++) {
			list.put(items.get(i));
		}
		JSONObject data = new JSONObject().put("newsList", list);
		if (list.length() > 0) {
			data.put("nextPage", page + 1).put("nextParam", idType).put("nextAction", "index").put("nextMethod", "post");
		}
		if (page == 1) {
			data.put("slideList", news.getJSONObject("slides").optJSONArray(idType));
		}
		return data;
	}

	/** ?idNews= */
	private Object newsDetail(CampusServer.Request request) throws Exception {
		JSONObject columns = news().getJSONObject("news");
		for (String idType : new String[] {"1", "2"}) {
			JSONArray items = columns.getJSONArray(idType);
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				if (item.getString("idNews").equals(request.param("idNews"))) {
					JSONObject image = item.optJSONObject("image");
					return detail(item.getString("titleNews"), item.getString("from"), item.getString("time"),
							item.getString("descNews"), image == null ? "" : image.getString("path"));
				}
			}
		}
		throw new CampusServer.Failure("没有这条新闻");
	}

	/** ?idSlide= */
	private Object slideDetail(CampusServer.Request request) throws Exception {
		JSONObject slides = news().getJSONObject("slides");
		for (String idType : new String[] {"1", "2"}) {
			JSONArray column = slides.getJSONArray(idType);
			for (int i = 0; i < column.length(); i++) {
				JSONObject slide = column.getJSONObject(i);
				if (slide.getString("idSlide").equals(request.param("idSlide"))) {
					return detail(slide.getString("title"), "校园网", "2013-09-01", slide.getString("title"), slide.getString("imgURL"));
				}
			}
		}
		throw new CampusServer.Failure("没有这条新闻");
	}

	private JSONObject detail(String title, String from, String time, String text, String img) throws Exception {
		String content = "<h3>" + title + "</h3><p>" + text + "</p>" + (img.isEmpty() ? "" : "<img src=\"" + server.url() + img + "\"/>");
		return new JSONObject().put("titleNews", title).put("from", from).put("time", time).put("content", content).put("imgSRC", img);
	}
}
