/*
 * Drives the settings screen and the screens it opens, as a guest and as a logged-in user, through
 * taps on real views. Each test reaches settings the same way: start home, tap the settings
 * button, then open the intent that was started next. Results are read from the toasts, dialogs
 * and views the app shows, and from the values ShareprefenceUtil and the wallpaper database hold
 * afterwards. Server work finishes in the background, so checks of its results go through waitFor
 * rather than a direct assertion.
 */
package com.solrifen.dgzyjsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.logic.adapter.db.WallpaperDBManager;
import com.solrifen.dgzyjsxy.model.WallpaperEntity;
import com.solrifen.dgzyjsxy.ui.AboutActivity;
import com.solrifen.dgzyjsxy.ui.HomeActivity;
import com.solrifen.dgzyjsxy.ui.InputActivity;
import com.solrifen.dgzyjsxy.ui.LoginActivity;
import com.solrifen.dgzyjsxy.ui.PersionActivity;
import com.solrifen.dgzyjsxy.ui.SettingActivity;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;
import com.solrifen.dgzyjsxy.util.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Settings, account, language, home style, about, login and personal information. */
public class SettingsTest extends AppHarness {

	/**
	 * Saving the login before startToHome is what makes home start as that user; a guest skips it.
	 * The settings tap only records an intent, and open(nextStarted()) is what creates the
	 * SettingActivity that is returned.
	 */
	private SettingActivity settings(boolean loggedIn) {
		if (loggedIn) saveLogin("zhangsan", "123456");
		HomeActivity home = (HomeActivity) startToHome();
		home.findViewById(R.id.home_setting_btnlayout).performClick();
		return open(nextStarted());
	}

