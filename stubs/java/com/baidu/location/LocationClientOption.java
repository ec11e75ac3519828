/*
 * Stand-in for the Baidu location SDK's options (see LocationClient): kept, not used.
 */
package com.baidu.location;

public class LocationClientOption {
	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void disableCache(boolean disable) {
	}
}
