package com.solrifen.dgzyjsxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Not a test: the README's start command. Starts the campus server and the launcher activity,
 * plays the steps of -Dsteps (comma separated, listed in the README) as a phone and a finger
 * would, goes on in each activity the app starts, and writes each screen to target/screens.txt.
 * -Dlogin=<user>:<password> starts with a saved login; -Dcontact.type=0|1 sets the campus
 * server's phone directory type.
 */
public class LaunchApp extends AppHarness {

	/** An open screen: its controller, who started it for a result with which intent, and the tabbed screen it is a tab of. */
	private static class Screen {
		final ActivityController<? extends Activity> controller;
		final Activity starter;
		final Intent request;
		Activity tabs;
		boolean stopped;

		Screen(ActivityController<? extends Activity> controller, Activity starter, Intent request) {
			this.controller = controller;
			this.starter = starter;
			this.request = request;
		}

		Activity activity() {
			return controller.get();
		}
	}

	private final List<Screen> stack = new ArrayList<Screen>();
	/** The latest request to an outside app for a result, and the screen that made it. */
	private Activity outsideStarter;
	private Intent outsideRequest;
	/** Any screen of the app, to reach the activities started since. */
	private Activity anyScreen;
	private PrintStream out;
	private String lastToast;

	@Test
	public void launch() throws Exception {
		out = new PrintStream(new FileOutputStream("target/screens.txt"), true, "UTF-8");
		String login = System.getProperty("login", "");
		if (login.contains(":")) {
			saveLogin(login.split(":", 2)[0], login.split(":", 2)[1]);
		}
		if (System.getProperty("contact.type") != null) {
			server.setContactType(Integer.parseInt(System.getProperty("contact.type")));
		}
		startLauncher();
		show("launched");
		// a comma starts the next step only where one follows (a point's x,y stays whole)
		for (String step : System.getProperty("steps", "").split(",(?=\\s*([a-z]+:|back|restart))")) {
			step = step.trim();
			if (step.isEmpty()) continue;
			play(step);
			settle();
			show(step);
		}
		out.close();
	}

	private void startLauncher() throws Exception {
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		stack.add(new Screen(build(start).setup().visible(), null, null));
		anyScreen = current();
		settle();
	}

	private Activity current() {
		if (stack.isEmpty()) throw new IllegalStateException("no screen of the app is open");
		return stack.get(stack.size() - 1).activity();
	}

