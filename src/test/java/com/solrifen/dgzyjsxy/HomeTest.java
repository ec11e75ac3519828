/*
 * Tests the home screen in its four styles, its tiles and its web apps. tile finds a tile anywhere
 * in a view tree by its label and returns its image layout, the view the tests click; BusTest and
 * ContactTest use it too. homeWithTiles starts home and waits for the "新闻" tile, and confirm
 * presses the sure button of the latest dialog. The style tests store the style flag and number in
 * the shared preferences before startToHome, which changes the activity it returns.
 */
package com.solrifen.dgzyjsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.ui.DetailActivity;
import com.solrifen.dgzyjsxy.ui.HomeActivity;
import com.solrifen.dgzyjsxy.ui.Style2_AppActivity;
import com.solrifen.dgzyjsxy.util.MyConstant;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;

/** The home screen in its four styles, its tiles and web apps. */
public class HomeTest extends AppHarness {

	/** The tile of that name on the screen. */
	static View tile(View root, String name) {
		// A match needs both the item-text id and equal text. contentEquals compares the
		// CharSequence without turning it into a String first.
		if (root instanceof TextView && root.getId() == R.id.applist_item_text
				&& name.contentEquals(((TextView) root).getText())) {
			// Returns the image layout beside the label in the same parent, not the label itself.
			return ((View) root.getParent()).findViewById(R.id.applist_item_imglayout);
		}
		if (root instanceof ViewGroup) {
			// Searches depth-first in child order, so the first match in layout order wins.
			// Returns null when nothing under root matches.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = tile(((ViewGroup) root).getChildAt(i), name);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void defaultStyleShowsTheUsersTilesOnPagesWithDots() {
		// A saved login makes home show the user's own apps besides the public ones.
		saveLogin("zhangsan", "123456");
		HomeActivity home = (HomeActivity) startToHome();
		ViewPager pager = home.findViewById(R.id.home_viewpager);
		waitFor("the tiles", () -> pager.getAdapter() != null);
		// 7 public apps, the user's 2 and the market cell: two pages of nine
		assertEquals(2, pager.getAdapter().getCount());
		// The dot row holds one dot per page.
		assertEquals(2, ((LinearLayout) home.findViewById(R.id.home_viewpager_index)).getChildCount());
		assertNotNull(tile(pager, "新闻"));
		// The header text ends with a newline and the user's display name.
		assertTrue(((TextView) home.findViewById(R.id.home_name)).getText().toString().endsWith("\n张三"));
	}

	@Test
	public void aGuestTapsTheHeaderToLogInAndTheButtonsOpenMessagesAndSettings() {
		HomeActivity home = (HomeActivity) startToHome();
		ViewPager pager = home.findViewById(R.id.home_viewpager);
		waitFor("the tiles", () -> pager.getAdapter() != null);
		// a guest gets the public apps and the market cell: one page, no dots
		assertEquals(1, pager.getAdapter().getCount());
		// With a single page, the dot row stays empty.
		assertEquals(0, ((LinearLayout) home.findViewById(R.id.home_viewpager_index)).getChildCount());
		home.findViewById(R.id.home_headerimg).performClick();
		// Each button starts its screen by an implicit action. The actions are checked in the
		// order of the clicks.
		assertEquals("com.solrifen.dgzyjsxy.action.LoginActivity", nextStarted().getAction());
		home.findViewById(R.id.home_ic_message).performClick();
		assertEquals("com.solrifen.dgzyjsxy.action.MessageNewActivity", nextStarted().getAction());
		home.findViewById(R.id.home_setting_btnlayout).performClick();
		assertEquals("com.solrifen.dgzyjsxy.action.SettingActivity", nextStarted().getAction());
	}

	private HomeActivity homeWithTiles(boolean loggedIn) {
		if (loggedIn) saveLogin("zhangsan", "123456");
		HomeActivity home = (HomeActivity) startToHome();
		ViewPager pager = home.findViewById(R.id.home_viewpager);
		// Waits for a named tile, not just the adapter, because the callers next click tiles by
		// name.
		waitFor("the tiles", () -> tile(pager, "新闻") != null);
		return home;
	}

	private static void confirm() {
		// Precondition: the latest dialog uses the custom layout. Otherwise findViewById yields
		// null and the click throws.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.custom_dialog_surebtn).performClick();
	}

	@Test
	public void aModuleTileOpensItsActionAndCountsTheClick() {
		HomeActivity home = homeWithTiles(false);
		tile(home.getWindow().getDecorView(), "新闻").performClick();
		assertEquals("com.solrifen.dgzyjsxy.action.NewsActivity", nextStarted().getAction());
		// The click count reaches the server apart from the screen start, so it is polled rather
		// than asserted at once.
		waitFor("the click counted", () -> server.clicks("0012") == 1);
	}

	@Test
	public void webTilesOpenTheirPageOnTheCampusServerOrTheirAddress() {
		HomeActivity home = homeWithTiles(true);
		tile(home.getWindow().getDecorView(), "图书馆").performClick();
		Intent library = nextStarted();
		// A web tile starts DetailActivity by class and passes the page address in the html extra.
		assertEquals(DetailActivity.class.getName(), library.getComponent().getClassName());
		// server: pages are under HEAD_URL
		assertEquals(server.url() + "/web/library.html", library.getStringExtra("html"));
		tile(home.getWindow().getDecorView(), "校历").performClick();
		// The calendar page is opened here to check the address its web view actually loads.
		DetailActivity calendar = open(nextStarted());
		android.webkit.WebView web = calendar.findViewById(R.id.detail_webview);
		assertEquals(server.url() + "web/calendar.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aZipTileIsDownloadedAndUnpackedThenOpensItsPage() {
		HomeActivity home = homeWithTiles(true);
		tile(home.getWindow().getDecorView(), "新生指南").performClick();
		// Accepts the download question.
		confirm();
		// The tile is found again on each poll because the grid is rebuilt after unpacking. The
		// hidden update mark shows the app is installed.
		waitFor("the app unpacked and its tile rebuilt", () -> {
			View tile = tile(home.getWindow().getDecorView(), "新生指南");
			return tile != null && tile.findViewById(R.id.applist_item_update).getVisibility() == View.GONE;
		});
		assertTrue(new File(MyConstant.JS_ZIP_PATH, "guide/index.html").isFile());
		// Waits until the adapter's download thread ends, so no download is still running when the
		// tile is clicked again.
		waitFor("the download thread ended", () -> noThreadRuns(com.solrifen.dgzyjsxy.ui.adapter.ApplistBaseAdapter.class));
		tile(home.getWindow().getDecorView(), "新生指南").performClick();
		// Once unpacked, the tile opens the local index page by a file: URL.
		assertEquals("file://" + MyConstant.JS_ZIP_PATH + "/guide/index.html", nextStarted().getStringExtra("html"));
	}

	@Test
	public void offlineTheHomeShowsTheListSavedFromTheLastAnswer() {
		homeWithTiles(true);
		// The first home fetched the list while the server ran. With the server stopped, the
		// second home can only show the saved list.
		server.stop();
		HomeActivity offline = (HomeActivity) startToHome();
		// The zip tile comes only with the logged-in list, so finding it shows the saved list was
		// used.
		waitFor("the saved tiles", () -> tile(offline.findViewById(R.id.home_viewpager), "新生指南") != null);
	}

	@Test
	public void aNewerVersionOnTheServerAsksAndDownloadsTheUpdate() {
		homeWithTiles(false);
		// Requires a showing dialog that has the custom content view, so a dialog with another
		// layout does not pass.
		waitFor("the update question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_content) != null);
		TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_content);
		assertTrue(question.getText().toString().contains("修正了一些问题"));
		// Accepting makes the download dialog the latest one.
		confirm();
		Dialog download = ShadowDialog.getLatestDialog();
		// The download is done when the progress text reads 100%.
		waitFor("the apk downloaded", () -> "100%".contentEquals(((TextView) download.findViewById(R.id.down_tv)).getText()));
	}

	@Test
	public void theSimpleStyleHasTabsForHomeAppsAndSettings() {
		// Flag on and style 1 make startToHome return the tabbed screen.
		ShareprefenceUtil.setHomeStyleFlag(app, true);
		ShareprefenceUtil.setHomeStyle(app, 1);
		TabActivity tabs = (TabActivity) startToHome();
		// Robolectric's TabHost keeps the tabs' content without starting it: open each as the tab would
		ShadowTabHost tabHost = shadowOf(tabs.getTabHost());
		assertEquals("com.solrifen.dgzyjsxy.action.SettingActivity",
				shadowOf(tabHost.getSpecByTag("settingTab")).getContentAsIntent().getAction());
		// The current tab is the home tab, and its content shows the style-2 list.
		HomeActivity home = open(shadowOf(tabHost.getCurrentTabSpec()).getContentAsIntent());
		assertNotNull(home.findViewById(R.id.style2_home_listview));
		Style2_AppActivity apps = open(shadowOf(tabHost.getSpecByTag("appTab")).getContentAsIntent());
		GridView grid = apps.findViewById(R.id.style2_app_girdview);
		// the 7 public apps and the market cell
		waitFor("the apps tab's tiles", () -> grid.getAdapter().getCount() == 8);
	}

	@Test
	public void thePageStyleTurnsToTheGridWithItsArrows() {
		ShareprefenceUtil.setHomeStyleFlag(app, true);
		ShareprefenceUtil.setHomeStyle(app, 2);
		HomeActivity home = (HomeActivity) startToHome();
		ViewPager pager = home.findViewById(R.id.style3_viewpager);
		// The right arrow turns the pager one page at once, so no polling is needed.
		home.findViewById(R.id.style3_viewpager_rightbtn).performClick();
		assertEquals(1, pager.getCurrentItem());
		GridView grid = home.findViewById(R.id.style3_applist_gridview);
		// Seven public apps and the market cell, as in the other guest styles.
		waitFor("the grid's tiles", () -> grid.getAdapter().getCount() == 8);
	}

	@Test
	public void theAnimationStyleOpensTheAppListFromItsButton() {
		ShareprefenceUtil.setHomeStyleFlag(app, true);
		ShareprefenceUtil.setHomeStyle(app, 3);
		HomeActivity home = (HomeActivity) startToHome();
		// This style shows no grid of its own; its button starts the app list screen.
		home.findViewById(R.id.homestyle_animation_applist).performClick();
		Style2_AppActivity apps = open(nextStarted());
		GridView grid = apps.findViewById(R.id.style2_app_girdview);
		waitFor("the app list's tiles", () -> grid.getAdapter().getCount() == 8);
	}

	@Test
	public void theCustomListOpensByItsAction() {
		// Opened by its implicit action; type 2 gives the list one footer view.
		Activity list = open(new Intent("com.solrifen.dgzyjsxy.action.CustomListActivity").putExtra("type", 2));
		ListView listView = list.findViewById(R.id.customlist_listview);
		assertEquals(1, listView.getFooterViewsCount());
	}

	@Test
	public void decodingReadsTheQrCodeOfAPickedPictureAndOpensItsAddress() throws Exception {
		String address = server.url() + "web/library.html";
		// Encodes the address as a 200 by 200 QR matrix, the same size as the image below.
		com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
				.encode(address, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
		// Each set module becomes a black pixel and each unset one a white pixel, so the image
		// holds the code as a photo of it would.
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		// Written to the cache dir so that a file: Uri can point to it.
		File picture = new File(app.getCacheDir(), "qr.png");
		javax.imageio.ImageIO.write(image, "png", picture);

		Activity decoding = open(new Intent("com.solrifen.dgzyjsxy.action.Decoding"));
		// Decoding starts a GET_CONTENT pick as soon as it opens.
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Answers the pick as a gallery would, with the picture's file Uri.
		shadowOf(decoding).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
		assertEquals(address, ((TextView) decoding.findViewById(R.id.decoding_result)).getText().toString());
		// The decoded address is shown on screen and then opened by an intent carrying it in the
		// html extra.
		assertEquals(address, nextStarted().getStringExtra("html"));
	}
}
