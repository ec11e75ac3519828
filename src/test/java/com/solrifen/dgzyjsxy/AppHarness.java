package com.solrifen.dgzyjsxy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import campus.CampusServer;
import cn.sharesdk.framework.AbstractWeibo;

import com.solrifen.dgzyjsxy.component.http.BasicHttpClient;
import com.solrifen.dgzyjsxy.framework.ui.MCActivityManager;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a phone would, against the campus server of stubs/server started on a free port.
 * Also used by LaunchApp, the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	/** Singletons that keep the Context of the app they were made in. */
	private static final String[][] SINGLETONS = {
			{"com.solrifen.dgzyjsxy.logic.adapter.db.WallpaperDBManager", "sInstance"},
			{"com.solrifen.dgzyjsxy.logic.logic.LogicBuilder", "sInstance"},
			{"com.solrifen.dgzyjsxy.logic.adapter.db.ApplistDBManager", "sInstance"},
			{"com.solrifen.dgzyjsxy.app.news.db.NewsTypeDBManager", "sInstance"},
			{"com.solrifen.dgzyjsxy.app.news.db.NewsContentDBManager", "sInstance"},
			{"com.solrifen.dgzyjsxy.app.news.db.NewsDetailDBManager", "sInstance"},
			{"com.solrifen.dgzyjsxy.app.campusmap.http.CampusmapHttpManager", "sInstance"},
			{"com.solrifen.dgzyjsxy.app.contact.db.ContactDetailDbAdapter", "sInstance"},
	};

	protected CampusServer server;
	protected Application app;

	@Before
	public void startApp() throws Exception {
		forgetSingletons();
		server = new CampusServer(new File("stubs/server/data"));
		server.start(0);
		app = RuntimeEnvironment.getApplication();
		// ShareSDK keeps its accounts signed in for the life of the process
		signOutOfShareSdk();
		// the app's own folder, where message.db lives, as a newly installed app has it
		File appFolder = new File("/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + app.getPackageName());
		appFolder.mkdirs();
		for (File f : appFolder.listFiles()) {
			f.delete();
		}
		// the app applies its saved server address when it starts
		ShareprefenceUtil.setHttpURL(app, server.url());
		app.onCreate();
	}

	/** The app's singletons and HTTP client go, as when its process ends. */
	protected static void forgetSingletons() throws Exception {
		for (String[] singleton : SINGLETONS) {
			Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		BasicHttpClient.clearHttpClient();
	}

	@After
	public void stopApp() {
		MCActivityManager.getInstance().clearActivities();
		server.stop();
	}

	/** Runs the main looper until the condition holds, as the app's background work answers. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// runs what is due, and what the app posted for a little later (animations, delays)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** No thread is running code of that class or of the classes inside it. */
	protected static boolean noThreadRuns(Class<?> cls) {
		return Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> java.util.Arrays.stream(thread.getStackTrace())
				.anyMatch(frame -> frame.getClassName().startsWith(cls.getName() + "$")));
	}

	/** Waits until the campus server has answered what the app sent (quiet for a while). */
	protected void serverQuiet() {
		int[] quiet = {0};
		waitFor("the server quiet", () -> {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			quiet[0] = server.inFlight() == 0 ? quiet[0] + 1 : 0;
			return quiet[0] >= 3;
		});
	}

	/** The next activity the app starts, waited for. */
	protected Intent nextStarted() {
		Intent[] started = new Intent[1];
		waitFor("an activity to start", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Builds the activity the intent names, by class or through the manifest's filters. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		return (T) build(intent).setup().visible().get();
	}

	/** The controller of the activity the intent names, not yet created. */
	public static ActivityController<? extends Activity> build(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		String cls;
		if (intent.getComponent() != null) {
			cls = intent.getComponent().getClassName();
		} else {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			assertNotNull("no activity for " + intent, info);
			cls = info.activityInfo.name;
		}
		try {
			return Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), new Intent(intent));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	protected <T extends Activity> T launch(Class<T> cls) {
		return open(new Intent(app, cls));
	}

	/**
	 * Pulls a pull-to-refresh view as a finger would: down from its top to refresh, or up from
	 * its end (the list first scrolled there) for more.
	 */
	public static void pull(PullToRefreshAdapterViewBase<?> view, boolean up) {
		if (up) {
			AbsListView list = (AbsListView) view.getRefreshableView();
			for (int i = 0; i < 50 && (list.getLastVisiblePosition() < list.getCount() - 1
					|| list.getChildAt(list.getChildCount() - 1).getBottom() > list.getHeight()); i++) {
				list.scrollListBy(list.getHeight() / 2);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			}
		}
		drag(view, view.getWidth() / 2f, view.getHeight() / 2f, up ? -800 : 800);
	}

	/** A finger put down at (x, y) of the view, moved by dy in 20 steps, and lifted. */
	public static void drag(View view, float x, float y, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** The network goes away, or comes back, as on a phone. */
	public static void network(boolean on) {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED) : null);
	}

	/** ShareSDK forgets its accounts, as after a new install; the server still knows them. */
	protected void signOutOfShareSdk() {
		for (AbstractWeibo weibo : AbstractWeibo.getWeiboList(app)) {
			weibo.removeAccount();
		}
	}

	/** Saves the login as the login screen does, so that the splash logs the user in. */
	protected void saveLogin(String user, String password) {
		ShareprefenceUtil.setLoginUserName(app, user);
		ShareprefenceUtil.setLoginPassword(app, password);
	}

	/** Starts the app from its splash and opens the screens it routes to, up to home. */
	protected Activity startToHome() {
		launch(com.solrifen.dgzyjsxy.ui.SlashActivity.class);
		open(nextStarted());
		return open(nextStarted());
	}
}
