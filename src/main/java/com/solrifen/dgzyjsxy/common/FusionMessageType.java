/*
 * Defines integer message codes in nested interfaces, one per screen or feature, each built as
 * small offsets from its own base. Positive bases are a multiple of 1024*1024 plus one, so each
 * group sits in its own band, while the top-level error codes count down from a negative base.
 * Across this class no two codes share a value. Fields in the nested interfaces are implicitly
 * public, static and final, so callers reach them as, for example,
 * FusionMessageType.HomeMsgType.HOME_SUC.
 */
package com.solrifen.dgzyjsxy.common;

public class FusionMessageType {
	/**
	 * The base is -1048577, so the error codes run downward from -1048578 (SLASH) to -1048586
	 * (WHAT_CONTACT_NO_NETWORK). Because they are negative, they cannot collide with any positive
	 * group.
	 */
	private static final int BASE_HTTP_ONERROR = - (1024 * 1024 + 1);
	public static final int SLASH_HTTP_ONERROR = BASE_HTTP_ONERROR - 1;
	public static final int APPMARKET_HTTP_ONERROR = BASE_HTTP_ONERROR - 2;
	public static final int  HOME_HTTP_ONERROR = BASE_HTTP_ONERROR - 3;
	public static final int SETTING_HTTP_ONERROR = BASE_HTTP_ONERROR - 4;
	public static final int CHANGEBG_HTTP_ONERROR = BASE_HTTP_ONERROR - 5;
	public static final int PERSION_HTTP_ONERROR = BASE_HTTP_ONERROR - 6;
	public static final int LOGIN_HTTP_ONERROR = BASE_HTTP_ONERROR - 7;
	public static final int MESSAGESETTING_HTTP_ONERROR = BASE_HTTP_ONERROR - 8;
	/**
	 * The next error code would be BASE_HTTP_ONERROR - 10.
	 */
	public static final int WHAT_CONTACT_NO_NETWORK = BASE_HTTP_ONERROR - 9;
	
	/**
	 * 联系人类
	 */
	public interface ContactMsgType{
		/**
		 * 17*1024*1024+1 = 17825793. The two failure codes sit just below it, at 17825791 and
		 * 17825792, and the others run up to 17825803.
		 */
		public static final int BASE =  17 * 1024 * 1024 + 1;
		//电话本搜索失败
		public static final int WHAT_CONTACT_SEARCH_FAIL 	= BASE - 2;
		//无网络
		public static final int WHAT_CONTACT_NONETWORK 	    = BASE - 1;
		//电话本列表
		public static final int WHAT_CONTACT_LIST 	= BASE + 1;
		//电话本搜索
		public static final int WHAT_CONTACT__SEARCH 	= BASE + 2;
		//电话本搜索（不支持的url）
		public static final int WHAT_CONTACT__SEARCH_UNSUPPORT_URL 	= BASE + 3;
		//电话本列表失败
		public static final int WHAT_CONTACT_FAIL 	= BASE + 4;
		//部门管理列表
		public static final int WHAT_CONTACT_DPM_LIST 	= BASE + 5;
		//部门管理列表失败
		public static final int WHAT_CONTACT_DPM_FAIL 	= BASE + 6;
		//部门管理列表2
		public static final int WHAT_CONTACT_DPM_2_LIST 	= BASE + 7;
		//部门管理列表2失败
		public static final int WHAT_CONTACT_DPM_2_FAIL 	= BASE + 8;
		//联系人详情
		public static final int WHAT_CONTACT_DETAIL 	= BASE + 9;
		//联系人详情失败
		public static final int WHAT_CONTACT_DETAIL_FAIL 	= BASE + 10;
	}

	/**
	 * 班车信息
	 */
	public interface ShuttleMsgType{
		/**
		 * 16*1024*1024+1 = 16777217, so the shuttle codes are 16777218 to 16777220.
		 */
		public static final int BASE =  16 * 1024 * 1024 + 1;
		//获得班车列表
		public static final int GET_SHUTTLE_LIST = BASE + 1;
		//获得班车路线
		public static final int GET_SHUTTLE_ROUTE = BASE + 2;
		//班车信息出错
		public static final int SHUTTLE_ERR = BASE + 3;
	}

	/**
	 *  slashactivity类
	 */
	public interface SlashMsgType {
		/**
		 * With a base of 1, UNRAR_FAIL is 0 and STARTHOME is 8, well below every other band.
		 */
		public static final int BASE = 1 ;
		public static final int UNRAR_FAIL = BASE- 1 ;
		public static final int TEST_MSG_ID = BASE + 1 ;
		public static final int UNRAR_SUC = BASE + 2;
		public static final int AUTOLOGIN_SUC = BASE + 3;
		public static final int GETBG_SUC = BASE + 4;
		public static final int COPY_JS_TO_SD_SUC = BASE + 5;
		public static final int COPY_JS_TO_SD_FAIL = BASE + 6;
		public static final int STARTHOME = BASE  + 7;
	}
	/**
	 *  homeactivity类
	 */
	public interface HomeMsgType {

