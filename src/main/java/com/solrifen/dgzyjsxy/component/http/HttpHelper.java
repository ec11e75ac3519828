/*
 * Holds the server addresses as mutable static strings, each made by concatenating HEAD_URL with a
 * fixed service path. Each field is a copy taken when resetHttpUrl runs. Code that assigns
 * HEAD_URL therefore has to call resetHttpUrl afterwards, or the derived fields keep the old
 * prefix.
 */
package com.solrifen.dgzyjsxy.component.http;

/**
 * The campus server's addresses. HEAD_URL ends with "/"; after it changes, resetHttpUrl rebuilds
 * the others.
 */
public class HttpHelper {

	public static String HEAD_URL = "http://localhost:8080/";

	public static String LOGIN_URL;
	public static String SLASH_BG_URL;
	public static String HOME_URL;
	public static String PUSH_MESSAGE_URL;
	public static String CHECK_VERSION_URL;
	public static String MESSAGE_SETTING_URL;
	public static String MESSAGE_SETTING_SAVE_URL;
	public static String MESSAGE_SOUND_SAVE_URL;
	public static String LOGOUT_URL;
	public static String PERSION_URL;
	public static String PERSION_SAVE_URL;
	public static String UPLOAD_PHOTO_URL;
	public static String WALLPAPER_URL;
	public static String APPMARKET_URL;
	public static String APPMARKET_ADD_URL;
	public static String WEIBOMESSAGE_URL;
	public static String COMMINT_WEIBOMESSAGE_URL;

	static {
		// This runs when the class loads, before any field can be read, so the derived addresses
		// are filled from the initial HEAD_URL.
		resetHttpUrl();
	}

	/**
	 * Addresses ending in '=' or '?' are prefixes to which callers append a value. For example,
	 * ChangebgLogic with page 2 requests HEAD_URL + "sid/wallpaperService/vid/index?page=2".
	 */
	public static void resetHttpUrl() {
		LOGIN_URL = HEAD_URL + "sid/loginService/vid/index";
		SLASH_BG_URL = HEAD_URL + "sid/slashService/vid/index?time=";
		HOME_URL = HEAD_URL + "sid/homeService/vid/index";
		PUSH_MESSAGE_URL = HEAD_URL + "sid/pushService/vid/index?timeTag=";
		CHECK_VERSION_URL = HEAD_URL + "sid/versionService/vid/index?numVersion=";
		MESSAGE_SETTING_URL = HEAD_URL + "sid/pushSetService/vid/index";
		MESSAGE_SETTING_SAVE_URL = HEAD_URL + "sid/pushSetService/vid/save?";
		MESSAGE_SOUND_SAVE_URL = HEAD_URL + "sid/pushSetService/vid/saveSound?playSound=";
		LOGOUT_URL = HEAD_URL + "sid/loginService/vid/logout";
		PERSION_URL = HEAD_URL + "sid/persionService/vid/index";
		PERSION_SAVE_URL = HEAD_URL + "sid/persionService/vid/save";
		UPLOAD_PHOTO_URL = HEAD_URL + "sid/persionService/vid/upload";
		WALLPAPER_URL = HEAD_URL + "sid/wallpaperService/vid/index?page=";
		APPMARKET_URL = HEAD_URL + "sid/appMarketService/vid/index";
		APPMARKET_ADD_URL = HEAD_URL + "sid/appMarketService/vid/add?appId=";
		WEIBOMESSAGE_URL = HEAD_URL + "sid/weiboService/vid/index?user=";
		COMMINT_WEIBOMESSAGE_URL = HEAD_URL + "sid/weiboService/vid/binding?user=";
	}
}
