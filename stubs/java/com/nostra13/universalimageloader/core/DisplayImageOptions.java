/*
 * Stand-in for the Universal Image Loader's display options (see ImageLoader): memory caching
 * is kept; the disc cache is accepted and not used.
 */
package com.nostra13.universalimageloader.core;

public class DisplayImageOptions {

	private final boolean cacheInMemory;

	private DisplayImageOptions(boolean cacheInMemory) {
		this.cacheInMemory = cacheInMemory;
	}

	boolean isCacheInMemory() {
		return cacheInMemory;
	}

	public static class Builder {
		private boolean cacheInMemory;

		public Builder cacheInMemory() {
			cacheInMemory = true;
			return this;
		}

		public Builder cacheOnDisc() {
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(cacheInMemory);
		}
	}
}
