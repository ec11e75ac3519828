/*
 * Defines string constants used as route names, grouped at top level and in two nested interfaces
 * for the shuttle and contact features. The class has no behaviour. Callers compare these values
 * as plain strings, so what matters when matching is each string's value, not the constant's name.
 */
package com.solrifen.dgzyjsxy.common;

/**
 * 各个activity跳转路由
 */

public class FusionAction {
	/**
	 * Every top-level route shares the prefix com.solrifen.dgzyjsxy.action. followed by a screen
	 * name, so a new route should follow that form and must not reuse an existing string.
	 */
	public static final String HOME_ACTION = "com.solrifen.dgzyjsxy.action.HomeActivity";
	public static final String APPMARKET_ACTION = "com.solrifen.dgzyjsxy.action.AppMarketActivity";
	public static final String LOGIN_ACTION = "com.solrifen.dgzyjsxy.action.LoginActivity";
	public static final String INPUT_ACTION = "com.solrifen.dgzyjsxy.action.InputActivity";
	public static final String DECODING = "com.solrifen.dgzyjsxy.action.Decoding";
	/**
	 * The suffix keeps its mixed case and underscore; any match against it is case-sensitive.
	 */
	public static final String ENTER_HOME_ACTION = "com.solrifen.dgzyjsxy.action.Enter_HomeActivity";
	public static final String CUSTOMLIST_ACTION = "com.solrifen.dgzyjsxy.action.CustomListActivity";
	public static final String CHANGEBG_ACTION = "com.solrifen.dgzyjsxy.action.ChangebgActivity";
	public static final String BROWSEWALLPAPER_ACTION = "com.solrifen.dgzyjsxy.action.BrowseWallpaperActivity";
	public static final String ABOUT_ACTION = "com.solrifen.dgzyjsxy.action.AboutActivity";
	public static final String PHOTOLIST_ACTION = "com.solrifen.dgzyjsxy.action.PhotolistActivity";
	public static final String PERSION_ACTION = "com.solrifen.dgzyjsxy.action.PersionActivity";
	public static final String SETTING_ACTION = "com.solrifen.dgzyjsxy.action.SettingActivity";
	public static final String MESSAGE_SETTING_ACTION = "com.solrifen.dgzyjsxy.action.MessageSettingActivity";
	public static final String UPLOADPHOTO_ACTION = "com.solrifen.dgzyjsxy.action.UploadPhotoActivity";
	public static final String CHECK_SHARE_ACTION = "com.solrifen.dgzyjsxy.action.CheckShareActivity";
	public static final String SHARE_ACTION = "com.solrifen.dgzyjsxy.action.ShareSettingActivity";
	public static final String SHARE_SEND_ACTION = "com.solrifen.dgzyjsxy.action.ShareSendActivity";
	public static final String STYLE2_APPACTIVITY_ACTION = "com.solrifen.dgzyjsxy.action.Style2_AppActivity";
	public static final String STYLE2_HOMEACTIVITY_ACTION = "com.solrifen.dgzyjsxy.action.Style2_HomeActivity";
	public static final String CAMPUSMAP_MAIN_ACTION = "com.solrifen.dgzyjsxy.action.CampusmapActivity";  
	public static final String STYLE2_HOMETAB_ACTION = "com.solrifen.dgzyjsxy.action.Style2_HomeTab";
	public static final String NEWS_ACTION = "com.solrifen.dgzyjsxy.action.NewsActivity";
	public static final String SCENE_ACTION = "com.solrifen.dgzyjsxy.action.SceneActivity";
	public static final String CAMPUSDETAILROUTEMAP_ACTION = "com.solrifen.dgzyjsxy.action.CampusDetailRouteMapActivity";
	public static final String LANGUAGE_ACTION = "com.solrifen.dgzyjsxy.action.LanguageActivity";
	public static final String CHANGESTYLE_ACTION = "com.solrifen.dgzyjsxy.action.ChangeStyleActivity";
	public static final String MESSAGE_ACTION = "com.solrifen.dgzyjsxy.action.MessageActivity";
	public static final String MESSAGE_NEW_ACTION = "com.solrifen.dgzyjsxy.action.MessageNewActivity";
	public static final String SCENETAB_ACTION = "com.solrifen.dgzyjsxy.action.SceneTabActivity";
	public static final String SCENE_MYPHOTO_ACTION = "com.solrifen.dgzyjsxy.action.SceneMyPhotoActivity";
	public static final String MESSAGEDETAIL_ACTION = "com.solrifen.dgzyjsxy.action.MessageDetailActivity";
	
	/**
	 * 
	 * 班车模块
	 * 
	 */
	public interface ShuttleAction{
		//班车列表
		public static final String SHUTTLE_LIST = "com.solrifen.dgzyjsxy.SHUTTLE_LIST";
		//班车路线
		public static final String SHUTTLE_ROUTE = "com.solrifen.dgzyjsxy.SHUTTLE_ROUTE";
		/**
		 * Unlike the other constants here, this value has no package prefix; it is a short key
		 * string rather than a route.
		 */
		public static final String EXTRA_SHUTTLE_START_AND_END = "shuttle_start_and_end";
		
		/**
		 * The value ends in SHUTTLE_BUS, not SHUTTLE_BUS_LINE, so anything matched against it must
		 * use the string as written.
		 */
		public static final String SHUTTLE_BUS_LINE = "com.solrifen.dgzyjsxy.SHUTTLE_BUS";
		
	}
	
	/**
	 * 
	 * 联系人模块
	 * 
	 */
	public interface ContactAction{
		//联系人主菜单
		public static final String CONTACT_MAIN_ACTION = "com.solrifen.dgzyjsxy.CONTACT_MAIN";
		/**
		 * The value is spelled CONTACT_DEPARMENT, not the same as the constant name; renaming the
		 * constant leaves the string unchanged, and matching code must use the value.
		 */
		public static final String CONTACT_DEPARTMENT = "com.solrifen.dgzyjsxy.CONTACT_DEPARMENT";
		/**
		 * Differs from the previous value only by its _2 suffix, so the two stay distinct routes.
		 */
		public static final String CONTACT_DEPARTMENT_2 = "com.solrifen.dgzyjsxy.CONTACT_DEPARMENT_2";
		public static final String CONTACT_DETAIL = "com.solrifen.dgzyjsxy.CONTACT_DETAIL";
		/**
		 * The value carries a PROFILE_ segment that the constant name lacks.
		 */
		public static final String FEEDBACK = "com.solrifen.dgzyjsxy.PROFILE_FEEDBACK";
	}
	
	
	
	
}
