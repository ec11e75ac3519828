package com.solrifen.dgzyjsxy.framework.logic;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the logic layer. A logic reports from any thread with sendMessage or sendEmptyMessage;
 * the message reaches handleStateMessage of every live screen.
 */
public class BaseLogic {

	private static final List<Handler> sHandlers = new ArrayList<Handler>();

	public static void addHandler(Handler handler) {
		synchronized (sHandlers) {
			sHandlers.add(handler);
		}
	}

	public static void removeHandler(Handler handler) {
		synchronized (sHandlers) {
			sHandlers.remove(handler);
		}
	}

	protected void sendMessage(int what, Object obj) {
		synchronized (sHandlers) {
			for (Handler handler : sHandlers) {
				handler.obtainMessage(what, obj).sendToTarget();
			}
		}
	}

	protected void sendEmptyMessage(int what) {
		sendMessage(what, null);
	}
}
