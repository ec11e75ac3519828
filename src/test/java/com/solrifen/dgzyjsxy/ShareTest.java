/*
 * Tests sharing: binding share accounts in the share settings screen, binding from the share
 * drawers of a photo viewer and a news detail, and sending from the compose screen. A binding is
 * checked against the server by first calling signOutOfShareSdk and then reopening a screen, so
 * any bound state shown afterwards has to come from the server. Bound and unbound states are read
 * either as state texts in settings or as the drawable resource behind each drawer button.
 */
package com.solrifen.dgzyjsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.AbstractWeibo;

import com.solrifen.dgzyjsxy.app.news.NewsActivity;
import com.solrifen.dgzyjsxy.app.news.NewsDetailActivity;
import com.solrifen.dgzyjsxy.app.scene.SceneActivity;
import com.solrifen.dgzyjsxy.app.scene.ScenePagerActivity;
import com.solrifen.dgzyjsxy.ui.HomeActivity;
import com.solrifen.dgzyjsxy.ui.ShareSendActivity;
import com.solrifen.dgzyjsxy.ui.ShareSettingActivity;
import com.solrifen.dgzyjsxy.ui.widget.multi.WaterfallListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sharing: the share accounts in settings, the share drawers of photos and news, the compose screen. */
public class ShareTest extends AppHarness {

	/**
	 * State labels in settings, in the order sina, tencent, renren, wechat; indexes 0 and 3 are
	 * used below.
	 */
	private static final int[] STATES = {R.id.share_setting_sina_state, R.id.share_setting_tencent_state,
			R.id.share_setting_renren_state, R.id.share_setting_wechat_state};

	/**
	 * Logs in, waits until home shows the named tile, taps it and opens the screen it starts.
	 */
	private Activity tileOfHome(String name) {
		saveLogin("zhangsan", "123456");
		HomeActivity home = (HomeActivity) startToHome();
		waitFor("the tiles", () -> HomeTest.tile(home.getWindow().getDecorView(), name) != null);
		HomeTest.tile(home.getWindow().getDecorView(), name).performClick();
		return open(nextStarted());
	}

	/**
	 * Logs in, then goes home to settings to share settings, opening each started intent in turn.
	 */
	private ShareSettingActivity shareSettings() {
		saveLogin("zhangsan", "123456");
		HomeActivity home = (HomeActivity) startToHome();
		home.findViewById(R.id.home_setting_btnlayout).performClick();
		Activity settings = open(nextStarted());
		settings.findViewById(R.id.setting_share_layout).performClick();
		return open(nextStarted());
	}

	private static String state(Activity shareSettings, int id) {
		return ((TextView) shareSettings.findViewById(id)).getText().toString();
	}

