/*
 * Stand-in for the Universal Image Loader's configuration (see ImageLoader): the app builds it
 * with defaults only.
 */
package com.nostra13.universalimageloader.core;

import android.content.Context;

public class ImageLoaderConfiguration {

	public static class Builder {
		public Builder(Context context) {
		}

		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration();
		}
	}
}
