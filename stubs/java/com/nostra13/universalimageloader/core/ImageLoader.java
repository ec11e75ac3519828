/*
 * Stand-in for the Universal Image Loader's ImageLoader, written for this app: no published
 * version has the displayImage(String, ImageView, int ...) forms that the app calls. It really
 * loads the image over HTTP on a worker thread and sets it in the view on the main thread.
 */
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

	private static ImageLoader instance;
	private final Map<String, Bitmap> memoryCache = new HashMap<String, Bitmap>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * The configuration is ignored in this stub, and images display without it; in Universal Image
	 * Loader, init stores the configuration, and displayImage throws IllegalStateException if init
	 * was not called first.
	 */
	public void init(ImageLoaderConfiguration configuration) {
	}

	public void displayImage(String uri, ImageView view, int stubImage) {
		displayImage(uri, view, stubImage, null, null);
	}

	public void displayImage(String uri, ImageView view, int stubImage, DisplayImageOptions options) {
		displayImage(uri, view, stubImage, options, null);
	}

	public void displayImage(String uri, ImageView view, int stubImage, ImageLoadingListener listener) {
		displayImage(uri, view, stubImage, null, listener);
	}

	private void displayImage(final String uri, final ImageView view, int stubImage,
			final DisplayImageOptions options, final ImageLoadingListener listener) {
		if (stubImage > 0) {
			view.setImageResource(stubImage);
		}
		view.setTag(uri);
		if (listener != null) {
			listener.onLoadingStarted();
		}
		Bitmap cached;
		synchronized (memoryCache) {
			cached = memoryCache.get(uri);
		}
		if (cached != null) {
			deliver(uri, view, cached, listener);
			return;
		}
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					InputStream in = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					bitmap = null;
				}
				if (bitmap != null && options != null && options.isCacheInMemory()) {
					synchronized (memoryCache) {
						memoryCache.put(uri, bitmap);
					}
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					public void run() {
						if (result == null) {
							if (listener != null) listener.onLoadingFailed(FailReason.IO_ERROR);
						} else {
							deliver(uri, view, result, listener);
						}
					}
				});
			}
		}.start();
	}

	private void deliver(String uri, ImageView view, Bitmap bitmap, ImageLoadingListener listener) {
		// a recycled view may show another image by now
		if (uri.equals(view.getTag())) {
			view.setImageBitmap(bitmap);
		}
		if (listener != null) {
			listener.onLoadingComplete(bitmap);
		}
	}
}
