/*
 * Stand-in for the Baidu map SDK's listener of the manager (see BMapManager).
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
