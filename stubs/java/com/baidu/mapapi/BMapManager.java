/*
 * Stand-in for the Baidu map SDK's manager, which no registry serves. The SDK checks the app's
 * key with Baidu's key server, which can't be had: the stand-in always refuses the key
 * (onGetPermissionState with E_PERMISSIONCHECK_ERROR); the map stand-in works without it.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public static final int E_PERMISSIONCHECK_ERROR = 300;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(E_PERMISSIONCHECK_ERROR);
		}
		return true;
	}
}
