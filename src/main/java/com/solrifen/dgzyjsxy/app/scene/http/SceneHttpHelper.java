/*
 * Builds GET URLs under SCENE_URL and sends each one through HttpTask. Each reply is unwrapped
 * from its jsonp object, checked for code 1, turned into a Message by a Reply and sent to the
 * caller's Handler. A list request parses one SceneCameraImgObj page, with filter choices and
 * photos. An action request carries at most one result value. Server refusals, parsing failures
 * and anything HttpTask reports to onError all arrive as the request's error what, with a String
 * obj.
 */
package com.solrifen.dgzyjsxy.app.scene.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.solrifen.dgzyjsxy.app.scene.domain.SceneCameraImgEntity;
import com.solrifen.dgzyjsxy.app.scene.domain.SceneCameraImgObj;
import com.solrifen.dgzyjsxy.app.scene.domain.categoryEntity;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.component.http.IHttpResponseListener;
import com.solrifen.dgzyjsxy.component.http.RequestObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园风光的请求：回复以消息交给调用者的Handler
 */
public class SceneHttpHelper {

	/** 照片列表：首页、更多、热门、我的照片、我的照片更多 */
	public static final int MSG_CAMERAIMG = 0x1102;
	public static final int MSG_HOTIMG = 0x1103;
	public static final int MSG_MYPHOTO = 0x1104;
	public static final int MSG_CAMERAIMG_MORE = 0x1105;
	public static final int MSG_MYPHOTO_MORE = 0x1106;
	/** 列表失败；热门失败 */
	public static final int MSG_LIST_ERROR = 0x1100;
	public static final int MSG_HOTIMG_ERROR = 0x1107;
	/** 操作：失败、举报成功、点赞、删除、能否举报 */
	public static final int MSG_ACTION_ERROR = 0x2100;
	public static final int MSG_JUBAO = 0x2102;
	public static final int MSG_ZAN = 0x2103;
	public static final int MSG_DELETE = 0x2104;
	public static final int MSG_CANJUBAO = 0x2105;

	/**
	 * This follows HEAD_URL only when resetHttpUrl runs, so after HEAD_URL changes it must be
	 * called again.
	 */
	private static String SCENE_URL;

	static {
		// Filling the URL at class load means it is ready before the first request.
		resetHttpUrl();
	}

	public static void resetHttpUrl() {
		SCENE_URL = HttpHelper.HEAD_URL + "sid/sceneService/vid/";
	}

	/** 第page页照片；areaCode、categoryCode为空时不筛选 */
	public static void getCameraimg(Activity activity, int page, Handler handler, boolean isMore, String areaCode,
			String categoryCode) {
		// A null filter becomes an empty parameter. Example: page 2, areaCode null and
		// categoryCode "5" give index?page=2&campusId=&typeId=5. The values are appended as given,
		// without encoding.
		String url = SCENE_URL + "index?page=" + page + "&campusId=" + (areaCode == null ? "" : areaCode) + "&typeId="
				+ (categoryCode == null ? "" : categoryCode);
		// isMore changes only the message what. Both variants share MSG_LIST_ERROR.
		getList(activity, url, handler, isMore ? MSG_CAMERAIMG_MORE : MSG_CAMERAIMG, MSG_LIST_ERROR);
	}

	/** 按点赞数排列的照片 */
	public static void getHotimg(Activity activity, int page, Handler handler) {
		// The hot list has no "more" variant and has its own error what, so its failures can be
		// told apart from the main list's.
		getList(activity, SCENE_URL + "hotList?page=" + page, handler, MSG_HOTIMG, MSG_HOTIMG_ERROR);
	}

	/** 当前用户上传的照片 */
	public static void getMyPhoto(Activity activity, int page, Handler handler, boolean isMore) {
		getList(activity, SCENE_URL + "myPhotos?page=" + page, handler, isMore ? MSG_MYPHOTO_MORE : MSG_MYPHOTO, MSG_LIST_ERROR);
	}

	/** 点赞：arg1为新的点赞数 */
	public static void zanUserImage(Activity activity, String id, Handler handler) {
		// The id is appended as given. The same holds for the other three actions.
		action(activity, SCENE_URL + "zan?id=" + id, handler, MSG_ZAN);
	}

	/** 能否举报：obj为boolean[]{能否} */
	public static void isCanjubao(Activity activity, Handler handler, String id) {
		action(activity, SCENE_URL + "canReport?id=" + id, handler, MSG_CANJUBAO);
	}

	public static void jubaoUserImage(Activity activity, String id, Handler handler) {
		action(activity, SCENE_URL + "report?id=" + id, handler, MSG_JUBAO);
	}

	public static void deleteMyphoto(Activity activity, String id, Handler handler) {
		action(activity, SCENE_URL + "delete?id=" + id, handler, MSG_DELETE);
	}

