/*
 * Tests the wallpaper screen, the paging of server wallpapers, downloads, selection, and the app
 * market that adds tiles to home. Tests reach the wallpaper screen from home through settings and
 * tap grid cells by position. A wallpaper is recognised by the width of home's background bitmap:
 * the phone's sixth wallpaper is 52 pixels wide and the server's first is 60. Market taps are
 * checked by the tiles that then appear on the home that is still open.
 */
package com.solrifen.dgzyjsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.solrifen.dgzyjsxy.logic.adapter.db.WallpaperDBManager;
import com.solrifen.dgzyjsxy.model.WallpaperEntity;
import com.solrifen.dgzyjsxy.ui.AppMarketActivity;
import com.solrifen.dgzyjsxy.ui.BrowseWallpaperActivity;
import com.solrifen.dgzyjsxy.ui.ChangebgActivity;
import com.solrifen.dgzyjsxy.ui.HomeActivity;
import com.solrifen.dgzyjsxy.util.MyConstant;

import org.junit.Test;

import java.io.File;

/** Wallpapers on the phone and the server, and the app market. */
public class WallpaperMarketTest extends AppHarness {

	private static int backgroundWidth(View view) {
		// The background must be a BitmapDrawable; its width is how the tests tell wallpapers
		// apart.
		return ((BitmapDrawable) view.getBackground()).getBitmap().getWidth();
	}

