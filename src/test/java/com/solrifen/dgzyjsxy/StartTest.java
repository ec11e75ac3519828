/*
 * Tests the start path: the splash screen seeds data, logs in a saved user if there is one, and
 * routes through Enter_HomeActivity to a home that depends on the stored style. Each test launches
 * SlashActivity, takes the intent it starts, and checks that intent together with what
 * ShareprefenceUtil, the wallpaper database and the files hold.
 */
package com.solrifen.dgzyjsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.solrifen.dgzyjsxy.app.news.common.NewsContent;
import com.solrifen.dgzyjsxy.logic.adapter.db.WallpaperDBManager;
import com.solrifen.dgzyjsxy.model.UserEntity;
import com.solrifen.dgzyjsxy.model.WallpaperEntity;
import com.solrifen.dgzyjsxy.ui.SlashActivity;
import com.solrifen.dgzyjsxy.util.MyConstant;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/** Splash, auto-login and the route to home. */
public class StartTest extends AppHarness {

	private static final String ENTER_HOME = "com.solrifen.dgzyjsxy.action.Enter_HomeActivity";

	@Test
	public void guestStartSeedsWallpapersCopiesWebAssetsAndRoutesToHome() {
		// The news URL constant must point at the test server, or the requests below would go
		// elsewhere.
		assertTrue(NewsContent.REQUEST_HTTP_URL_NEWS.startsWith(server.url()));
		launch(SlashActivity.class);
		Intent enterHome = nextStarted();
		assertEquals(ENTER_HOME, enterHome.getAction());
		// A guest start carries no userEntity extra, and the stored user is "guest".
		assertFalse(enterHome.hasExtra("userEntity"));
		assertEquals("guest", ShareprefenceUtil.getUser(app));
		// The JS status turns true only after the web assets have been copied, and common.css is
		// checked as one of them.
		waitFor("web assets copied", () -> ShareprefenceUtil.getJSStatus(app));
		assertTrue(new File(MyConstant.JS_ROOT_PATH, "common/common.css").isFile());
		// 4 default wallpapers (one per home style) and 2 others
		assertEquals(6, WallpaperDBManager.getInstance(app).getWallpaperList(false).size());

		open(enterHome);
		assertEquals("com.solrifen.dgzyjsxy.action.HomeActivity", nextStarted().getAction());
		// A first start uses home style 0, and the wallpaper marked selected belongs to that
		// style.
		assertEquals(0, ShareprefenceUtil.getHomeStyle(app));
		WallpaperEntity selected = null;
		for (WallpaperEntity w : WallpaperDBManager.getInstance(app).getWallpaperList(false)) {
			if (w.isSelected()) selected = w;
		}
		assertEquals(0, selected.getHomeStyle());
	}

	@Test
	public void webAssetsThatCantBeCopiedAreNotMarkedCopied() throws Exception {
		// the scripts' folder (kept on the card from earlier starts) can't be made: a file stands in its place
		File scripts = new File(MyConstant.JS_ROOT_PATH);
		if (scripts.exists()) {
			// The walk is sorted in reverse, so each child is deleted before its folder.
			// File.delete does not remove a folder that still has entries.
			try (Stream<Path> all = Files.walk(scripts.toPath())) {
				all.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		scripts.getParentFile().mkdirs();
		scripts.createNewFile();
		try {
			launch(SlashActivity.class);
			nextStarted();
			long end = System.currentTimeMillis() + 2000;
			// The status is polled for up to 2000 ms. Since it never becomes true, the wait ends
			// by timeout and the status must still be false.
			waitFor("the copy's time", () -> ShareprefenceUtil.getJSStatus(app) || System.currentTimeMillis() > end);
			assertFalse(ShareprefenceUtil.getJSStatus(app));
		} finally {
			// Removing the placeholder file lets later tests create the scripts folder again.
			scripts.delete();
		}
	}

	@Test
	public void savedUserWithRightPasswordIsLoggedInAndStored() {
		ShareprefenceUtil.setLoginUserName(app, "zhangsan");
		ShareprefenceUtil.setLoginPassword(app, "123456");
		launch(SlashActivity.class);
		Intent enterHome = nextStarted();
		assertEquals(ENTER_HOME, enterHome.getAction());
		// A right saved password sends the logged-in UserEntity, id "1001", with the route and
		// stores its id and name.
		assertEquals("1001", ((UserEntity) enterHome.getSerializableExtra("userEntity")).getUserId());
		assertEquals("1001", ShareprefenceUtil.getUser(app));
		assertEquals("张三", ShareprefenceUtil.getUserName(app));
	}

	@Test
	public void savedUserWithWrongPasswordGoesOnAsGuest() {
		ShareprefenceUtil.setLoginUserName(app, "zhangsan");
		ShareprefenceUtil.setLoginPassword(app, "wrong");
		launch(SlashActivity.class);
		Intent enterHome = nextStarted();
		assertEquals(ENTER_HOME, enterHome.getAction());
		// A refused saved password does not stop the start: the route goes on without a user and
		// the stored user stays "guest".
		assertFalse(enterHome.hasExtra("userEntity"));
		assertEquals("guest", ShareprefenceUtil.getUser(app));
	}

	@Test
	public void newerSplashImageIsSavedAndShownOnTheNextStart() {
		launch(SlashActivity.class);
		// The first start downloads the server's newer splash image and stores its path and the
		// server's time value.
		waitFor("splash image saved", () -> ShareprefenceUtil.getSlashBgPath(app) != null);
		assertEquals("20131001", ShareprefenceUtil.getSlashBgTime(app));
		assertTrue(new File(ShareprefenceUtil.getSlashBgPath(app)).isFile());
		// Consumes the first start's route so that the second launch begins cleanly.
		nextStarted();

		SlashActivity next = launch(SlashActivity.class);
		ImageView img = next.findViewById(R.id.slash_img);
		// the server's image is 60 px wide, the bundled splash 48
		assertEquals(60, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void enterHomeRoutesTheSimpleStyleToTheTabHome() {
		launch(SlashActivity.class);
		Intent enterHome = nextStarted();
		// The style is set after the splash screen and before Enter_HomeActivity opens, so the
		// routing reads these values. Style 1 with the flag set leads to Style2_HomeTab.
		ShareprefenceUtil.setHomeStyleFlag(app, true);
		ShareprefenceUtil.setHomeStyle(app, 1);
		open(enterHome);
		assertEquals("com.solrifen.dgzyjsxy.action.Style2_HomeTab", nextStarted().getAction());
	}
}