	/**
	 * Taps the confirm button of the newest dialog, so a tap that shows a dialog must come first.
	 */
	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_surebtn).performClick();
	}

	@Test
	public void everyRowOpensItsScreenAndAGuestSeesOnlyHisRows() {
		SettingActivity guest = settings(false);
		for (int id : new int[] {R.id.setting_persion_layout, R.id.setting_message_layout, R.id.setting_share_layout,
				R.id.setting_logout, R.id.setting_httpset_layout}) {
			assertEquals(View.GONE, guest.findViewById(id).getVisibility());
		}
		String[] actions = {"LanguageActivity", "ChangebgActivity", "ChangeStyleActivity", "AboutActivity"};
		int[] rows = {R.id.setting_language_layout, R.id.setting_changebg_layout, R.id.setting_changestyle_layout,
				R.id.setting_about_layout};
		for (int i = 0; i < rows.length; i++) {
			guest.findViewById(rows[i]).performClick();
			assertEquals("com.solrifen.dgzyjsxy.action." + actions[i], nextStarted().getAction());
		}
	}

	@Test
	public void theVersionRowShowsTheBadgeThenAsksOnATap() {
		SettingActivity settings = settings(true);
		// The badge appears only once the version check comes back. The tap that follows must then
		// open a dialog whose content includes the release-note text the test looks for.
		waitFor("the new-version badge", () -> settings.findViewById(R.id.setting_checkversion_new).getVisibility() == View.VISIBLE);
		settings.findViewById(R.id.setting_checkversion_layout).performClick();
		waitFor("the update question", () -> ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_content) != null
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_content)).getText().toString().contains("修正了一些问题"));
	}

	@Test
	public void clearingTheCacheDeletesItsFiles() throws Exception {
		SettingActivity settings = settings(false);
		// An empty file in the cache directory is enough to tell whether the cache was cleared.
		File cached = new File(app.getCacheDir(), "page.html");
		new FileOutputStream(cached).close();
		settings.findViewById(R.id.setting_clear_layout).performClick();
		waitFor("the cache cleared", () -> app.getString(R.string.Setting_cache_empty).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());
	}

	@Test
	public void logoutTellsTheServerForgetsTheUserAndRestartsAtEnterHome() {
		SettingActivity settings = settings(true);
		settings.findViewById(R.id.setting_logout).performClick();
		// Logout asks first, so the dialog must be confirmed before anything happens.
		confirm();
		// Logging out sets the stored user back to "guest" and the stored password to an empty
		// string, and the app restarts at Enter_HomeActivity.
		waitFor("logged out", () -> "guest".equals(ShareprefenceUtil.getUser(app)));
		assertEquals("com.solrifen.dgzyjsxy.action.Enter_HomeActivity", nextStarted().getAction());
		assertEquals("", ShareprefenceUtil.getLoginPassword(app));
	}

	@Test
	public void theServerAddressDialogTestsAnAddressAndSavesIt() {
		SettingActivity settings = settings(false);
		String other = server.url().replace("127.0.0.1", "localhost");
		String[] seenBySuccess = new String[1];
		settings.showChangeIPDialog(new com.solrifen.dgzyjsxy.framework.ui.BasicActivity.slashHttpsetIF() {
			public void httpsetSuccess() {
				// The callback records HEAD_URL only when it runs on the main looper. If it runs
				// anywhere else, the assertion below fails on "another thread" instead of the URL.
				seenBySuccess[0] = android.os.Looper.myLooper() == android.os.Looper.getMainLooper() ? HttpHelper.HEAD_URL : "another thread";
			}

			public void httpsetCanel() {
			}
		});
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_resethttpip_inputbox)).setText(other + "nothing/");
		dialog.findViewById(R.id.dialog_resethttpip_surebtn).performClick();
		waitFor("the failed test", () -> app.getString(R.string.Basic_config_fail).equals(ShadowToast.getTextOfLatestToast()));
		((EditText) dialog.findViewById(R.id.dialog_resethttpip_inputbox)).setText(other);
		dialog.findViewById(R.id.dialog_resethttpip_surebtn).performClick();
		waitFor("the address saved", () -> seenBySuccess[0] != null);
		assertEquals(other, seenBySuccess[0]);
		// Success has to update both HttpHelper.HEAD_URL and the stored HTTP URL.
		assertEquals(other, ShareprefenceUtil.getHttpURL(app));
		// Waiting for BasicActivity's test threads to finish keeps them from running into the next
		// test.
		waitFor("the test threads ended", () -> noThreadRuns(com.solrifen.dgzyjsxy.framework.ui.BasicActivity.class));
	}

	@Test
	public void switchingLanguageRestartsHomeInTheOtherLanguageAndBack() {
		SettingActivity settings = settings(false);
		settings.findViewById(R.id.setting_language_layout).performClick();
		Activity language = open(nextStarted());
		language.findViewById(R.id.language_en_layout).performClick();
		// Choosing English starts Enter_HomeActivity by component name rather than by action.
		// Opening it in turn starts home.
		Intent restart = nextStarted();
		assertEquals("com.solrifen.dgzyjsxy.ui.Enter_HomeActivity", restart.getComponent().getClassName());
		open(restart);
		HomeActivity home = open(nextStarted());
		// The title string resolves to its English text, which shows that the locale changed, and
		// the choice is stored under the key lanFlag in the preference file of the same name.
		assertEquals("Settings", home.getString(R.string.setting_titlename));
		assertEquals("english", app.getSharedPreferences("lanFlag", 0).getString("lanFlag", null));

		home.findViewById(R.id.home_setting_btnlayout).performClick();
		open(nextStarted()).findViewById(R.id.setting_language_layout).performClick();
		open(nextStarted()).findViewById(R.id.language_cn_layout).performClick();
		open(nextStarted());
		assertEquals("设置", ((Activity) open(nextStarted())).getString(R.string.setting_titlename));
	}

	@Test
	public void aStyleChosenSelectsItsWallpaperAndReopensHomeInIt() {
		SettingActivity settings = settings(false);
		settings.findViewById(R.id.setting_changestyle_layout).performClick();
		Activity styles = open(nextStarted());
		styles.findViewById(R.id.changestyle_slidemenu).performClick();
		// This style is stored as home style 2. The wallpaper marked selected must belong to style
		// 2, and the home that reopens carries style3_viewpager.
		assertEquals(2, ShareprefenceUtil.getHomeStyle(app));
		WallpaperEntity selected = null;
		for (WallpaperEntity w : WallpaperDBManager.getInstance(app).getWallpaperList(false)) {
			if (w.isSelected()) selected = w;
		}
		assertEquals(2, selected.getHomeStyle());
		HomeActivity home = open(nextStarted());
		assertNotNull(home.findViewById(R.id.style3_viewpager));
	}

	@Test
	public void aGuestLogsInFromTheHeaderAndHomeShowsTheName() {
		HomeActivity home = (HomeActivity) startToHome();
		// The header only becomes tappable once home has finished setting itself up for a guest.
		waitFor("the guest header", () -> home.findViewById(R.id.home_headerimg).hasOnClickListeners());
		home.findViewById(R.id.home_headerimg).performClick();
		LoginActivity login = open(nextStarted());
		login.findViewById(R.id.login_btn).performClick();
		// With both fields empty, the refusal toast appears at once, without a server call.
		assertEquals(app.getString(R.string.Login_input_empty), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.login_user)).setText("zhangsan");
		((EditText) login.findViewById(R.id.login_password)).setText("bad");
		login.findViewById(R.id.login_btn).performClick();
		// The server turns down the wrong password. The toast shows its message and the login
		// screen stays open.
		waitFor("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());

		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		Intent enterHome = nextStarted();
		// Correct credentials store the user id the server gives back, "1001", before home is
		// reopened. Home then shows the user's name.
		assertEquals("1001", ShareprefenceUtil.getUser(app));
		open(enterHome);
		HomeActivity userHome = open(nextStarted());
		TextView name = userHome.findViewById(R.id.home_name);
		waitFor("the user's name", () -> name.getText().toString().endsWith("张三"));
	}

	@Test
	public void anEditedFieldIsSavedOnTheServerAndShownAfterReopening() {
		SettingActivity settings = settings(true);
		settings.findViewById(R.id.setting_persion_layout).performClick();
		PersionActivity persion = open(nextStarted());
		// Editing may only start after the server's user information is filled in, which the name
		// field shows.
		waitFor("the user's information", () -> "张三".contentEquals(((TextView) persion.findViewById(R.id.persion_name)).getText()));
		persion.findViewById(R.id.persion_email_layout).performClick();
		Intent edit = nextStarted();
		InputActivity input = open(edit);
		((EditText) input.findViewById(R.id.input_edit)).setText("not an address");
		input.findViewById(R.id.title_rightbtn).performClick();
		// The input screen checks the e-mail format itself and stays open on a bad address.
		assertEquals(app.getString(R.string.Input_mail_error), ShadowToast.getTextOfLatestToast());
		((EditText) input.findViewById(R.id.input_edit)).setText("zhangsan@school.edu");
		input.findViewById(R.id.title_rightbtn).performClick();
		assertTrue(input.isFinishing());
		// Robolectric does not deliver activity results by itself. The input screen's result
		// intent is therefore handed to the personal screen by hand, and that is what starts the
		// save on the server.
		shadowOf(persion).receiveResult(edit, Activity.RESULT_OK, shadowOf(input).getResultIntent());
		waitFor("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		persion.finish();

		// A fresh screen loads the fields from the server again, so finding the new e-mail there
		// proves it was saved.
		PersionActivity again = open(new Intent("com.solrifen.dgzyjsxy.action.PersionActivity"));
		waitFor("the saved e-mail", () -> "zhangsan@school.edu".contentEquals(((TextView) again.findViewById(R.id.persion_email)).getText()));
	}

	@Test
	public void aNewHeadPhotoIsUploadedAndShownInSettingsAndHome() throws Exception {
		SettingActivity settings = settings(true);
		settings.findViewById(R.id.setting_persion_layout).performClick();
		PersionActivity persion = open(nextStarted());
		persion.findViewById(R.id.persion_headerimg).performClick();
		Intent pick = nextStarted();
		File picture = new File(app.getCacheDir(), "me.png");
		// A 200 by 200 picture is written into the cache and returned as the picked image.
		Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
		shadowOf(persion).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
		// The app turns the picked 200-pixel picture into a 120-pixel-wide head image. That width
		// tells the new photo apart from any earlier one, both in Utility.headerBitmap and in the
		// settings header.
		waitFor("the photo uploaded", () -> Utility.headerBitmap != null && Utility.headerBitmap.getWidth() == 120);
		assertEquals(120, ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView)
				settings.findViewById(R.id.setting_persion_headerimg)).getDrawable()).getBitmap().getWidth());

		HomeActivity home = open(new Intent("com.solrifen.dgzyjsxy.action.HomeActivity"));
		android.widget.ImageView header = home.findViewById(R.id.home_headerimg);
		// the server serves the new photo at the user's photo path
		waitFor("the new photo on home", () -> header.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 120);
	}

	@Test
	public void aboutShowsTheVersion() {
		AboutActivity about = open(new Intent("com.solrifen.dgzyjsxy.action.AboutActivity"));
		// The version label is expected to read "版本 1.0".
		assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
	}
}