	private void play(String step) throws Exception {
		String kind = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
		String arg = step.substring(kind.length() + (step.contains(":") ? 1 : 0));
		String name = arg.split("=", 2)[0];
		String value = arg.contains("=") ? arg.split("=", 2)[1] : null;
		if (kind.equals("back")) {
			current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (kind.equals("click")) {
			// a touch goes to the nearest view that takes clicks
			View v = find(arg);
			while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
			v.performClick();
		} else if (kind.equals("tap")) {
			tap(current().getWindow().getDecorView(), arg);
		} else if (kind.equals("text")) {
			((TextView) find(name)).setText(value);
		} else if (kind.equals("item")) {
			View v = find(name);
			int n = Integer.parseInt(value);
			if (v instanceof Spinner) {
				((Spinner) v).setSelection(n);
			} else {
				AdapterView<?> list = (AdapterView<?>) v;
				View row = list.getChildAt(n - list.getFirstVisiblePosition());
				list.performItemClick(row, n, list.getItemIdAtPosition(n));
			}
		} else if (kind.equals("pull")) {
			View v = value == null ? onlyPullable(current().getWindow().getDecorView()) : find(name);
			boolean up = "up".equals(value == null ? arg : value);
			if (v instanceof PullToRefreshAdapterViewBase) {
				pull((PullToRefreshAdapterViewBase<?>) v, up);
			} else if (up) {
				v.scrollTo(0, ((ScrollView) v).getChildAt(0).getHeight());
			} else {
				drag(v, v.getWidth() / 2f, v.getHeight() / 2f, 800);
			}
		} else if (kind.equals("wheel")) {
			// a wheel shows five items: a finger moved up by one item's height turns it one item on
			View wheel = find(name);
			drag(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f, -Integer.parseInt(value) * wheel.getHeight() / 5f);
		} else if (kind.equals("touch")) {
			drag(find(name), Float.parseFloat(value.split(",")[0]), Float.parseFloat(value.split(",")[1]), 0);
		} else if (kind.equals("link")) {
			WebView web = (WebView) find(name);
			WebViewClient client = shadowOf(web).getWebViewClient();
			if (client == null || !client.shouldOverrideUrlLoading(web, value)) web.loadUrl(value);
		} else if (kind.equals("pick")) {
			// the gallery answers with the picture chosen
			shadowOf(outsideStarter).receiveResult(outsideRequest, Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(new File(arg).getAbsoluteFile())));
			outsideStarter = null;
		} else if (kind.equals("tab")) {
			TabActivity tabs = null;
			for (Screen s : stack) if (s.activity() instanceof TabActivity) tabs = (TabActivity) s.activity();
			tabs.getTabHost().setCurrentTab(Integer.parseInt(arg));
			openTab(tabs);
		} else if (step.equals("restart")) {
			// the app's process ends and it starts again from its launcher; its data stay
			for (Screen s : stack) s.activity().finish();
			settle();
			forgetSingletons();
			app.onCreate();
			startLauncher();
		} else if (step.equals("network:off") || step.equals("network:on")) {
			network(step.equals("network:on"));
		} else if (step.equals("server:stop")) {
			server.stop();
		} else if (step.equals("server:start")) {
			server.start(Integer.parseInt(server.url().replaceAll(".*:(\\d+)/$", "$1")));
		} else {
			throw new IllegalArgumentException("unknown step " + step);
		}
	}

