/*
 * Turns the server's JSON replies into model objects. Most parsers start from getJsonp, which
 * unwraps the jsonp object, or from getSuccess, which also requires code 1. On failure both report
 * through the ParseJsonListener and return null. Fields are read with opt*, so missing keys become
 * empty strings, 0 or false rather than exceptions. Some parsers also have side effects: the home
 * reply writes the app database and shared preferences, the wallpaper page sets
 * ChangebgActivity.nextPage, and the share reply writes ShareSDK account data.
 */
package com.solrifen.dgzyjsxy.logic.json;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.framework.WeiboDb;

import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.logic.adapter.db.ApplistDBManager;
import com.solrifen.dgzyjsxy.model.AppEntity;
import com.solrifen.dgzyjsxy.model.AppmarketEntity;
import com.solrifen.dgzyjsxy.model.CheckVersionModel;
import com.solrifen.dgzyjsxy.model.HomeAppEntity;
import com.solrifen.dgzyjsxy.model.HomeEntity;
import com.solrifen.dgzyjsxy.model.LoginEntity;
import com.solrifen.dgzyjsxy.model.MessageSettingEntity;
import com.solrifen.dgzyjsxy.model.PersionEntity;
import com.solrifen.dgzyjsxy.model.PushMessageEntity;
import com.solrifen.dgzyjsxy.model.SlashBgEntity;
import com.solrifen.dgzyjsxy.model.UserEntity;
import com.solrifen.dgzyjsxy.model.WallpaperEntity;
import com.solrifen.dgzyjsxy.ui.ChangebgActivity;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the campus server's replies: {"jsonp":{"code":1,"msg":"","data":...}}; code 1 is success.
 */
public class ParseJson {

	private static final String TAG = "ParseJson";

	public interface ParseJsonListener {
		void parseJsonErr(String errMessage);
	}

	/** 返回jsonp对象，解析失败时通知listener并返回null */
	private static JSONObject getJsonp(String json, ParseJsonListener listener) {
		try {
			// Malformed text and a reply without a jsonp key both throw here, and both end in the
			// same listener call with the exception's message.
			return new JSONObject(json).getJSONObject("jsonp");
		} catch (Exception e) {
			Log.e(TAG, "getJsonp e--> " + e.getMessage());
			listener.parseJsonErr(e.getMessage());
			return null;
		}
	}

	/** The jsonp object of a successful reply; a failed one tells the listener its message. */
	private static JSONObject getSuccess(String json, ParseJsonListener listener) {
		JSONObject jsonp = getJsonp(json, listener);
		// A null jsonp was already reported by getJsonp, so it passes through without a second
		// callback. optInt gives 0 for a missing code, which counts as failure.
		if (jsonp != null && jsonp.optInt("code") != 1) {
			listener.parseJsonErr(jsonp.optString("msg"));
			return null;
		}
		return jsonp;
	}

	/** The message of a successful reply to a save. */
	public static String parseResultMsg(String json, ParseJsonListener listener) {
		JSONObject jsonp = getSuccess(json, listener);
		return jsonp == null ? null : jsonp.optString("msg");
	}

	public static LoginEntity parseLoginJson(Context context, String json, ParseJsonListener listener) {
		// This uses getJsonp rather than getSuccess because a refused login is still a reply; the
		// entity carries status false and the server's msg.
		JSONObject jsonp = getJsonp(json, listener);
		if (jsonp == null) {
			return null;
		}
		LoginEntity loginEntity = new LoginEntity();
		loginEntity.setStatus(jsonp.optInt("code") == 1);
		loginEntity.setMsg(jsonp.optString("msg"));
		JSONObject data = jsonp.optJSONObject("data");
		// The user is attached only when code is 1 and data is present.
		if (loginEntity.isStatus() && data != null) {
			UserEntity user = new UserEntity();
			user.setUserId(data.optString("userId"));
			user.setUserName(data.optString("userName"));
			loginEntity.setUserEntity(user);
		}
		return loginEntity;
	}

	public static SlashBgEntity parseSlashBg(String json, ParseJsonListener listener) {
		// Any parsable reply yields an entity, whatever its code; without data, its time and image
		// are not set.
		JSONObject jsonp = getJsonp(json, listener);
		if (jsonp == null) {
			return null;
		}
		SlashBgEntity entity = new SlashBgEntity();
		JSONObject data = jsonp.optJSONObject("data");
		if (data != null) {
			entity.setTime(data.optString("time"));
			entity.setImgSRC(data.optString("imgSRC"));
		}
		return entity;
	}