	/**
	 * what and errWhat are final so the anonymous Reply below can read them.
	 */
	private static void getList(Activity activity, String url, final Handler handler, final int what, final int errWhat) {
		request(activity, url, handler, errWhat, new Reply() {
			public Message read(JSONObject data) throws Exception {
				SceneCameraImgObj page = new SceneCameraImgObj();
				page.setCurrPage(data.optInt("currPage"));
				page.setNextPage(data.optInt("nextPage"));
				page.setTotal(data.optInt("total"));
				page.setCategory(choices(data.optJSONArray("category")));
				page.setSchoolAreaList(choices(data.optJSONArray("schoolAreaList")));
				List<SceneCameraImgEntity> imgList = new ArrayList<SceneCameraImgEntity>();
				JSONArray photos = data.optJSONArray("imgList");
				// A missing imgList gives an empty list rather than an error. An element that is
				// not an object throws, and that fails the whole page.
				for (int i = 0; photos != null && i < photos.length(); i++) {
					imgList.add(photo(photos.getJSONObject(i)));
				}
				page.setImgList(imgList);
				// obj carries the page. arg1 and arg2 are unused.
				return handler.obtainMessage(what, page);
			}
		});
	}

	private static void action(Activity activity, String url, final Handler handler, final int what) {
		request(activity, url, handler, MSG_ACTION_ERROR, new Reply() {
			public Message read(JSONObject data) {
				Message msg = handler.obtainMessage(what);
				// Only like and can-report replies carry data. Report and delete send a bare
				// message whose what alone means success.
				if (what == MSG_ZAN) {
					// A missing zan gives arg1 0.
					msg.arg1 = data.optInt("zan");
				} else if (what == MSG_CANJUBAO) {
					// The flag is wrapped in a one-element array because obj must be an object. A
					// missing flag reads as false.
					msg.obj = new boolean[] {data.optBoolean("canReport")};
				}
				return msg;
			}
		});
	}

	/** Reads the data of a successful reply into the message for the handler. */
	private interface Reply {
		/**
		 * Any exception from a reader, JSON or otherwise, reaches the catch in request and becomes
		 * the unknown-error text.
		 */
		Message read(JSONObject data) throws Exception;
	}

	private static void request(Activity activity, String url, final Handler handler, final int errWhat, final Reply reply) {
		new HttpTask().start(new RequestObject(activity, url, null), 0, HttpTask.REQUEST_TYPE_GET, new IHttpResponseListener() {
			@Override
			public void doHttpResponse(String result) {
				try {
					// A reply without a jsonp object throws here and is reported as the unknown
					// error.
					JSONObject jsonp = new JSONObject(result).getJSONObject("jsonp");
					// Any code other than 1 fails, including a missing code, which optInt reads as
					// 0. The server's msg becomes obj, or "" if it is missing.
					if (jsonp.optInt("code") != 1) {
						onError(jsonp.optString("msg"));
						return;
					}
					JSONObject data = jsonp.optJSONObject("data");
					// A missing data object is replaced by an empty one, so readers see defaults:
					// 0, false, "" or null arrays.
					handler.sendMessage(reply.read(data == null ? new JSONObject() : data));
				} catch (Exception e) {
					onError(HttpTask.HTTPCONNECT_ERROR_UNKNOWN_STR);
				}
			}

			@Override
			public void onError(String errString) {
				// The error text travels as obj.
				handler.sendMessage(handler.obtainMessage(errWhat, errString));
			}
		});
	}

	/**
	 * A null array gives an empty list. An element that is not an object throws, and that aborts
	 * the enclosing page.
	 */
	private static List<categoryEntity> choices(JSONArray array) throws Exception {
		List<categoryEntity> list = new ArrayList<categoryEntity>();
		for (int i = 0; array != null && i < array.length(); i++) {
			categoryEntity choice = new categoryEntity();
			choice.setCode(array.getJSONObject(i).optString("code"));
			choice.setName(array.getJSONObject(i).optString("name"));
			list.add(choice);
		}
		return list;
	}

	/**
	 * optString turns each missing key into "", so no field of the photo is left null.
	 */
	private static SceneCameraImgEntity photo(JSONObject item) {
		SceneCameraImgEntity photo = new SceneCameraImgEntity();
		photo.setId(item.optString("id"));
		photo.setUrl(item.optString("url"));
		photo.setThumbUrl(item.optString("thumbUrl"));
		photo.setName(item.optString("name"));
		photo.setUserPhoto(item.optString("userPhoto"));
		photo.setNameUser(item.optString("nameUser"));
		photo.setTimeCreate(item.optString("timeCreate"));
		photo.setX(item.optString("x"));
		photo.setY(item.optString("y"));
		photo.setZan(item.optString("zan"));
		photo.setCampusName(item.optString("campusName"));
		photo.setTypeName(item.optString("typeName"));
		return photo;
	}
}