	/** Clicks what shows that text: the text itself when it is clickable, else the clickable view beside it. */
	private static void tap(View root, String text) {
		View shown = findText(root, text);
		if (shown == null) throw new IllegalArgumentException("no view shows \"" + text + "\"");
		for (View v = shown; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.isClickable()) {
				v.performClick();
				return;
			}
			if (v.getParent() instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) v.getParent();
				for (int i = 0; i < parent.getChildCount(); i++) {
					if (parent.getChildAt(i).isClickable()) {
						parent.getChildAt(i).performClick();
						return;
					}
				}
			}
		}
	}

	private static View findText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The screen's one pull-to-refresh list, or the scrolling view that loads more at its end. */
	private static View onlyPullable(View v) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof PullToRefreshAdapterViewBase || v instanceof ScrollView) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = onlyPullable(((ViewGroup) v).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}

	/** The view of that id (<id>#<n>: the n-th from 0) in the showing dialogs, top first, then on the screen. */
	private View find(String idName) {
		int n = idName.contains("#") ? Integer.parseInt(idName.substring(idName.indexOf('#') + 1)) : 0;
		idName = idName.contains("#") ? idName.substring(0, idName.indexOf('#')) : idName;
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		List<View> found = new ArrayList<View>();
		if (id != 0) {
			for (Dialog dialog : dialogs()) collect(dialog.getWindow().getDecorView(), id, found);
			collect(current().getWindow().getDecorView(), id, found);
		}
		if (found.size() <= n) throw new IllegalArgumentException("no view @id/" + idName + (n > 0 ? " #" + n : ""));
		return found.get(n);
	}

	private static void collect(View v, int id, List<View> found) {
		if (v.getId() == id) found.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), id, found);
		}
	}

	/** The showing dialogs of the current screen, the one on top first. */
	private List<Dialog> dialogs() {
		List<Dialog> shown = new ArrayList<Dialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			Context owner = dialog.getContext();
			while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
			if (dialog.isShowing() && (owner == current() || !(owner instanceof Activity))) shown.add(0, dialog);
		}
		return shown;
	}

	/** Waits until the app's work is done: started screens opened, requests answered, the screen still. */
	private void settle() throws Exception {
		String before = null;
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			ShadowActivity.IntentForResult started;
			while ((started = shadowOf(anyScreen).getNextStartedActivityForResult()) != null) {
				// the same start, in the list kept beside the one with request codes
				shadowOf(app).getNextStartedActivity();
				follow(started.intent, started.requestCode);
			}
			closeFinished();
			String now = screen();
			if (!now.equals(before) || server.inFlight() > 0 || appThreadsBusy()) {
				before = now;
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 600) {
				return;
			}
			Thread.sleep(50);
		}
	}

	/** The app's own worker threads (new Thread()) that still run or sleep; a thread parked in its Looper is done. */
	private static boolean appThreadsBusy() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			Thread.State state = t.getState();
			if (t.getName().matches("Thread-\\d+") && state != Thread.State.WAITING && state != Thread.State.TERMINATED) {
				return true;
			}
		}
		return false;
	}

	private void follow(Intent intent, int requestCode) {
		Activity starter = stack.isEmpty() || requestCode < 0 ? null : current();
		if (intent.getComponent() == null
				&& app.getPackageManager().resolveActivity(intent, 0) == null) {
			out.println("=== started outside the app: " + intent);
			if (starter != null) {
				outsideStarter = starter;
				outsideRequest = intent;
			}
			return;
		}
		Screen under = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (under != null && under.activity().getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
			out.println("=== " + under.activity().getClass().getSimpleName() + " as it hands over:");
			out.print(screen());
		}
		out.println("=== the app starts " + name(intent));
		if (under != null) under.controller.pause();
		stack.add(new Screen(build(intent).setup().visible(), starter, intent));
		if (under != null) {
			under.controller.stop();
			under.stopped = true;
		}
		if (current() instanceof TabActivity) {
			openTab((TabActivity) current());
		}
	}

	/**
	 * Destroys the finished screens: the one on top hands its result to the screen that asked for
	 * it, and the screen under it comes back.
	 */
	private void closeFinished() {
		// a tab's content is a child of its tabbed screen: they close together
		for (Screen s : stack) {
			if (s.tabs != null && (s.tabs.isFinishing() || s.activity().isFinishing())) {
				s.tabs.finish();
				s.activity().finish();
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Screen closed = stack.get(i);
			if (!closed.activity().isFinishing()) continue;
			stack.remove(i);
			if (!closed.stopped) closed.controller.pause();
			Screen back = i == stack.size() && i > 0 ? stack.get(i - 1) : null;
			back = back != null && back.stopped && !back.activity().isFinishing() ? back : null;
			if (back != null) back.controller.restart();
			if (closed.starter != null && !closed.starter.isFinishing()) {
				shadowOf(closed.starter).receiveResult(closed.request, shadowOf(closed.activity()).getResultCode(),
						shadowOf(closed.activity()).getResultIntent());
			}
			if (back != null) {
				back.controller.resume();
				back.stopped = false;
			}
			if (!closed.stopped) closed.controller.stop();
			closed.controller.destroy();
		}
	}

	/** Robolectric's TabHost keeps a tab's content without starting it: open it as the tab would. */
	private void openTab(TabActivity tabs) {
		Intent content = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		out.println("=== tab " + tabs.getTabHost().getCurrentTab() + ": " + name(content));
		Screen tab = new Screen(build(content).setup().visible(), null, null);
		tab.tabs = tabs;
		stack.add(tab);
	}

	private static String name(Intent intent) {
		return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction();
	}

	private void show(String title) {
		out.println("=== after " + title + ": " + (stack.isEmpty() ? "no screen of the app open" : current().getClass().getSimpleName()));
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			out.println("toast: " + toast);
			lastToast = toast;
		}
		out.print(screen());
	}

	private String screen() {
		StringBuilder sb = new StringBuilder();
		if (stack.isEmpty()) return "";
		walk(current().getWindow().getDecorView().findViewById(android.R.id.content), 0, sb);
		List<Dialog> dialogs = dialogs();
		if (!dialogs.isEmpty()) {
			sb.append("dialog:\n");
			walk(dialogs.get(0).getWindow().getDecorView(), 1, sb);
		}
		return sb.toString();
	}

	private static void walk(View v, int depth, StringBuilder sb) {
		if (v == null || v.getVisibility() != View.VISIBLE) return;
		StringBuilder line = new StringBuilder();
		if (v.getId() != View.NO_ID && v.getId() > 0x7f000000) {
			try {
				line.append(" @id/").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (Resources.NotFoundException ignored) {
				// an id made in code
			}
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			line.append(" \"").append(((TextView) v).getText()).append('"');
		}
		if (v instanceof ImageView) {
			Drawable d = ((ImageView) v).getDrawable();
			if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
				line.append(' ').append(size(((BitmapDrawable) d).getBitmap()));
			}
		}
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			line.append(" (").append(((AdapterView<?>) v).getAdapter().getCount()).append(" items)");
		}
		if (v instanceof WebView) {
			line.append(page(shadowOf((WebView) v)));
		}
		if (v instanceof MapView) {
			line.append(map((MapView) v, depth + 1));
		}
		if (line.length() > 0 || v instanceof AdapterView) {
			for (int i = 0; i < depth; i++) sb.append("  ");
			sb.append(v.getClass().getSimpleName()).append(line).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), depth + 1, sb);
		}
	}

	private static String size(Bitmap bitmap) {
		return "[image " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]";
	}

	/** A web view's address, or the links of the page it was given. */
	private static String page(ShadowWebView web) {
		if (web.getLastLoadedUrl() != null) return " " + web.getLastLoadedUrl();
		if (web.getLastLoadDataWithBaseURL() == null) return "";
		StringBuilder links = new StringBuilder(" page");
		Matcher href = Pattern.compile("href=[\"']([^\"']*)").matcher(web.getLastLoadDataWithBaseURL().data);
		while (href.find()) links.append(" link ").append(href.group(1));
		return links.toString();
	}

	/** A map's centre and zoom, then a line for each marker and for the popup, with their points on the view. */
	private static String map(MapView map, int depth) {
		GeoPoint centre = map.getController().getCenter();
		StringBuilder sb = new StringBuilder(" centre ").append(centre == null ? "none" : geo(centre))
				.append(" zoom ").append(map.getController().getZoom());
		String indent = "\n" + "  ".repeat(depth);
		for (Overlay overlay : map.getOverlays()) {
			if (!(overlay instanceof ItemizedOverlay)) continue;
			for (OverlayItem item : ((ItemizedOverlay<?>) overlay).getAllItem()) {
				sb.append(indent).append("marker \"").append(item.getTitle()).append("\" \"").append(item.getSnippet()).append("\" ").append(geo(item.getPoint()))
						.append(" at ").append(xy(map.toPixels(item.getPoint())));
			}
		}
		try {
			Field point = MapView.class.getDeclaredField("popupPoint");
			Field bitmap = MapView.class.getDeclaredField("popupBitmap");
			point.setAccessible(true);
			bitmap.setAccessible(true);
			if (point.get(map) != null) {
				// drawn above its place, as the map draws it
				Point at = map.toPixels((GeoPoint) point.get(map));
				Bitmap shown = (Bitmap) bitmap.get(map);
				at.offset(0, -32 - (shown == null ? 0 : shown.getHeight() / 2));
				sb.append(indent).append("popup at ").append(xy(at)).append(shown == null ? "" : " " + size(shown));
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static String geo(GeoPoint p) {
		return p.getLatitudeE6() + "," + p.getLongitudeE6();
	}

	private static String xy(Point p) {
		return p.x + "," + p.y;
	}
}
