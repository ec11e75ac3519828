/*
 * Declares an abstract adapter over the Baidu location SDK listener interface that redeclares both
 * callbacks as abstract, so every concrete subclass must implement both.
 */
package com.solrifen.dgzyjsxy.commom.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public abstract class LocationListener implements BDLocationListener{
	@Override
	public abstract void onReceiveLocation(BDLocation location);

	@Override
	public abstract void onReceivePoi(BDLocation location);
	
}
