/*
 * Operations of the startup screen: login, the splash background, a download that reports into a
 * ProgressBar and a TextView, and the unZip, copyJsToSD and initWallpaper steps. LoginActivity
 * reuses autoLogin for manual login.
 */
package com.solrifen.dgzyjsxy.logic.logic.itf;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 开屏页逻辑
 */
public interface ISlashLogic {
	void autoLogin(String user, String password, String token, String operator, String resolution,
			String numVersion, String net, String userAgent);

	void getBackground(ImageLoader imgLoader, String time_server);

	void downLoadFile(ProgressBar mProgressBar, TextView mProgressTV);

	void unZip();

	void copyJsToSD();

	void initWallpaper();
}
