/*
 * Static getters and setters over one private preferences file, opened afresh through sp on each
 * call. Setters write with commit, which saves to disk before it returns. Getters give a default
 * for a missing key: "" for most strings, null for the user name, splash and home-list keys,
 * "guest" for the user, and false or 0 otherwise. Role id, token, cookie and the sound flag are
 * only written here; the client id is only read.
 */
package com.solrifen.dgzyjsxy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one preferences file.
 */
public class ShareprefenceUtil {

	private static final String SP_NAME = "dgzyjsxy_sp";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	private static String getString(Context context, String key, String def) {
		return sp(context).getString(key, def);
	}

	private static void setString(Context context, String key, String value) {
		// commit writes synchronously, so a read that follows sees the new value.
		sp(context).edit().putString(key, value).commit();
	}

	/** 服务器地址 */
	public static String getHttpURL(Context context) {
		return getString(context, "httpURL", "");
	}

	public static void setHttpURL(Context context, String url) {
		setString(context, "httpURL", url);
	}

	/** 登录名（自动登录用） */
	public static String getLoginUserName(Context context) {
		return getString(context, "loginUserName", "");
	}

	public static void setLoginUserName(Context context, String loginUserName) {
		setString(context, "loginUserName", loginUserName);
	}

	public static String getLoginPassword(Context context) {
		return getString(context, "loginPassword", "");
	}

	public static void setLoginPassword(Context context, String password) {
		setString(context, "loginPassword", password);
	}

	/** 当前用户的id，未登录为guest */
	public static String getUser(Context context) {
		// "guest" when no user was ever set.
		return getString(context, "user", "guest");
	}

	public static void setUser(Context context, String user) {
		setString(context, "user", user);
	}

	/** 当前用户的显示名 */
	public static String getUserName(Context context) {
		// Null rather than "" when never set, so callers must check for null.
		return getString(context, "userName", null);
	}

	public static void setUserName(Context context, String userName) {
		setString(context, "userName", userName);
	}

	public static void setUserRoleid(Context context, String roleId) {
		setString(context, "userRoleid", roleId);
	}

	public static void setToken(Context context, String token) {
		setString(context, "token", token);
	}

	public static void setCookie(Context context, String cookie) {
		setString(context, "cookie", cookie);
	}

	/**
	 * "" until something else stores it; this class has no setter for it.
	 */
	public static String getGexin_clientId(Context context) {
		return getString(context, "gexin_clientId", "");
	}

	/** 开屏图 */
	public static String getSlashBgTime(Context context) {
		// Null until a splash image has been saved.
		return getString(context, "slashBgTime", null);
	}

	public static void setSlashBgTime(Context context, String time) {
		setString(context, "slashBgTime", time);
	}

	public static String getSlashBgPath(Context context) {
		return getString(context, "slashBgPath", null);
	}

	public static void setSlashBgPath(Context context, String path) {
		setString(context, "slashBgPath", path);
	}

	/** web资源是否已复制到SD卡 */
	public static boolean getJSStatus(Context context) {
		// False until setJSStatus(true).
		return sp(context).getBoolean("jsStatus", false);
	}

	public static void setJSStatus(Context context, boolean copied) {
		sp(context).edit().putBoolean("jsStatus", copied).commit();
	}

	/** 主页风格 0-3 */
	public static int getHomeStyle(Context context) {
		// 0 when unset, which is also the first style.
		return sp(context).getInt("homeStyle", 0);
	}

	public static void setHomeStyle(Context context, int style) {
		sp(context).edit().putInt("homeStyle", style).commit();
	}

	/** 是否已设置过主页风格 */
	public static boolean getHomeStyleFlag(Context context) {
		return sp(context).getBoolean("homeStyleFlag", false);
	}

	public static void setHomeStyleFlag(Context context, boolean flag) {
		sp(context).edit().putBoolean("homeStyleFlag", flag).commit();
	}

	/** 上次首页请求的应答，无网络时显示 */
	public static String getHomeApplist(Context context) {
		return getString(context, "homeApplist", null);
	}

	public static void setHomeApplist(Context context, String json) {
		setString(context, "homeApplist", json);
	}

	/** 已收到的最新推送消息的时间 */
	public static long getMessageTime(Context context) {
		// 0 when no message has been received.
		return sp(context).getLong("messageTime", 0);
	}

	public static void setMessageTime(Context context, long time) {
		sp(context).edit().putLong("messageTime", time).commit();
	}

	/** 推送消息是否播放声音 */
	public static void setMessageSoundFlag(Context context, boolean flag) {
		sp(context).edit().putBoolean("messageSoundFlag", flag).commit();
	}

	/** 校园风光筛选框上次选中的校区（area）和分类（type） */
	public static void setWheelViewLocation(Context context, int area, int type) {
		// Both keys change in one commit.
		sp(context).edit().putInt("area", area).putInt("type", type).commit();
	}

	/**
	 * The key is "area" or "type"; any key not saved gives 0.
	 */
	public static int getWheelViewLocation(Context context, String key) {
		return sp(context).getInt(key, 0);
	}

	/** 校园地图中选中的校园 */
	public static String getCapusmap_areaID(Context context) {
		return getString(context, "capusmap_areaID", "");
	}

	public static void setCapusmap_areaID(Context context, String areaID) {
		setString(context, "capusmap_areaID", areaID);
	}
}
