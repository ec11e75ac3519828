/*
 * At start the application keeps itself as the shared instance. It applies a saved non-empty
 * server address through BasicActivity.applyHttpURL. If a language is saved, it sets the
 * resources' locale: English for "english" and Chinese for any other value. The map listener only
 * logs the states it receives.
 */
package com.solrifen.dgzyjsxy.util;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;

import java.util.Locale;

/**
 * The application: at start it applies the server address saved by the server-address dialog and
 * the language saved by LanguageActivity.
 */
public class MainApplication extends Application {

	/**
	 * Set in onCreate; null before the application is created.
	 */
	private static MainApplication sInstance;
	/** 百度地图的管理器，地图界面建立 */
	public BMapManager mBMapManager;

	public static MainApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		String httpURL = ShareprefenceUtil.getHttpURL(this);
		// getHttpURL gives "" when nothing is saved, and then nothing is applied.
		if (httpURL != null && httpURL.length() > 0) {
			BasicActivity.applyHttpURL(httpURL);
		}
		// A preferences file of its own, separate from the one ShareprefenceUtil uses.
		String lanFlag = getSharedPreferences("lanFlag", MODE_PRIVATE).getString("lanFlag", null);
		if (lanFlag != null) {
			Configuration config = getResources().getConfiguration();
			config.locale = "english".equals(lanFlag) ? Locale.ENGLISH : Locale.CHINESE;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
	}

	/** 百度地图管理器的网络和权限状态 */
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int error) {
			Log.d("MainApplication", "map network state: " + error);
		}

		@Override
		public void onGetPermissionState(int error) {
			Log.d("MainApplication", "map key state: " + error);
		}
	}
}