	private static void tap(GridView grid, int position) {
		// Uses the position as the item id too. The child at that position must already be laid
		// out, which is why callers wait on getChildCount first.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	/**
	 * Goes from home through settings to the wallpaper screen, opening each started intent.
	 */
	private ChangebgActivity wallpapers(HomeActivity home) {
		home.findViewById(R.id.home_setting_btnlayout).performClick();
		open(nextStarted()).findViewById(R.id.setting_changebg_layout).performClick();
		return open(nextStarted());
	}

	@Test
	public void thePhonesAndTheServersWallpapersAreListedPageByPage() {
		ChangebgActivity changebg = wallpapers((HomeActivity) startToHome());
		GridView local = changebg.findViewById(R.id.changebg_local_gridview);
		GridView http = changebg.findViewById(R.id.changebg_http_gridview);
		waitFor("the phone's wallpapers", () -> local.getAdapter().getCount() == 6);
		Button more = changebg.findViewById(R.id.changebg_loadmorebtn);
		more.performClick();
		// The server grid stays empty until "load more" is tapped. Each tap adds a page of two,
		// after which the more layout is hidden.
		waitFor("page 1", () -> http.getAdapter().getCount() == 2);
		assertEquals(View.GONE, changebg.findViewById(R.id.changebg_morelayout).getVisibility());
		more.performClick();
		waitFor("page 2", () -> http.getAdapter().getCount() == 4);
		more.performClick();
		waitFor("the last page", () -> http.getAdapter().getCount() == 5);
		// Counts go 2, 4, then 5, so the last page holds one wallpaper, and after it the button is
		// hidden.
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void choosingAWallpaperSelectsItAndChangesHomesBackground() {
		HomeActivity home = (HomeActivity) startToHome();
		ChangebgActivity changebg = wallpapers(home);
		GridView local = changebg.findViewById(R.id.changebg_local_gridview);
		waitFor("the phone's wallpapers", () -> local.getChildCount() == 6);
		// the defaults of the four styles come first, then the others
		tap(local, 5);
		// Position 5 is the last of the six phone wallpapers. Tapping it marks it selected in the
		// database and home draws it 52 pixels wide.
		assertTrue(WallpaperDBManager.getInstance(app).getSelectedWallpaperState(
				(WallpaperEntity) local.getAdapter().getItem(5)));
		waitFor("home's new background", () -> backgroundWidth(home.findViewById(R.id.home_bg)) == 52);
	}

	/** Downloads the server's first wallpaper from its browse screen, then chooses it in the server grid. */
	private ChangebgActivity chooseADownloadedServerWallpaper(HomeActivity home) {
		ChangebgActivity changebg = wallpapers(home);
		GridView http = changebg.findViewById(R.id.changebg_http_gridview);
		changebg.findViewById(R.id.changebg_loadmorebtn).performClick();
		waitFor("page 1", () -> http.getChildCount() == 2);
		tap(http, 0);
		BrowseWallpaperActivity browse = open(nextStarted());
		// The right button is tapped only once the browse screen has shown the picture.
		waitFor("the picture", () -> ((android.widget.ImageView) browse.findViewById(R.id.uploadphoto_img)).getDrawable() != null);
		browse.findViewById(R.id.title_rightbtn).performClick();
		File saved = new File(MyConstant.SDCARD_WALLPAPER_PATH, "w1.png");
		waitFor("the wallpaper saved", () -> browse.isFinishing());
		// Saving writes the file as w1.png in the wallpaper folder and closes the browse screen.
		assertTrue(saved.isFile());

		// the download broadcast redraws the server grid: the wallpaper is now on the phone
		waitFor("redrawn", () -> !((WallpaperEntity) http.getAdapter().getItem(0)).isFromHttp());
		// The second tap on the same cell now chooses the downloaded copy instead of opening the
		// browse screen again, and home turns 60 pixels wide.
		tap(http, 0);
		waitFor("home's new background", () -> backgroundWidth(home.findViewById(R.id.home_bg)) == 60);
		return changebg;
	}

	@Test
	public void aServerWallpaperIsDownloadedThenShownAmongThePhonesAndChosen() {
		HomeActivity home = (HomeActivity) startToHome();
		chooseADownloadedServerWallpaper(home);
		ChangebgActivity again = wallpapers(home);
		GridView local = again.findViewById(R.id.changebg_local_gridview);
		// The downloaded wallpaper is added to the phone's six, which gives seven.
		waitFor("the downloaded wallpaper among the phone's", () -> local.getAdapter().getCount() == 7);
	}

	@Test
	public void aPhoneWallpaperChosenAfterAServerOneIsTheOnlyOneMarkedOnTheNextPage() {
		ChangebgActivity changebg = chooseADownloadedServerWallpaper((HomeActivity) startToHome());
		tap((GridView) changebg.findViewById(R.id.changebg_local_gridview), 5);
		GridView http = changebg.findViewById(R.id.changebg_http_gridview);
		changebg.findViewById(R.id.changebg_loadmorebtn).performClick();
		waitFor("page 2", () -> http.getChildCount() == 4);
		// After a phone wallpaper is chosen, the downloaded server cell on the next loaded page no
		// longer shows its selection mark.
		assertEquals(View.GONE, http.getChildAt(0).findViewById(R.id.wallpager_item_select).getVisibility());
	}

	@Test
	public void marketAppsAreAddedOrDownloadedOntoHome() {
		saveLogin("zhangsan", "123456");
		HomeActivity home = (HomeActivity) startToHome();
		waitFor("the tiles", () -> HomeTest.tile(home.getWindow().getDecorView(), "新闻") != null);
		// the last cell, without a name, opens the market
		android.support.v4.view.ViewPager pager = home.findViewById(R.id.home_viewpager);
		GridView lastPage = (GridView) pager.getChildAt(pager.getChildCount() - 1);
		View marketCell = lastPage.getChildAt(lastPage.getChildCount() - 1);
		// The market cell's name label is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, marketCell.findViewById(R.id.applist_item_text).getVisibility());
		marketCell.findViewById(R.id.applist_item_imglayout).performClick();
		AppMarketActivity marketScreen = open(nextStarted());
		ListView list = marketScreen.findViewById(R.id.appmarket_listview);
		waitFor("the market's apps", () -> list.getChildCount() == 3);
		list.getChildAt(0).findViewById(R.id.appmarket_item_btn).performClick();
		// The first market entry adds a web app, which shows up at once as the "成绩" tile on home.
		waitFor("the web app on home", () -> HomeTest.tile(home.getWindow().getDecorView(), "成绩") != null);
		list.getChildAt(2).findViewById(R.id.appmarket_item_btn).performClick();
		waitFor("the offline app downloaded onto home", () -> {
			View tile = HomeTest.tile(home.getWindow().getDecorView(), "校园导览");
			// The third entry is downloaded. The tile counts as installed once its update badge is
			// GONE, the archive is unpacked under JS_ZIP_PATH, and the button reads
			// appmarket_added.
			return tile != null && tile.findViewById(R.id.applist_item_update).getVisibility() == View.GONE;
		});
		assertTrue(new File(MyConstant.JS_ZIP_PATH, "tour/index.html").isFile());
		assertEquals(app.getString(R.string.appmarket_added), ((Button) list.getChildAt(2).findViewById(R.id.appmarket_item_btn)).getText());

		// closed with two quick taps, the market lets its receiver go once
		marketScreen.findViewById(R.id.title_leftbtn).performClick();
		marketScreen.findViewById(R.id.title_leftbtn).performClick();
	}
}
