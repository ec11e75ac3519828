package com.solrifen.dgzyjsxy.component.http;

import android.content.Context;
import android.content.Intent;

import com.solrifen.dgzyjsxy.ui.AppMarketActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads apps, each on a thread of its own, and tells the market about their progress with
 * the app-download broadcast. The listener is called on the download's thread.
 */
public class AppMarketDownloadManager {

	public interface DownloadAppListener {
		void beginDownload();

		void downloading();

		void downloadSuccess(String name, Object tag);

		void downloadErr(String err);
	}

	private static AppMarketDownloadManager sInstance;
	/** tag of each running download -> its progress in percent */
	private final Map<Object, Integer> mProgress = new HashMap<Object, Integer>();

	public static synchronized AppMarketDownloadManager getInstance() {
		if (sInstance == null) {
			sInstance = new AppMarketDownloadManager();
		}
		return sInstance;
	}

	/** Progress in percent of the download of that tag, or null when none runs. */
	public synchronized Integer getProgress(Object tag) {
		return mProgress.get(tag);
	}

	private synchronized void setProgress(Context context, Object tag, Integer percent) {
		if (percent == null) {
			mProgress.remove(tag);
		} else {
			mProgress.put(tag, percent);
		}
		context.sendBroadcast(new Intent(AppMarketActivity.APPDOWNLOAD_BROADCAST_ACTION));
	}

	/** Downloads url + query into dir/name. */
	public void startThread(final Context context, final String url, final String query, final String dir,
			final String name, final Object tag, final DownloadAppListener listener) {
		new Thread() {
			public void run() {
				listener.beginDownload();
				setProgress(context, tag, 0);
				try {
					FileManager.download(url + query, new File(dir, name), new FileManager.Progress() {
						public boolean onProgress(int percent) {
							setProgress(context, tag, percent);
							listener.downloading();
							return true;
						}
					});
					setProgress(context, tag, null);
					listener.downloadSuccess(name, tag);
				} catch (Exception e) {
					setProgress(context, tag, null);
					listener.downloadErr(e.getMessage());
				}
			}
		}.start();
	}
}
