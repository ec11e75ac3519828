/*
 * Covers the scenery photo section opened from the home tile: the photo waterfall, area and
 * category filters, the hot tab, the photo viewer with likes, reports and deletion, my photos, the
 * place map, and the upload and gallery screens. A guest gets a SceneActivity directly, while
 * after saveLogin the tile starts a TabActivity whose tab intents the tests open themselves.
 * Photos are reached through firstCell, which walks fixed child positions of the waterfall; the
 * first page holds 6 photos. The viewer started from a cell is where likes, reports, deletion and
 * the map are reached.
 */
package com.solrifen.dgzyjsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.solrifen.dgzyjsxy.app.scene.SceneActivity;
import com.solrifen.dgzyjsxy.app.scene.SceneMapActivity;
import com.solrifen.dgzyjsxy.app.scene.SceneMyPhotoActivity;
import com.solrifen.dgzyjsxy.app.scene.ScenePagerActivity;
import com.solrifen.dgzyjsxy.app.scene.domain.SceneCameraImgEntity;
import com.solrifen.dgzyjsxy.ui.HomeActivity;
import com.solrifen.dgzyjsxy.ui.widget.multi.WaterfallListView;
import com.solrifen.dgzyjsxy.ui.widget.wheeltext.WheelStringView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/** Scenery photos: waterfall, filters, hot photos, viewer, likes, reports, my photos, map. */
public class SceneTest extends AppHarness {

	/**
	 * Returns whatever the 校园风光 tile starts: a SceneActivity for a guest and a TabActivity when
	 * logged in, so callers cast it.
	 */
	private Activity sceneFromTile() {
		HomeActivity home = (HomeActivity) startToHome();
		waitFor("the tiles", () -> HomeTest.tile(home.getWindow().getDecorView(), "校园风光") != null);
		HomeTest.tile(home.getWindow().getDecorView(), "校园风光").performClick();
		return open(nextStarted());
	}

	private static int photos(WaterfallListView waterfall) {
		return waterfall.getAdapter().getCount();
	}

	/** The first photo's cell of the waterfall's first column (the second photo heads the second). */
	static View firstCell(WaterfallListView waterfall, int column) {
		// The waterfall's first child holds a header group at index 0, where my photos shows its
		// count, and the column container at 1. Each column's child 0 is its top cell.
		ViewGroup columns = (ViewGroup) ((ViewGroup) waterfall.getChildAt(0)).getChildAt(1);
		return ((ViewGroup) columns.getChildAt(column)).getChildAt(0);
	}

	private SceneActivity guestScenery() {
		SceneActivity scene = (SceneActivity) sceneFromTile();
		WaterfallListView waterfall = scene.findViewById(R.id.scene_main_cameraimg_waterfall);
		// A guest's first page is 6 photos.
		waitFor("the first page", () -> photos(waterfall) == 6);
		return scene;
	}

	@Test
	public void aGuestSeesTheWaterfallPageByPage() {
		SceneActivity scene = guestScenery();
		WaterfallListView waterfall = scene.findViewById(R.id.scene_main_cameraimg_waterfall);
		// Scrolling far past the bottom asks for the next page; 12 means a second page of 6
		// arrived.
		waterfall.scrollTo(0, 100000);
		waitFor("the second page", () -> photos(waterfall) == 12);
	}

