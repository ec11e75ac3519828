package com.solrifen.dgzyjsxy.component.xmpp;

import android.content.Context;

import com.igexin.slavesdk.MessageManager;

/**
 * Starts the notification service: the push SDK, with the icon its notifications show.
 */
public class ServiceManager {

	private Context mContext;
	private int mNotificationIcon;

	public ServiceManager(Context context) {
		mContext = context;
	}

	public void setNotificationIcon(int iconId) {
		mNotificationIcon = iconId;
	}

	public void startService() {
		MessageManager.getInstance().initialize(mContext);
	}
}
