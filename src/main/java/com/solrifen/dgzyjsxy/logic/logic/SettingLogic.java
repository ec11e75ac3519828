/*
 * Backs the settings screen. It checks the server for a newer version, empties the cache folder
 * and the downloaded-package folder on a background thread, and logs out on the server. Each
 * result reaches the screen as a message. Network and parse failures of the two requests are sent
 * as SETTING_HTTP_ONERROR. clearCache sends CLEARCACHE once both deletions have returned.
 */
package com.solrifen.dgzyjsxy.logic.logic;

import android.content.Context;

import com.solrifen.dgzyjsxy.common.FusionCode;
import com.solrifen.dgzyjsxy.common.FusionMessageType;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.component.http.IHttpResponseListener;
import com.solrifen.dgzyjsxy.component.http.RequestObject;
import com.solrifen.dgzyjsxy.framework.logic.BaseLogic;
import com.solrifen.dgzyjsxy.logic.json.ParseJson;
import com.solrifen.dgzyjsxy.logic.logic.itf.ISettingLogic;
import com.solrifen.dgzyjsxy.util.MyConstant;

import java.io.File;

/**
 * 设置页逻辑：检查更新、清除缓存、退出登录
 */
public class SettingLogic extends BaseLogic implements ISettingLogic {

	/**
	 * Used to build the requests and to find the cache directory.
	 */
	private Context mContext;

	public SettingLogic(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	public void getVersion(String currentVersion) {
		// The current version is appended to the check URL as is, without encoding.
		new HttpTask().start(new RequestObject(mContext, HttpHelper.CHECK_VERSION_URL + currentVersion, null),
				FusionCode.REQUEST_CHECK_VERSION, HttpTask.REQUEST_TYPE_GET, new IHttpResponseListener() {
					@Override
					public void doHttpResponse(String result) {
						// Any exception while parsing or sending the version result is turned into
						// the generic unknown-error text and reported through onError.
						try {
							sendMessage(FusionMessageType.SettingMsgType.VERSION, ParseJson.getcheckVersionJson(result));
						} catch (Exception e) {
							onError(HttpTask.HTTPCONNECT_ERROR_UNKNOWN_STR);
						}
					}

					@Override
					public void onError(String errString) {
						sendMessage(FusionMessageType.SETTING_HTTP_ONERROR, errString);
					}
				});
	}

	/** 删除缓存的文件和下载的安装包 */
	@Override
	public void clearCache() {
		// The deletions run on a new thread, off the caller's thread. The CLEARCACHE message is
		// sent only after both deletions return.
		new Thread() {
			public void run() {
				// self false keeps the cache folder and the apk folder themselves and deletes only
				// what they contain.
				delete(mContext.getCacheDir(), false);
				delete(new File(MyConstant.PROGECT_HEAD_PATH, "apk"), false);
				sendEmptyMessage(FusionMessageType.SettingMsgType.CLEARCACHE);
			}
		}.start();
	}

	/**
	 * Depth-first: children are removed before their parent, because deleting a directory fails
	 * while it still holds files. Example: for apk/a.apk with self false, a.apk is deleted and apk
	 * stays.
	 */
	private static void delete(File file, boolean self) {
		File[] children = file.listFiles();
		// listFiles returns null for a plain file or for a missing or unreadable path, which ends
		// the recursion at that point.
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i], true);
		}
		if (self) {
			file.delete();
		}
	}

	@Override
	public void logout() {
		new HttpTask().start(new RequestObject(mContext, HttpHelper.LOGOUT_URL, null), FusionCode.REQUEST_LOGOUT,
				HttpTask.REQUEST_TYPE_GET, new IHttpResponseListener() {
					@Override
					public void doHttpResponse(String result) {
						// Logout is confirmed only when the reply parses. A parse failure goes
						// through onError and arrives as SETTING_HTTP_ONERROR.
						if (ParseJson.parseResultMsg(result, new ParseJson.ParseJsonListener() {
							@Override
							public void parseJsonErr(String errMessage) {
								onError(errMessage);
							}
						}) != null) {
							sendEmptyMessage(FusionMessageType.SettingMsgType.LOGOUT);
						}
					}

					@Override
					public void onError(String errString) {
						sendMessage(FusionMessageType.SETTING_HTTP_ONERROR, errString);
					}
				});
	}
}