	@Test
	public void pickingAnAreaAndACategoryShowsOnlyThosePhotos() {
		SceneActivity scene = guestScenery();
		scene.findViewById(R.id.school_zone).performClick();
		// Index 1 on each wheel picks 南校区 and 建筑, as the loop below confirms for each photo.
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelStringView) picker.findViewById(R.id.zone)).setCurrentItem(1);
		((WheelStringView) picker.findViewById(R.id.action)).setCurrentItem(1);
		picker.findViewById(R.id.btn_datetime_sure).performClick();
		WaterfallListView waterfall = scene.findViewById(R.id.scene_main_cameraimg_waterfall);
		// 南校区 and 建筑: p1 and p7
		waitFor("the filtered photos", () -> photos(waterfall) == 2);
		for (int i = 0; i < 2; i++) {
			SceneCameraImgEntity photo = (SceneCameraImgEntity) waterfall.getAdapter().getItem(i);
			assertEquals("南校区", photo.getCampusName());
			assertEquals("建筑", photo.getTypeName());
		}
	}

	@Test
	public void theHotTabOrdersByLikes() {
		SceneActivity scene = guestScenery();
		scene.findViewById(R.id.scene_main_title_hotimg).performClick();
		ListView hot = scene.findViewById(R.id.scene_main_hotimg_listview);
		waitFor("the hot photos", () -> hot.getAdapter().getCount() >= 6);
		// Starting at Integer.MAX_VALUE lets the first count pass; each later count must not
		// exceed the one before, so ties are allowed.
		int previous = Integer.MAX_VALUE;
		for (int i = 0; i < 6; i++) {
			// The like count is held as a string, so it is parsed before comparing.
			int likes = Integer.parseInt(((SceneCameraImgEntity) hot.getAdapter().getItem(i)).getZan());
			assertTrue(likes <= previous);
			previous = likes;
		}
	}

	@Test
	public void aLikeRaisesTheCountInTheViewerAndTheList() {
		SceneActivity scene = guestScenery();
		WaterfallListView waterfall = scene.findViewById(R.id.scene_main_cameraimg_waterfall);
		SceneCameraImgEntity first = (SceneCameraImgEntity) waterfall.getAdapter().getItem(0);
		int likes = Integer.parseInt(first.getZan());
		// The viewer shows the same count as the list entry. A like must raise both the viewer's
		// count and the waterfall's adapter item by one, without reloading.
		firstCell(waterfall, 0).performClick();
		ScenePagerActivity viewer = open(nextStarted());
		assertEquals(String.valueOf(likes), ((TextView) viewer.findViewById(R.id.scene_pager_zannumber)).getText().toString());
		viewer.findViewById(R.id.scene_pager_zanbtn).performClick();
		waitFor("the new count", () -> String.valueOf(likes + 1).contentEquals(((TextView) viewer.findViewById(R.id.scene_pager_zannumber)).getText()));
		waitFor("the list told", () -> String.valueOf(likes + 1).equals(((SceneCameraImgEntity) waterfall.getAdapter().getItem(0)).getZan()));
	}

	@Test
	public void aReportIsAcceptedOnceThenRefused() {
		saveLogin("zhangsan", "123456");
		Activity tabs = sceneFromTile();
		// Logged in, the tile starts tabs, so the current tab's intent is opened directly to get
		// its SceneActivity.
		SceneActivity scene = open(shadowOf(shadowOf(((TabActivity) tabs).getTabHost()).getCurrentTabSpec()).getContentAsIntent());
		WaterfallListView waterfall = scene.findViewById(R.id.scene_main_cameraimg_waterfall);
		waitFor("the first page", () -> photos(waterfall) == 6);
		// the second photo is lisi's
		firstCell(waterfall, 1).performClick();
		ScenePagerActivity viewer = open(nextStarted());
		// scene_right opens a dialog of actions for the photo; for another user's photo, the jubao
		// button reports it.
		viewer.findViewById(R.id.scene_right).performClick();
		Dialog more = ShadowDialog.getLatestDialog();
		assertEquals("李四", ((TextView) more.findViewById(R.id.scene_pager_title_name)).getText().toString());
		// Reporting counts as allowed when the button's background was created from
		// custom_dialog_btn; the null check covers a background not yet set.
		waitFor("reporting allowed", () -> more.findViewById(R.id.scene_pager_title_jubao).getBackground() != null
				&& shadowOf(more.findViewById(R.id.scene_pager_title_jubao).getBackground()).getCreatedFromResId() == R.drawable.custom_dialog_btn);
		more.findViewById(R.id.scene_pager_title_jubao).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_surebtn).performClick();
		// The confirm dialog's sure button sends the report, and success shows the
		// SceneMyPhoto_report_success toast.
		waitFor("the report accepted", () -> app.getString(R.string.SceneMyPhoto_report_success).equals(ShadowToast.getTextOfLatestToast()));

		viewer.findViewById(R.id.scene_right).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		// Opened again for the same photo, the report button no longer takes clicks.
		waitFor("reporting refused", () -> !again.findViewById(R.id.scene_pager_title_jubao).isClickable());
	}

	@Test
	public void aUserSeesAndDeletesTheirOwnPhotosInTheTabs() {
		saveLogin("zhangsan", "123456");
		TabActivity tabs = (TabActivity) sceneFromTile();
		ShadowTabHost tabHost = shadowOf(tabs.getTabHost());
		SceneMyPhotoActivity mine = open(shadowOf(tabHost.getSpecByTag("myPhotoTab")).getContentAsIntent());
		WaterfallListView waterfall = mine.findViewById(R.id.scene_myphoto_cameraimg_waterfall);
		waitFor("my photos", () -> photos(waterfall) == 6);
		// The count text sits at child 1 of the waterfall's header group and reads 已拍 6 张.
		TextView count = (TextView) ((ViewGroup) ((ViewGroup) waterfall.getChildAt(0)).getChildAt(0)).getChildAt(1);
		assertEquals("已拍 6 张", count.getText().toString());
		firstCell(waterfall, 0).performClick();
		ScenePagerActivity viewer = open(nextStarted());
		viewer.findViewById(R.id.scene_right).performClick();
		// On one's own photo the same jubao button deletes it once confirmed.
		ShadowDialog.getLatestDialog().findViewById(R.id.scene_pager_title_jubao).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_surebtn).performClick();
		// The waterfall and the count text both drop by one without reopening the tab.
		waitFor("the photo gone from the list", () -> photos(waterfall) == 5);
		assertEquals("已拍 5 张", count.getText().toString());
	}

	@Test
	public void aPhotoWithAPlaceOpensTheMapThere() {
		SceneActivity scene = guestScenery();
		WaterfallListView waterfall = scene.findViewById(R.id.scene_main_cameraimg_waterfall);
		// p1 has a place
		firstCell(waterfall, 0).performClick();
		ScenePagerActivity viewer = open(nextStarted());
		// The position row opens the map centred at latitude 23.04° (23040000 in millionths), with
		// one marker for the photo.
		viewer.findViewById(R.id.scene_pager_positionlayout).performClick();
		SceneMapActivity map = open(nextStarted());
		MapView mapView = map.findViewById(R.id.baidu_map_view);
		assertEquals(23040000, mapView.getController().getCenter().getLatitudeE6());
		assertEquals(1, ((ItemizedOverlay<?>) mapView.getOverlays().get(0)).getAllItem().size());
	}

	@Test
	public void theUploadScreenOpensByItsActionAndTheGalleryByItsClass() throws Exception {
		// A 30×40 PNG is written to the cache directory and passed as photoPath, so the upload
		// screen's image can be checked for width 30.
		java.io.File picture = new java.io.File(app.getCacheDir(), "taken.png");
		android.graphics.Bitmap.createBitmap(30, 40, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(picture));
		Activity upload = open(new Intent("com.solrifen.dgzyjsxy.action.UploadPhotoActivity").putExtra("photoPath", picture.getPath()));
		assertEquals(30, ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView)
				upload.findViewById(R.id.uploadphoto_img)).getDrawable()).getBitmap().getWidth());
		// Pressing the title's right button straight away gives the UploadPhoto_release_picture
		// toast.
		upload.findViewById(R.id.title_rightbtn).performClick();
		assertEquals(app.getString(R.string.UploadPhoto_release_picture), ShadowToast.getTextOfLatestToast());
		// The gallery takes the picture's path in the images extra; its drawable appears only
		// after loading, hence the wait.
		Activity gallery = open(new Intent(app, com.solrifen.dgzyjsxy.app.scene.SceneGalleryActivity.class)
				.putExtra("images", "upload/scene/p1.png"));
		android.widget.ImageView shown = gallery.findViewById(R.id.showimg_gallery_image_view);
		waitFor("the picture", () -> shown.getDrawable() != null);

		// a camera photo, far larger than the screen, is shown at no more than the screen's size
		android.graphics.Bitmap.createBitmap(2000, 1500, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(picture));
		// The same path now holds a 2000×1500 picture, so a shown width of at most 1000 means it
		// was scaled to half its width or less.
		Activity photo = open(new Intent("com.solrifen.dgzyjsxy.action.UploadPhotoActivity").putExtra("photoPath", picture.getPath()));
		assertTrue(((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView)
				photo.findViewById(R.id.uploadphoto_img)).getDrawable()).getBitmap().getWidth() <= 1000);
	}
}
