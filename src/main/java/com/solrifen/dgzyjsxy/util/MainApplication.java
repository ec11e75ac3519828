package com.solrifen.dgzyjsxy.util;

import android.app.Application;

import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;

/**
 * The application: at start it applies the server address saved by the server-address dialog.
 */
public class MainApplication extends Application {

	private static MainApplication sInstance;

	public static MainApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		String httpURL = ShareprefenceUtil.getHttpURL(this);
		if (httpURL != null && httpURL.length() > 0) {
			BasicActivity.applyHttpURL(httpURL);
		}
	}
}
