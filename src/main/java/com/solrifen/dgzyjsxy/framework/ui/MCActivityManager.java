package com.solrifen.dgzyjsxy.framework.ui;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens, so that a style or language change or an exit can close them all.
 */
public class MCActivityManager {

	private static MCActivityManager sInstance;
	private final List<Activity> mActivities = new ArrayList<Activity>();

	public static synchronized MCActivityManager getInstance() {
		if (sInstance == null) {
			sInstance = new MCActivityManager();
		}
		return sInstance;
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	public void clearActivities() {
		// finish removes each screen from the list, so walk a copy
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			activity.finish();
		}
		mActivities.clear();
	}

	public void exit() {
		clearActivities();
		Process.killProcess(Process.myPid());
	}
}