	/**
	 * The home reply: the user's photo and apps. Saves the reply for offline use and the apps in
	 * ApplistTB, keeping the download state of the offline (zip) apps on the phone.
	 */
	public static HomeEntity parseHomeJson(Context context, String json, ParseJsonListener listener) {
		JSONObject jsonp = getJsonp(json, listener);
		if (jsonp == null) {
			return null;
		}
		try {
			// Unlike the other parsers, this one throws when data or appList is missing, and the
			// catch below reports it.
			JSONObject data = jsonp.getJSONObject("data");
			HomeEntity homeEntity = new HomeEntity();
			homeEntity.setPhoto(data.optString("photo"));
			ApplistDBManager dbManager = ApplistDBManager.getInstance(context);
			// The stored rows are read before any insert, so the comparison below sees the
			// previous state and not rows written in this loop.
			ArrayList<HomeAppEntity> storedList = dbManager.getAppList();
			ArrayList<HomeAppEntity> appList = new ArrayList<HomeAppEntity>();
			JSONArray apps = data.getJSONArray("appList");
			for (int i = 0; i < apps.length(); i++) {
				JSONObject item = apps.getJSONObject(i);
				HomeAppEntity app = new HomeAppEntity();
				app.setAppID(item.optString("appId"));
				app.setCodeApp(item.optString("codeApp"));
				app.setName(item.optString("name"));
				app.setDisplayName(item.optString("displayName"));
				app.setAppType(item.optString("appType"));
				app.setURL(item.optString("URL"));
				app.setImgSrc(item.optString("imgSrc"));
				app.setVersion(item.optString("version"));
				app.setZipPath(item.optString("zipPath"));
				app.setPublic(item.optInt("ispublic"));
				app.setOrderIndex(item.optInt("orderIndex"));
				// imgSrc is appended directly to HEAD_URL, so it is taken as relative to the
				// server root.
				app.setLocalPath(HttpHelper.HEAD_URL + app.getImgSrc());
				for (HomeAppEntity stored : storedList) {
					// 已下载的离线应用：服务器上的版本不同时需要更新
					if (app.getCodeApp().equals(stored.getCodeApp()) && stored.isDownloaded() == 1) {
						app.setDownloaded(1);
						boolean newVersion = !app.getVersion().equals(stored.getVersion());
						// A pending update is kept even when the versions now match. Stored
						// needUpdate 1 with 2.0 and 2.0 gives 1. Stored 0 with 1.0 on the phone
						// and 1.1 from the server gives 1. Stored 0 with equal versions gives 0.
						app.setNeedUpdate(stored.getNeedUpdate() == 1 || newVersion ? 1 : 0);
					}
				}
				// Every app in the reply is inserted, downloaded or not, carrying the download and
				// update flags set above.
				dbManager.insertHomeApp(app);
				appList.add(app);
			}
			homeEntity.setAppList(appList);
			// The raw reply is saved only after every item has parsed, so a reply that throws
			// halfway leaves the previous copy in preferences.
			ShareprefenceUtil.setHomeApplist(context, json);
			return homeEntity;
		} catch (JSONException e) {
			Log.e(TAG, "parseHomeJson e--> " + e.getMessage());
			// The server's msg is preferred; optString falls back to the exception text only when
			// msg is absent.
			listener.parseJsonErr(jsonp.optString("msg", e.getMessage()));
			return null;
		}
	}

	/**
	 * This parser takes no listener and ignores code; a JSONException, including one for missing
	 * data, reaches the caller.
	 */
	public static CheckVersionModel getcheckVersionJson(String json) throws JSONException {
		JSONObject jsonp = new JSONObject(json).getJSONObject("jsonp");
		JSONObject data = jsonp.getJSONObject("data");
		CheckVersionModel model = new CheckVersionModel();
		model.setMsg(jsonp.optString("msg"));
		model.setStatus(data.optString("status"));
		model.setDataMsg(data.optString("dataMsg"));
		model.setApkURL(data.optString("apkURL"));
		return model;
	}

	public static List<PushMessageEntity> getPushMessageList(Context context, String json, ParseJsonListener listener) {
		JSONObject jsonp = getJsonp(json, listener);
		if (jsonp == null) {
			return null;
		}
		List<PushMessageEntity> list = new ArrayList<PushMessageEntity>();
		// A missing or non-array data gives an empty list rather than null, and no error.
		JSONArray messages = jsonp.optJSONArray("data");
		for (int i = 0; messages != null && i < messages.length(); i++) {
			JSONObject item = messages.optJSONObject(i);
			PushMessageEntity message = new PushMessageEntity();
			message.setIdPushmsg(item.optString("idPushmsg"));
			message.setTitle(item.optString("title"));
			message.setContPushmsg(item.optString("contPushmsg"));
			message.setIdApp(item.optString("idApp"));
			message.setNameApp(item.optString("nameApp"));
			message.setParam(item.optString("param"));
			message.setIconUrl(item.optString("iconUrl"));
			message.setTimePush(item.optString("timePush"));
			list.add(message);
		}
		return list;
	}

