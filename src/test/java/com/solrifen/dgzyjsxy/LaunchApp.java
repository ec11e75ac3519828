package com.solrifen.dgzyjsxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a test: the README's start command. Starts the campus server and the launcher activity,
 * plays the steps of -Dsteps (comma separated: click:<id>, tap:<text shown>, text:<id>=<value>,
 * item:<list id>=<n>, pull:<id>=up|down, back, tab:<n>, server:stop, server:start), goes on in each activity the app starts, and writes each
 * screen to target/screens.txt. -Dlogin=<user>:<password> starts with a saved login;
 * -Dcontact.type=0|1 sets the campus server's phone directory type.
 */
public class LaunchApp extends AppHarness {

	private final List<Activity> stack = new ArrayList<Activity>();
	private PrintStream out;
	private String lastToast;

	@Test
	public void launch() throws Exception {
		out = new PrintStream(new FileOutputStream("target/screens.txt"), true, "UTF-8");
		String login = System.getProperty("login", "");
		if (login.contains(":")) {
			ShareprefenceUtil.setLoginUserName(app, login.split(":", 2)[0]);
			ShareprefenceUtil.setLoginPassword(app, login.split(":", 2)[1]);
		}
		if (System.getProperty("contact.type") != null) {
			server.setContactType(Integer.parseInt(System.getProperty("contact.type")));
		}
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		stack.add(open(start));
		settle();
		show("launched");
		for (String step : System.getProperty("steps", "").split(",")) {
			step = step.trim();
			if (step.isEmpty()) continue;
			play(step);
			settle();
			show(step);
		}
		out.close();
	}

	private Activity current() {
		if (stack.isEmpty()) throw new IllegalStateException("no screen of the app is open");
		return stack.get(stack.size() - 1);
	}

	private void play(String step) throws Exception {
		String kind = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
		String arg = step.substring(kind.length() + (step.contains(":") ? 1 : 0));
		if (kind.equals("back")) {
			current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (kind.equals("click")) {
			find(arg).performClick();
		} else if (kind.equals("tap")) {
			tap(current().getWindow().getDecorView(), arg);
		} else if (kind.equals("text")) {
			((TextView) find(arg.split("=", 2)[0])).setText(arg.split("=", 2)[1]);
		} else if (kind.equals("item")) {
			AdapterView<?> list = (AdapterView<?>) find(arg.split("=", 2)[0]);
			int n = Integer.parseInt(arg.split("=", 2)[1]);
			View row = list.getChildAt(n - list.getFirstVisiblePosition());
			list.performItemClick(row, n, list.getItemIdAtPosition(n));
		} else if (kind.equals("pull")) {
			pull((PullToRefreshAdapterViewBase<?>) find(arg.split("=", 2)[0]), "up".equals(arg.split("=", 2)[1]));
		} else if (kind.equals("tab")) {
			TabActivity tabs = null;
			for (Activity a : stack) if (a instanceof TabActivity) tabs = (TabActivity) a;
			tabs.getTabHost().setCurrentTab(Integer.parseInt(arg));
			openTab(tabs);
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

	/** The view of that id in the dialog on top, else in the current screen. */
	private View find(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		View v = null;
		if (id != 0 && dialog != null && dialog.isShowing()) {
			v = dialog.findViewById(id);
		}
		if (v == null && id != 0) {
			v = current().findViewById(id);
		}
		if (v == null) throw new IllegalArgumentException("no view @id/" + idName);
		return v;
	}

	/** Waits until the app's work is done: started screens opened, requests answered, the screen still. */
	private void settle() throws Exception {
		String before = null;
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started;
			while ((started = shadowOf(app).getNextStartedActivity()) != null) {
				follow(started);
			}
			stack.removeIf(Activity::isFinishing);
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

	private void follow(Intent intent) {
		if (intent.getComponent() == null
				&& app.getPackageManager().resolveActivity(intent, 0) == null) {
			out.println("=== started outside the app: " + intent);
			return;
		}
		out.println("=== the app starts " + (intent.getComponent() != null
				? intent.getComponent().getShortClassName() : intent.getAction()));
		stack.add(open(intent));
		if (current() instanceof TabActivity) {
			openTab((TabActivity) current());
		}
	}

	/** Robolectric's TabHost keeps a tab's content without starting it: open it as the tab would. */
	private void openTab(TabActivity tabs) {
		Intent content = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		out.println("=== tab " + tabs.getTabHost().getCurrentTab() + ": " + content.getAction());
		stack.add(open(content));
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
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			sb.append("dialog:\n");
			walk(dialog.getWindow().getDecorView(), 1, sb);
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
				line.append(" [image ").append(((BitmapDrawable) d).getBitmap().getWidth()).append('x')
						.append(((BitmapDrawable) d).getBitmap().getHeight()).append(']');
			}
		}
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			line.append(" (").append(((AdapterView<?>) v).getAdapter().getCount()).append(" items)");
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
}
