/*
 * Drives the campus map screen from the home screen's tile: each test opens the map, picks the
 * first campus button, then checks markers, popups, search and the detail screen they start.
 * mapFromTile must come before chooseSouth, because the campus buttons exist only once the map
 * screen is open and the overlay fills only after a campus is chosen. Each test reads the
 * MapView's first overlay as the campus's buildings. It hits a marker, then its popup, by pixel
 * position.
 */
package com.solrifen.dgzyjsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.solrifen.dgzyjsxy.app.campusmap.CampusDetailActivity;
import com.solrifen.dgzyjsxy.app.campusmap.CampusmapActivity;
import com.solrifen.dgzyjsxy.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The campus map: campuses, buildings on the map, search, building detail. */
public class MapTest extends AppHarness {

	/**
	 * Opens the map as a user would, through the tile labelled 地图. The tile is looked up again
	 * after the wait because the wait's lambda keeps no reference to it. Returns only once the
	 * campus layout holds two buttons, which later tests index as 0 and 1.
	 */
	private CampusmapActivity mapFromTile() {
		HomeActivity home = (HomeActivity) startToHome();
		waitFor("the tiles", () -> HomeTest.tile(home.getWindow().getDecorView(), "地图") != null);
		HomeTest.tile(home.getWindow().getDecorView(), "地图").performClick();
		CampusmapActivity map = open(nextStarted());
		ViewGroup schools = map.findViewById(R.id.campusmap_schoollayout);
		waitFor("the campuses", () -> schools.getChildCount() == 2);
		return map;
	}

	/**
	 * Checks the first button's label before clicking, so a reordered campus list fails here
	 * rather than in a later building assertion. Returns once the MapView has at least one
	 * overlay, which callers read as that campus's buildings.
	 */
	private static void chooseSouth(CampusmapActivity map) {
		ViewGroup schools = map.findViewById(R.id.campusmap_schoollayout);
		assertEquals("南校区", ((TextView) schools.getChildAt(0)).getText().toString());
		schools.getChildAt(0).performClick();
		MapView mapView = map.findViewById(R.id.campusmap_mapview);
		waitFor("the buildings", () -> !mapView.getOverlays().isEmpty());
	}

	/** A finger put down on that point of the map and lifted. */
	private static void tap(MapView mapView, int x, int y) {
		drag(mapView, x, y, 0);
	}

	/**
	 * The name on the detail screen is the sign that the building's data reached it.
	 */
	private static String detailName(CampusDetailActivity detail) {
		return ((TextView) detail.findViewById(R.id.campusmap_detail_name)).getText().toString();
	}

	@Test
	public void aCampusPutsItsBuildingsOnTheMapAndAMarkersPopupOpensTheDetail() {
		CampusmapActivity map = mapFromTile();
		chooseSouth(map);
		MapView mapView = map.findViewById(R.id.campusmap_mapview);
		// 23040000 is a latitude in millionths of a degree, 23.04°, the centre the south campus
		// sets.
		assertEquals(23040000, mapView.getController().getCenter().getLatitudeE6());
		// The first overlay holds the campus's buildings: four for 南校区, with 图书馆 first, as the
		// final wait confirms.
		java.util.List<?> buildings = ((ItemizedOverlay<?>) mapView.getOverlays().get(0)).getAllItem();
		assertEquals(4, buildings.size());
		OverlayItem library = (OverlayItem) buildings.get(0);
		// toPixels projects the marker's geographic point to screen pixels, so the tap hits it
		// wherever the map is centred.
		Point marker = mapView.toPixels(library.getPoint());
		// Tapping the marker only shows its popup; only the tap on the popup starts the detail
		// screen.
		tap(mapView, marker.x, marker.y);
		// the popup stands above its marker
		tap(mapView, marker.x, marker.y - 60);
		CampusDetailActivity detail = open(nextStarted());
		waitFor("the building", () -> "图书馆".equals(detailName(detail)));
	}

	@Test
	public void anotherCampusDropsTheLastOnesResultsAndPopup() {
		CampusmapActivity map = mapFromTile();
		chooseSouth(map);
		MapView mapView = map.findViewById(R.id.campusmap_mapview);
		// The south overlay is kept by reference so the campus switch can be detected by the
		// overlay object changing, not its content.
		Object south = mapView.getOverlays().get(0);
		OverlayItem library = (OverlayItem) ((ItemizedOverlay<?>) south).getAllItem().get(0);
		Point marker = mapView.toPixels(library.getPoint());
		// Leaves an open popup and a visible result list, both of which the campus switch below
		// must clear.
		tap(mapView, marker.x, marker.y);
		((EditText) map.findViewById(R.id.campusmap_search_edit)).setText("图书");
		map.findViewById(R.id.campusmap_search_btn).performClick();
		ListView results = map.findViewById(R.id.campusmap_search_list);
		waitFor("the results", () -> results.getVisibility() == View.VISIBLE);

		((ViewGroup) map.findViewById(R.id.campusmap_schoollayout)).getChildAt(1).performClick();
		// A different object at index 0 means the other campus's buildings replaced the south's.
		waitFor("the north campus", () -> mapView.getOverlays().get(0) != south);
		assertEquals(View.GONE, results.getVisibility());
		// where the library's popup stood, nothing opens
		Point popup = mapView.toPixels(library.getPoint());
		tap(mapView, popup.x, popup.y - 60);
		// No activity was started, so the old popup no longer answers taps.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aSearchListsTheMatchingBuildingsOfTheCampusAndOpensOne() {
		CampusmapActivity map = mapFromTile();
		chooseSouth(map);
		// With the search box still empty, the button only shows the Campusmap_search_empty toast.
		map.findViewById(R.id.campusmap_search_btn).performClick();
		assertEquals(map.getString(R.string.Campusmap_search_empty), ShadowToast.getTextOfLatestToast());
		((EditText) map.findViewById(R.id.campusmap_search_edit)).setText("图书");
		map.findViewById(R.id.campusmap_search_btn).performClick();
		ListView results = map.findViewById(R.id.campusmap_search_list);
		// the north campus's 图书分馆 is not listed
		waitFor("the results", () -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
		// Clicks result 0 with no row view, firing the list's item click handling directly.
		results.performItemClick(null, 0, 0);
		CampusDetailActivity detail = open(nextStarted());
		waitFor("the building", () -> "图书馆".equals(detailName(detail)));
	}
}