	public static MessageSettingEntity parseMessageSetting(String json, ParseJsonListener listener) {
		JSONObject jsonp = getSuccess(json, listener);
		// A successful reply without a data object returns null without calling the listener, so
		// callers have to treat null as failure on their own.
		JSONObject data = jsonp == null ? null : jsonp.optJSONObject("data");
		if (data == null) {
			return null;
		}
		MessageSettingEntity setting = new MessageSettingEntity();
		setting.setFlagAccept(data.optBoolean("flagAccept"));
		setting.setTimeBeginaccept(data.optString("timeBeginaccept"));
		setting.setTimeEndaccept(data.optString("timeEndaccept"));
		setting.setPlaySound(data.optString("playSound"));
		return setting;
	}

	public static PersionEntity parsePersion(String json, ParseJsonListener listener) {
		JSONObject jsonp = getSuccess(json, listener);
		JSONObject data = jsonp == null ? null : jsonp.optJSONObject("data");
		if (data == null) {
			return null;
		}
		PersionEntity persion = new PersionEntity();
		persion.setUserName(data.optString("userName"));
		persion.setSignature(data.optString("signature"));
		persion.setQQ(data.optString("qq"));
		persion.setEmail(data.optString("email"));
		persion.setMobile(data.optString("mobile"));
		persion.setPhoto(data.optString("photo"));
		return persion;
	}

	/** One page of the server's wallpapers; sets ChangebgActivity.nextPage (0: the last page). */
	public static ArrayList<WallpaperEntity> parseWallpaperList(String json, ParseJsonListener listener) {
		JSONObject jsonp = getSuccess(json, listener);
		JSONObject data = jsonp == null ? null : jsonp.optJSONObject("data");
		if (data == null) {
			return null;
		}
		// This is set before the items are read; data without nextPage sets it to 0, the last-page
		// value.
		ChangebgActivity.nextPage = data.optInt("nextPage");
		ArrayList<WallpaperEntity> list = new ArrayList<WallpaperEntity>();
		JSONArray items = data.optJSONArray("list");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			WallpaperEntity wallpaper = new WallpaperEntity();
			wallpaper.setIdFile(item.optString("idFile"));
			wallpaper.setName(item.optString("name"));
			wallpaper.setImgSRC(item.optString("imgSRC"));
			wallpaper.setSmallImgSRC(item.optString("smallImgSRC"));
			wallpaper.setFromHttp(true);
			wallpaper.setHomeStyle(-1);
			list.add(wallpaper);
		}
		return list;
	}

	public static AppmarketEntity parseAppmarket(String json, ParseJsonListener listener) {
		JSONObject jsonp = getSuccess(json, listener);
		// Here data is an array of apps, not an object; an empty array gives a market with an
		// empty list.
		JSONArray apps = jsonp == null ? null : jsonp.optJSONArray("data");
		if (apps == null) {
			return null;
		}
		ArrayList<AppEntity> list = new ArrayList<AppEntity>();
		for (int i = 0; i < apps.length(); i++) {
			JSONObject item = apps.optJSONObject(i);
			AppEntity app = new AppEntity();
			app.setAppId(item.optString("appId"));
			app.setCodeApp(item.optString("codeApp"));
			app.setName(item.optString("name"));
			app.setDes(item.optString("des"));
			app.setAppType(item.optString("appType"));
			app.setImgSrc(item.optString("imgSrc"));
			app.setZipPath(item.optString("zipPath"));
			list.add(app);
		}
		AppmarketEntity market = new AppmarketEntity();
		market.setAppList(list);
		return market;
	}

	/** The share platforms by the server's weiboType. */
	public static final String[] WEIBO_NAMES = {"TencentWeibo", "Renren", "SinaWeibo", "Wechat"};

	/**
	 * The user's share accounts: the sessions of those the server has bound go into ShareSDK, the
	 * others are signed out of it.
	 */
	public static boolean parseWeiboMessage(Context context, String json, ParseJsonListener listener) {
		JSONObject jsonp = getSuccess(json, listener);
		JSONArray accounts = jsonp == null ? null : jsonp.optJSONArray("data");
		if (accounts == null) {
			return false;
		}
		// The SDK is initialized before any platform is looked up.
		AbstractWeibo.initSDK(context);
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject account = accounts.optJSONObject(i);
			// weiboType is a position in WEIBO_NAMES: 0 TencentWeibo, 1 Renren, 2 SinaWeibo, 3
			// Wechat. A missing type reads as 0.
			AbstractWeibo weibo = AbstractWeibo.getWeibo(context, WEIBO_NAMES[account.optInt("weiboType")]);
			// When binding is 1, the server's token, secret, id, name and expiry go into the
			// platform's WeiboDb; any other value removes the account on the phone.
			if (account.optInt("binding") == 1) {
				WeiboDb db = weibo.getDb();
				db.putToken(account.optString("token"));
				db.putTokenSecret(account.optString("tokenSecret"));
				db.putWeiboId(account.optString("weiboId"));
				db.putWeiboNname(account.optString("weiboNname"));
				db.putExpiresIn(account.optLong("expiresIn"));
				db.putExpiresTime(account.optLong("expiresTime"));
			} else {
				weibo.removeAccount();
			}
		}
		// true means the reply was accepted, even when the array held no accounts.
		return true;
	}
}
