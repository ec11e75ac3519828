/*
 * Exercises the news screen opened from the home tile: the sliding column menu, item lists with
 * slides, paging by pulling, the detail screen and offline reading. The pull list is taken as the
 * first child of news_content_layout, and items counts adapter rows minus header and footer views
 * so it equals news entries. Pages hold 10 items and the tested column ends at 25, so two pull-ups
 * reach the end and a third reports 没有更多数据, while a pull-down returns to the first 10. The offline
 * test relies on what its own online pulls and opened detail left in storage once the server is
 * stopped.
 */
package com.solrifen.dgzyjsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrifen.dgzyjsxy.app.news.NewsActivity;
import com.solrifen.dgzyjsxy.app.news.NewsDetailActivity;
import com.solrifen.dgzyjsxy.app.news.common.HeaderViewPager;
import com.solrifen.dgzyjsxy.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** News: columns, lists, slides, paging, detail and offline reading. */
public class NewsTest extends AppHarness {

	/**
	 * Returns the activity the 新闻 tile starts; the tile is fetched again after the wait because
	 * the lambda only checks that it exists.
	 */
	private NewsActivity openNews() {
		HomeActivity home = (HomeActivity) startToHome();
		waitFor("the tiles", () -> HomeTest.tile(home.getWindow().getDecorView(), "新闻") != null);
		HomeTest.tile(home.getWindow().getDecorView(), "新闻").performClick();
		return open(nextStarted());
	}

	/**
	 * Found as the first child of news_content_layout rather than by id; package-private so other
	 * tests can reuse it.
	 */
	static PullToRefreshListView list(NewsActivity news) {
		return (PullToRefreshListView) ((ViewGroup) news.findViewById(R.id.news_content_layout)).getChildAt(0);
	}

	private static int items(NewsActivity news) {
		ListView list = list(news).getRefreshableView();
		// Header and footer rows are subtracted so only news entries count: for example, 12
		// adapter rows with one header and one footer give 10.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void waitForItems(NewsActivity news, int count) {
		// The layout must be visible and hold a child before items runs, since items reads child
		// 0's adapter.
		waitFor(count + " items", () -> news.findViewById(R.id.news_content_layout).getVisibility() == View.VISIBLE
				&& ((ViewGroup) news.findViewById(R.id.news_content_layout)).getChildCount() > 0 && items(news) == count);
	}

