/*
 * Copies an HTTP resource to a file in 8 KB chunks, and unpacks zip archives. The static download
 * does the blocking work and reports a percent after each chunk; it stops when the Progress
 * callback returns false. downLoadFile runs download on a new thread and posts progress and
 * results to a handler on the main looper. Stop requests go through the shared volatile mStopped
 * flag, which each downLoadFile call resets. On the single instance, a stop is seen by every
 * download whose callback reads the flag afterwards.
 */
package com.solrifen.dgzyjsxy.component.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads files to the SD card, with progress, and unpacks zip files.
 */
public class FileManager {

	public interface downloadListener {
		void downloading();

		void downloadSuccess(File file);

		void downloadErr();
	}

	/** Progress of a download in percent; returning false stops it. */
	public interface Progress {
		boolean onProgress(int percent);
	}

	private static FileManager sInstance;
	/**
	 * The handler is bound to the main looper, so posted runnables touch views on the UI thread
	 * whichever thread built the manager.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private volatile boolean mStopped;

	public static synchronized FileManager getInstance() {
		if (sInstance == null) {
			sInstance = new FileManager();
		}
		return sInstance;
	}

	/** Saves the URL's content in the file, on the calling thread; false when stopped. */
	public static boolean download(String url, File file, Progress progress) throws IOException {
		file.getParentFile().mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		// getContentLength is -1 when the server sends no length, and then every reported percent
		// is 0.
		int total = conn.getContentLength();
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int len, done = 0;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				done += len;
				// done * 100L is computed in long so large files cannot overflow int; for example,
				// 4096 of 16384 bytes gives 25.
				if (!progress.onProgress(total > 0 ? (int) (done * 100L / total) : 0)) {
					// A stopped download removes its partial file before returning false.
					file.delete();
					return false;
				}
			}
			return true;
		} finally {
			out.close();
			in.close();
		}
	}

	public void downLoadFile(Context context, String url, String dir, String name, downloadListener listener) {
		downLoadFile(context, url, dir, name, null, null, listener);
	}

	/**
	 * Downloads on a worker thread; the progress and the listener are called on the UI thread.
	 */
	public void downLoadFile(Context context, final String url, final String dir, final String name,
			final ProgressBar progressBar, final TextView progressTV, final downloadListener listener) {
		mStopped = false;
		new Thread() {
			public void run() {
				final File file = new File(dir, name);
				try {
					boolean done = download(url, file, new Progress() {
						public boolean onProgress(final int percent) {
							mHandler.post(new Runnable() {
								public void run() {
									if (progressBar != null) progressBar.setProgress(percent);
									if (progressTV != null) progressTV.setText(percent + "%");
									listener.downloading();
								}
							});
							// The percent is posted before mStopped is read, so the chunk that
							// sees a stop still updates the views.
							return !mStopped;
						}
					});
					if (done) {
						mHandler.post(new Runnable() {
							public void run() {
								listener.downloadSuccess(file);
							}
						});
					}
				} catch (IOException e) {
					// On an IOException the partial file is deleted before the listener hears of
					// it. A stopped download, by contrast, reaches neither downloadSuccess nor
					// downloadErr.
					file.delete();
					mHandler.post(new Runnable() {
						public void run() {
							listener.downloadErr();
						}
					});
				}
			}
		}.start();
	}

	/** 取消当前的下载 */
	public void stop() {
		mStopped = true;
	}

	public void unZipFolder(String zipFileString, String outPathString) throws Exception {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileString));
		try {
			ZipEntry entry;
			byte[] buf = new byte[8192];
			while ((entry = in.getNextEntry()) != null) {
				File out = new File(outPathString, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				int len;
				while ((len = in.read(buf)) != -1) {
					os.write(buf, 0, len);
				}
				os.close();
			}
		} finally {
			in.close();
		}
	}
}
