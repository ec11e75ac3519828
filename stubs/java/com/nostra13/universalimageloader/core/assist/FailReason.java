/*
 * Stand-in for the Universal Image Loader's failure reason (see ImageLoader).
 */
package com.nostra13.universalimageloader.core.assist;

public enum FailReason {
	IO_ERROR
}