	/** The row of the list showing that title. */
	static View row(ListView list, String title) {
		// Only rows currently laid out as children are searched, so a title scrolled out of view
		// gives null.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView titleTV = list.getChildAt(i).findViewById(R.id.type2_adapter_title);
			if (titleTV != null && title.contentEquals(titleTV.getText())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void theMenuListsTheServersColumnsAndATappedOneLoadsAndCloses() {
		NewsActivity news = openNews();
		LinearLayout menu = news.findViewById(R.id.behind_list_show);
		// Waits for the three columns; the first column loads by default with 10 items under the
		// title 校园要闻.
		waitFor("the columns", () -> menu.getChildCount() == 3);
		waitForItems(news, 10);
		assertEquals("校园要闻", ((TextView) news.findViewById(R.id.news_title)).getText().toString());
		news.findViewById(R.id.Linear_above_toHome).performClick();
		// This button opens the sliding menu.
		assertTrue(news.getSlidingMenu().isMenuShowing());
		menu.getChildAt(1).performClick();
		// Choosing a column closes the menu at once, before its items arrive.
		assertTrue(!news.getSlidingMenu().isMenuShowing());
		waitFor("the second column", () -> "通知公告".contentEquals(((TextView) news.findViewById(R.id.news_title)).getText()));
		waitForItems(news, 10);
		// news_menu_titlebtn finishes the news screen.
		news.findViewById(R.id.news_menu_titlebtn).performClick();
		assertTrue(news.isFinishing());
	}

	@Test
	public void aColumnShowsItsTurningSlidesAndItemsInTheirReadColour() {
		NewsActivity news = openNews();
		waitForItems(news, 10);
		HeaderViewPager slides = news.findViewById(R.id.news_headerlayout_viewpager);
		// Two slides; the header title follows the current page, and the page turns by itself to
		// 1, titled 校园秋色.
		assertEquals(2, slides.getAdapter().getCount());
		assertEquals("新学期开学", ((TextView) news.findViewById(R.id.news_headerlayout_title)).getText().toString());
		waitFor("the next slide", () -> slides.getCurrentItem() == 1);
		assertEquals("校园秋色", ((TextView) news.findViewById(R.id.news_headerlayout_title)).getText().toString());

		ListView list = list(news).getRefreshableView();
		View row = row(list, "要闻：学术讲座");
		TextView title = row.findViewById(R.id.type2_adapter_title);
		// An unopened item shows the news_unread colour. After its detail opens, the row is looked
		// up again, since the list may rebind its views, and it must show news_read.
		assertEquals(app.getResources().getColor(R.color.news_unread), title.getCurrentTextColor());
		row.performClick();
		NewsDetailActivity detail = open(nextStarted());
		waitFor("the detail", () -> "要闻：学术讲座".contentEquals(((TextView) detail.findViewById(R.id.news_detail_newstitle)).getText()));
		// The detail body is loaded into the WebView through loadDataWithBaseURL, so that call's
		// data is searched for the article text.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.news_detail_webview)).getLastLoadDataWithBaseURL().data.contains("关于学术讲座的消息"));
		waitFor("the read colour", () -> app.getResources().getColor(R.color.news_read)
				== ((TextView) row(list, "要闻：学术讲座").findViewById(R.id.type2_adapter_title)).getCurrentTextColor());
	}

	@Test
	public void pullingUpLoadsThePagesThenSaysThereIsNoMoreAndPullingDownRefreshes() {
		NewsActivity news = openNews();
		waitForItems(news, 10);
		// Each pull up loads one more page: 10, then 20, then 25, where the column ends.
		pull(list(news), true);
		waitForItems(news, 20);
		pull(list(news), true);
		waitForItems(news, 25);
		pull(list(news), true);
		// A third pull up at 25 loads nothing and toasts 没有更多数据, leaving the count unchanged.
		waitFor("the end", () -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(25, items(news));
		// A pull down reloads from the first page, so the list drops back to 10.
		pull(list(news), false);
		waitForItems(news, 10);
	}

	@Test
	public void aPullDownWithoutNetworkSaysSoAndEndsTheRefresh() {
		NewsActivity news = openNews();
		waitForItems(news, 10);
		network(false);
		// With the network off, the pull down must toast 网络不可用 and leave the refreshing state,
		// which the assertion checks.
		pull(list(news), false);
		waitFor("the toast", () -> "网络不可用".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(list(news).isRefreshing());
	}

	@Test
	public void aClosedNewsScreenTurnsNoMoreSlides() {
		HomeActivity home = (HomeActivity) startToHome();
		waitFor("the tiles", () -> HomeTest.tile(home.getWindow().getDecorView(), "新闻") != null);
		HomeTest.tile(home.getWindow().getDecorView(), "新闻").performClick();
		// Built through a controller rather than open, so the test can drive pause, stop and
		// destroy itself.
		ActivityController<? extends Activity> controller = build(nextStarted()).setup().visible();
		NewsActivity news = (NewsActivity) controller.get();
		waitForItems(news, 10);
		HeaderViewPager slides = news.findViewById(R.id.news_headerlayout_viewpager);
		// The screen is finished first, then taken through the rest of its lifecycle, as when a
		// user leaves it.
		news.findViewById(R.id.news_menu_titlebtn).performClick();
		controller.pause().stop().destroy();
		int page = slides.getCurrentItem();
		boolean[] turned = {false};
		long end = System.currentTimeMillis() + 3500;
		// Ends at the first page change or once 3500 ms have passed; the |= keeps a change true
		// once seen, so the assertion can read it.
		waitFor("a tick's time", () -> (turned[0] |= slides.getCurrentItem() != page) || System.currentTimeMillis() > end);
		// No turn within that time means the slides stopped along with the screen.
		assertFalse(turned[0]);
	}

	@Test
	public void aWebColumnShowsItsAddress() {
		NewsActivity news = openNews();
		LinearLayout menu = news.findViewById(R.id.behind_list_show);
		waitFor("the columns", () -> menu.getChildCount() == 3);
		menu.getChildAt(2).performClick();
		assertEquals(View.VISIBLE, news.findViewById(R.id.news_webView_layout).getVisibility());
		// The third column is a web column: the WebView layout shows and loads web/home.html from
		// the test server.
		assertEquals(server.url() + "web/home.html", shadowOf((WebView) news.findViewById(R.id.news_webView)).getLastLoadedUrl());
	}

	@Test
	public void offlineTheColumnsListsAndReadDetailsComeFromTheDatabase() {
		// The online half fills storage: two more pages of the first column, a refresh, and one
		// opened detail.
		NewsActivity news = openNews();
		waitForItems(news, 10);
		pull(list(news), true);
		waitForItems(news, 20);
		pull(list(news), true);
		waitForItems(news, 25);
		pull(list(news), false);
		waitForItems(news, 10);
		row(list(news).getRefreshableView(), "要闻：学术讲座").performClick();
		NewsDetailActivity detail = open(nextStarted());
		waitFor("the detail", () -> "要闻：学术讲座".contentEquals(((TextView) detail.findViewById(R.id.news_detail_newstitle)).getText()));

		// Network off and server stopped, so everything the new screen shows must come from the
		// database.
		network(false);
		server.stop();
		NewsActivity offline = open(new Intent("com.solrifen.dgzyjsxy.action.NewsActivity"));
		waitFor("the stored columns", () -> ((LinearLayout) offline.findViewById(R.id.behind_list_show)).getChildCount() == 3);
		// The stored first column starts at 20 items; a pull up reaches the stored 25, and one
		// more gives the same 没有更多数据 as online.
		waitForItems(offline, 20);
		pull(list(offline), true);
		waitForItems(offline, 25);
		pull(list(offline), true);
		waitFor("the end", () -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// Reopened with the same url extra as the detail opened online, so the stored copy of that
		// article must be what is shown.
		NewsDetailActivity stored = open(new Intent(app, NewsDetailActivity.class)
				.putExtra("newsTitle", "要闻：学术讲座").putExtra("url", detail.getIntent().getStringExtra("url")));
		waitFor("the stored detail", () -> "要闻：学术讲座".contentEquals(((TextView) stored.findViewById(R.id.news_detail_newstitle)).getText()));
	}
}
