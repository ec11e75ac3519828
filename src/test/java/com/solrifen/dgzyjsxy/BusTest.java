/*
 * Drives the shuttle-bus screens under Robolectric. Each test reaches BusMainActivity from the
 * home tile labelled "班车", or opens it directly, and then polls the views until the data arrives.
 * The period buttons refill one list of lines. A line row starts the route screen, where the
 * departure spinner picks which stops are shown. The title's right button starts the guide page.
 */
package com.solrifen.dgzyjsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.app.bus.BusMainActivity;
import com.solrifen.dgzyjsxy.app.bus.CarshowActivity;
import com.solrifen.dgzyjsxy.app.bus.ShuttleRouteActivity;
import com.solrifen.dgzyjsxy.ui.HomeActivity;

import org.junit.Test;

import java.util.Map;

/** The shuttle bus: lines by period, a line's route, the bus guide. */
public class BusTest extends AppHarness {

	/**
	 * Waits for the tile first because home fills its tiles after it starts. The lookup runs twice
	 * since the first call only serves as the condition.
	 */
	private BusMainActivity busFromTile() {
		HomeActivity home = (HomeActivity) startToHome();
		waitFor("the tiles", () -> HomeTest.tile(home.getWindow().getDecorView(), "班车") != null);
		HomeTest.tile(home.getWindow().getDecorView(), "班车").performClick();
		return open(nextStarted());
	}

	/**
	 * Joins a row's line name and start time with one space. getChildAt counts shown children, so
	 * position 0 is the first row on screen.
	 */
	private static String row(ListView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.shuttle_line_name)).getText() + " "
				+ ((TextView) list.getChildAt(position).findViewById(R.id.startTime)).getText();
	}

	@Test
	public void eachPeriodShowsItsLines() {
		BusMainActivity bus = busFromTile();
		ListView lines = bus.findViewById(R.id.shuttle_perview_lv);
		// The morning period shows first, with two lines.
		waitFor("the morning lines", () -> lines.getChildCount() == 2);
		assertEquals("1号线 07:10", row(lines, 0));
		// The second morning line's station text carries the weekend note.
		assertTrue(((TextView) lines.getChildAt(1).findViewById(R.id.shuttle_stations)).getText().toString().contains("周末停开"));
		bus.findViewById(R.id.shuttle_afternoon).performClick();
		waitFor("the afternoon line", () -> lines.getChildCount() == 1 && row(lines, 0).equals("1号线 12:10"));
		bus.findViewById(R.id.shuttle_night).performClick();
		waitFor("the evening line", () -> lines.getChildCount() == 1 && row(lines, 0).equals("夜班车 21:30"));
	}

	@Test
	public void aLineOpensItsDeparturesAndTheStopsOfTheChosenOne() {
		BusMainActivity bus = busFromTile();
		ListView lines = bus.findViewById(R.id.shuttle_perview_lv);
		waitFor("the morning lines", () -> lines.getChildCount() == 2);
		// Position 0 and id 0 are what a touch on the first row would give.
		lines.performItemClick(lines.getChildAt(0), 0, 0);
		ShuttleRouteActivity route = open(nextStarted());
		Spinner times = route.findViewById(R.id.shuttle_route_times);
		ListView stops = route.findViewById(R.id.shuttle_route_stops);
		// Polls both adapters because they fill after the route screen starts: two departures, and
		// three stops for the first departure.
		waitFor("the departures and stops", () -> times.getAdapter() != null && times.getAdapter().getCount() == 2
				&& stops.getAdapter() != null && stops.getAdapter().getCount() == 3);
		assertEquals("07:18", ((Map<?, ?>) stops.getAdapter().getItem(1)).get("time"));
		// Choosing the second departure must refill the stops, so the third stop's time is polled
		// rather than read once.
		times.setSelection(1);
		waitFor("the stops of 07:40", () -> "08:00".equals(((Map<?, ?>) stops.getAdapter().getItem(2)).get("time")));
	}

	@Test
	public void theGuideShowsItsPageWhosePhoneLinkOpensTheDialer() {
		BusMainActivity bus = busFromTile();
		bus.findViewById(R.id.title_rightbtn).performClick();
		CarshowActivity guide = open(nextStarted());
		WebView page = guide.findViewById(R.id.webView1);
		waitFor("the guide", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("tel:076922861234"));
		// Calls the page's WebViewClient as the web view would for a tapped link. The client must
		// start a dial intent for the number instead of loading it.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:076922861234");
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:076922861234", dial.getDataString());
	}

	@Test
	public void withoutNetworkTheReloadImageShowsAndReloadsOnceItIsBack() {
		// The network goes off before the screen opens, so the error layout is checked at once,
		// without polling.
		network(false);
		BusMainActivity bus = open(new Intent(app, BusMainActivity.class));
		View reload = bus.findViewById(R.id.network_error_layout_img);
		assertEquals(View.VISIBLE, bus.findViewById(R.id.network_error_layout).getVisibility());
		network(true);
		// With the network back, the reload image retries and the two morning lines appear.
		reload.performClick();
		ListView lines = bus.findViewById(R.id.shuttle_perview_lv);
		waitFor("the lines", () -> lines.getChildCount() == 2);
	}
}
