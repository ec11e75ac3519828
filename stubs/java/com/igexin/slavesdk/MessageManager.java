/*
 * Stand-in for the igexin push SDK, which no registry serves: initializing it opens no push
 * connection. Push messages reach the app through its own request (IHomeLogic.getPushMessage).
 */
package com.igexin.slavesdk;

import android.content.Context;

public class MessageManager {

	private static MessageManager instance;

	public static synchronized MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
		return instance;
	}

	public void initialize(Context context) {
	}
}