	private static int background(View view) {
		// Uses the Robolectric shadow to get the resource id the background was created from. This
		// lets a test compare it with a gray (unbound) or a bangding (bound) drawable.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void shareSettingsBindAndUnbindAnAccountOnTheServer() {
		ShareSettingActivity settings = shareSettings();
		// Once the wechat label reads unbound, the account list counts as loaded, and then all
		// four labels are checked.
		waitFor("the accounts", () -> "未绑定".equals(state(settings, STATES[3])));
		for (int id : STATES) {
			assertEquals("未绑定", state(settings, id));
		}
		settings.findViewById(R.id.share_setting_sina).performClick();
		waitFor("bound", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已绑定", state(settings, STATES[0]));
		settings.finish();

		// With the SDK's local tokens gone, the bound label on the next opening can only come from
		// the server.
		signOutOfShareSdk();
		ShareSettingActivity again = shareSettings();
		waitFor("the server's binding", () -> "已绑定".equals(state(again, STATES[0])));
		assertEquals("未绑定", state(again, STATES[1]));
		again.findViewById(R.id.share_setting_sina).performClick();
		waitFor("unbound", () -> "已解除绑定".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("未绑定", state(again, STATES[0]));
		again.finish();

		ShareSettingActivity third = shareSettings();
		// The third opening must show sina unbound on the server's word, and the SDK's SinaWeibo
		// account must no longer be valid.
		waitFor("the server's unbinding", () -> "未绑定".equals(state(third, STATES[0])) && !AbstractWeibo.getWeibo(app, "SinaWeibo").isValid());
	}

	@Test
	public void aBindingTheServerRefusesIsReportedAsFailed() {
		ShareSettingActivity settings = shareSettings();
		waitFor("the accounts", () -> "未绑定".equals(state(settings, STATES[0])));
		// the server no longer knows the app's session
		com.solrifen.dgzyjsxy.component.http.BasicHttpClient.clearHttpClient();
		settings.findViewById(R.id.share_setting_sina).performClick();
		serverQuiet();
		// showedToast looks at every toast shown, not only the latest, so only the failure text
		// may appear and never the success text.
		assertTrue(ShadowToast.showedToast("绑定提交失败"));
		assertFalse(ShadowToast.showedToast("绑定成功"));
	}

	/**
	 * Opens the first photo of the waterfall and its share drawer. A non-null sina background
	 * means the drawer's account states have loaded.
	 */
	private ScenePagerActivity firstPhoto(WaterfallListView waterfall) {
		SceneTest.firstCell(waterfall, 0).performClick();
		ScenePagerActivity viewer = open(nextStarted());
		viewer.findViewById(R.id.scene_pager_title_sharebtn).performClick();
		waitFor("the accounts", () -> viewer.findViewById(R.id.xinlang).getBackground() != null);
		return viewer;
	}

	@Test
	public void aPhotosDrawerBindsThenOpensTheComposeScreenWhichSends() {
		Activity tabs = tileOfHome("校园风光");
		// The tab activity hosts the scenes screen, so the current tab's content intent is opened
		// to reach SceneActivity itself.
		SceneActivity scene = open(shadowOf(shadowOf(((TabActivity) tabs).getTabHost()).getCurrentTabSpec()).getContentAsIntent());
		WaterfallListView waterfall = scene.findViewById(R.id.scene_main_cameraimg_waterfall);
		waitFor("the first page", () -> waterfall.getAdapter().getCount() == 6);
		ScenePagerActivity viewer = firstPhoto(waterfall);
		assertEquals(R.drawable.bt_sina_gray2, background(viewer.findViewById(R.id.xinlang)));
		viewer.findViewById(R.id.xinlang).performClick();
		// Tapping an unbound account binds it, and its button changes from the gray drawable to
		// the bangding one.
		waitFor("bound", () -> background(viewer.findViewById(R.id.xinlang)) == R.drawable.bt_sina_bangding2);
		viewer.finish();

		signOutOfShareSdk();
		ScenePagerActivity again = firstPhoto(waterfall);
		waitFor("the server's binding", () -> background(again.findViewById(R.id.xinlang)) == R.drawable.bt_sina_bangding2);
		assertEquals(R.drawable.bt_qq_gray2, background(again.findViewById(R.id.tengxun)));
		// Tapping an account that is already bound opens the compose screen for it instead of
		// binding again.
		again.findViewById(R.id.xinlang).performClick();
		ShareSendActivity compose = open(nextStarted());
		assertEquals("新浪微博", ((TextView) compose.findViewById(R.id.title_text)).getText().toString());
		EditText text = compose.findViewById(R.id.share_send_content);
		// The compose text is filled in beforehand with the scenes topic tag and a fixed line of
		// invitation.
		assertEquals("#校园风光# 大家快来帮我点赞冲人气^3^", text.getText().toString());
		waitFor("the picture", () -> ((ImageView) compose.findViewById(R.id.share_send_pic)).getDrawable() != null);

		text.setText(" ");
		// Text of only a space counts as empty: a prompt toast appears and the screen stays open.
		compose.findViewById(R.id.title_rightbtn).performClick();
		assertEquals("请输入分享内容", ShadowToast.getTextOfLatestToast());
		text.setText("#校园风光# 图书馆");
		compose.findViewById(R.id.title_rightbtn).performClick();
		waitFor("sent", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(compose.isFinishing());
	}

	/** A news item's detail with its share drawer's accounts loaded. */
	private NewsDetailActivity newsDetailSharing() {
		NewsActivity news = (NewsActivity) tileOfHome("新闻");
		waitFor("the news", () -> NewsTest.list(news) != null && NewsTest.row(NewsTest.list(news).getRefreshableView(), "要闻：学术讲座") != null);
		ListView list = NewsTest.list(news).getRefreshableView();
		NewsTest.row(list, "要闻：学术讲座").performClick();
		NewsDetailActivity detail = open(nextStarted());
		detail.findViewById(R.id.title_rightbtn).performClick();
		waitFor("the accounts", () -> detail.findViewById(R.id.tengxun).getBackground() != null);
		return detail;
	}

	@Test
	public void aWechatShareAfterBindingInSettingsIsNoNewBinding() {
		ShareSettingActivity settings = shareSettings();
		waitFor("the accounts", () -> "未绑定".equals(state(settings, STATES[3])));
		settings.findViewById(R.id.share_setting_wechat).performClick();
		waitFor("bound", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		settings.finish();
		// The toasts are cleared so that the count below covers only the news drawer tap.
		ShadowToast.reset();

		newsDetailSharing().findViewById(R.id.weixin).performClick();
		serverQuiet();
		// Wechat is already bound through settings, so the drawer tap shows no toast at all, not
		// even a binding one.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void aNewsDetailsDrawerBindsThenSharesTheTitle() {
		NewsDetailActivity detail = newsDetailSharing();
		assertEquals(R.drawable.bt_qq_gray2, background(detail.findViewById(R.id.tengxun)));
		detail.findViewById(R.id.tengxun).performClick();
		waitFor("bound", () -> background(detail.findViewById(R.id.tengxun)) == R.drawable.bt_qq_bangding2);
		detail.findViewById(R.id.tengxun).performClick();
		ShareSendActivity compose = open(nextStarted());
		assertEquals("腾讯微博", ((TextView) compose.findViewById(R.id.title_text)).getText().toString());
		// The compose text for a news item is its title between two hash signs.
		assertEquals("#要闻：学术讲座#", ((EditText) compose.findViewById(R.id.share_send_content)).getText().toString());
		compose.findViewById(R.id.title_rightbtn).performClick();
		waitFor("sent", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