		/**
		 * 2*1024*1024+1 = 2097153, giving HOME_SUC 2097154 and VERSION 2097155. Settings reuses
		 * the name VERSION with a different value.
		 */
		public static final int BASE = 2 * 1024 * 1024 + 1;
		public static final int HOME_SUC = BASE + 1;
		public static final int VERSION = BASE + 2;

	}
	/**
	 *  setActivity类
	 */
	public interface SettingMsgType {

		/**
		 * 3*1024*1024+1 = 3145729.
		 */
		public static final int BASE = 3 * 1024 * 1024 + 1;
		public static final int VERSION = BASE + 1;
		public static final int CLEARCACHE = BASE + 2;
		public static final int LOGOUT = BASE + 3;

	}
	/**
	 *  photolist类
	 */
	public interface PhotolistMsgType {

		public static final int BASE = 4 * 1024 * 1024 + 1;
		public static final int PHOTOLIST = BASE + 1;

	}
	/**
	 *  PERSION类
	 */
	public interface PersionMsgType {

		/**
		 * 6*1024*1024+1 = 6291457. The offsets jump from +2 to +7, leaving +3 to +6 unused in this
		 * group.
		 */
		public static final int BASE = 6 * 1024 * 1024 + 1;
		public static final int PERSION = BASE + 1;
		public static final int PERSION_SAVE = BASE + 2;
		public static final int NOTIFY_PHOTO_UPLOAD_SUCCESSFULLY = BASE + 7;
		public static final int NOTIFY_PHOTO_UPLOAD_FAILED = BASE + 8;
		public static final int NOTIFY_PHOTO_MOTIFY_SUCCESSFULLY = BASE + 9;
		public static final int NOTIFY_HOME_PHOTO_CHAGED = BASE + 10;

	}
	/**
	 *  CHANGEBG类
	 */
	public interface ChangebgMsgType {

		/**
		 * 5*1024*1024+1 = 5242881, so LOCAL_IMAGE is 5242882.
		 */
		public static final int BASE = 5 * 1024 * 1024 + 1;
		public static final int LOCAL_IMAGE = BASE + 1;
		public static final int HTTP_IMAGE = BASE + 2;

	}
	/**
	 *  AppmarketActivity类
	 */
	public interface AppmarketMsgType {

		/**
		 * 1*1024*1024+1 = 1048577, so APPMARKET_SUC is 1048578.
		 */
		public static final int BASE = 1 * 1024 * 1024 + 1;
		public static final int APPMARKET_SUC = BASE + 1;

	}
	/**
	 *  LoginActivity类
	 */
	public interface LoginMsgType {

		public static final int BASE = 8 * 1024 * 1024 + 1;
		public static final int LOGIN = BASE + 1;

	}
	/**
	 *  MESSAGESETTING类
	 */
	public interface MessageSettingMsgType {

		public static final int BASE = 9 * 1024 * 1024 + 1;
		public static final int MESSAGE_SETTING = BASE + 1;
		public static final int MESSAGE_SETTING_SAVE = BASE + 2;
		public static final int MESSAGE_SETTING_SOUND_SAVE = BASE + 3;

	}
	/**
	 *  MESSAGE消息列表类
	 */
	public interface MessageListMsgType {

		/**
		 * 7*1024*1024+1 = 7340033. The bands are not declared in numeric order, so check every
		 * group's base before picking a new one.
		 */
		public static final int BASE = 7 * 1024 * 1024 + 1;
		public static final int MESSAGELIST = BASE + 1;
		public static final int REFRESHCOMPLETE = BASE + 2;

	}
	/**
	 *  SHARESETTING类
	 */
	public interface ShareSettingMsgType {

		/**
		 * 18*1024*1024+1 = 18874369. These names repeat in ShareSendMsgType, but the values differ
		 * (GET_SHARE_SUC is 18874370 here), so always qualify the code with its interface name.
		 */
		public static final int BASE = 18 * 1024 * 1024 + 1;
		public static final int GET_SHARE_SUC = BASE + 1;
		public static final int GET_SHARE_FAIL = BASE + 2;
		public static final int VALID_SHARE_SUC = BASE + 3;
		public static final int VALID_SHARE_FAIL = BASE + 4;

	}
	/**
	 *  SHARESEND类
	 */
	public interface ShareSendMsgType {

		/**
		 * 19*1024*1024+1 = 19922945, so GET_SHARE_SUC here is 19922946 and SHARE_MESSAGE_SEND is
		 * 19922950.
		 */
		public static final int BASE = 19 * 1024 * 1024 + 1;
		public static final int GET_SHARE_SUC = BASE + 1;
		public static final int GET_SHARE_FAIL = BASE + 2;
		public static final int VALID_SHARE_SUC = BASE + 3;
		public static final int VALID_SHARE_FAIL = BASE + 4;
		public static final int SHARE_MESSAGE_SEND = BASE + 5;

	}
	
}
