/*
 * Checks push messages for a logged-in user: the unread badge, the simple-style home list, the
 * paged message list, clearing, and the message settings screen. homeWithMessages logs in, reaches
 * home and waits for the badge to read 12; the other tests build on that state. The message list
 * shows 10 of those 12 on its first page and the last two after a pull up. Settings changes are
 * checked by reopening the screen and reading back the hours and sound state it shows.
 */
package com.solrifen.dgzyjsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrifen.dgzyjsxy.model.PushMessageEntity;
import com.solrifen.dgzyjsxy.ui.HomeActivity;
import com.solrifen.dgzyjsxy.ui.MessageNewActivity;
import com.solrifen.dgzyjsxy.ui.MessageSettingActivity;
import com.solrifen.dgzyjsxy.ui.widget.wheelview.WheelView;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Push messages: fetch, badge, list, clear, and message settings. */
public class MessageTest extends AppHarness {

	/**
	 * The login is saved before home starts so the fetch runs for that user; 12 is the unread
	 * count every test here expects.
	 */
	private HomeActivity homeWithMessages() {
		saveLogin("zhangsan", "123456");
		HomeActivity home = (HomeActivity) startToHome();
		TextView badge = home.findViewById(R.id.home_message_pop_number);
		// contentEquals is used because getText returns a CharSequence, not a String.
		waitFor("the unread badge", () -> "12".contentEquals(badge.getText()));
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_message_pop).getVisibility());
		return home;
	}

	private static String row(ListView list, int position) {
		return ((PushMessageEntity) list.getAdapter().getItem(position)).getTitle();
	}

	@Test
	public void homeFetchesNewMessagesAndShowsTheUnreadBadge() {
		homeWithMessages();
	}

	@Test
	public void theSimpleStylesHomePutsNewMessagesAtTheTopOfItsList() {
		saveLogin("zhangsan", "123456");
		// Both the flag and style 1 are set before home starts, choosing the simple layout that
		// lists messages on home itself.
		ShareprefenceUtil.setHomeStyleFlag(app, true);
		ShareprefenceUtil.setHomeStyle(app, 1);
		startToHome();
		// A second HomeActivity is launched once the style settings apply; its messageList is read
		// directly and must hold all 12, with 假期安排 first.
		HomeActivity home = launch(HomeActivity.class);
		waitFor("the new messages on top", () -> home.messageList.size() == 12);
		assertEquals("假期安排", home.messageList.get(0).getTitle());
	}

	@Test
	public void theListShowsTheMessagesNewestFirstPageByPageAndThenTheyAreRead() {
		HomeActivity home = homeWithMessages();
		home.findViewById(R.id.home_ic_message).performClick();
		MessageNewActivity messages = open(nextStarted());
		PullToRefreshListView pull = messages.findViewById(R.id.message_list);
		ListView list = pull.getRefreshableView();
		// The first page holds 10 of the 12 messages, newest first.
		assertEquals(10, messages.messageList.size());
		assertEquals("假期安排", messages.messageList.get(0).getTitle());
		// A pull up (true) loads the next page, bringing the list to all 12 with 开学通知 last.
		pull(pull, true);
		waitFor("the next page", () -> messages.messageList.size() == 12);
		assertEquals("开学通知", messages.messageList.get(11).getTitle());
		// At least 12, because the adapter's count can include the pull list's extra rows.
		assertTrue(list.getAdapter().getCount() >= 12);

		// A fresh home after the list was shown has no badge, so opening the list marked the
		// messages read.
		HomeActivity homeAgain = launch(HomeActivity.class);
		assertEquals(View.GONE, homeAgain.findViewById(R.id.home_message_pop).getVisibility());
	}

	@Test
	public void theTitlesDeleteIconClearsTheMessagesAfterTheConfirmDialog() {
		HomeActivity home = homeWithMessages();
		home.findViewById(R.id.home_ic_message).performClick();
		MessageNewActivity messages = open(nextStarted());
		// The confirm dialog's sure button clears the list at once, which is why the next
		// assertion reads without waiting.
		messages.findViewById(R.id.title_rightbtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_surebtn).performClick();
		assertEquals(0, messages.messageList.size());
		assertEquals(app.getString(R.string.message_clear_suc), ShadowToast.getTextOfLatestToast());
		// Reopening the screen shows the clear was stored, not only emptied in memory.
		MessageNewActivity again = open(new android.content.Intent(app, MessageNewActivity.class));
		assertEquals(0, again.messageList.size());
	}

	@Test
	public void messageSettingsAreSavedOnTheServerAndComeBack() {
		homeWithMessages();
		MessageSettingActivity settings = open(new android.content.Intent("com.solrifen.dgzyjsxy.action.MessageSettingActivity"));
		TextView hours = settings.findViewById(R.id.message_setting_timearea);
		// 8:00-21:00 is the hours value held before this test changes anything.
		waitFor("the settings", () -> "8:00-21:00".contentEquals(hours.getText()));

		settings.findViewById(R.id.message_setting_soundbtnlayout).performClick();
		ImageView soundBtn = settings.findViewById(R.id.message_setting_soundbtn);
		// The switch state is read from the drawable resource its background was created from,
		// bt_off meaning off.
		waitFor("the sound switched off", () -> shadowOf(soundBtn.getBackground()).getCreatedFromResId() == R.drawable.bt_off);
		settings.findViewById(R.id.message_setting_msgbtnlayout).performClick();
		waitFor("receiving switched off", () -> "设置已保存".equals(ShadowToast.getTextOfLatestToast()));
		// With receiving off, the sound row stops taking clicks.
		assertEquals(false, settings.findViewById(R.id.message_setting_soundbtnlayout).isClickable());
		// Resetting the toast makes the next wait need a fresh 设置已保存 rather than the one already
		// shown.
		ShadowToast.reset();
		settings.findViewById(R.id.message_setting_msgbtnlayout).performClick();
		waitFor("receiving switched on", () -> "设置已保存".equals(ShadowToast.getTextOfLatestToast()));
		settings.findViewById(R.id.message_setting_msgtimelayout).performClick();
		// Wheel items are indexed by hour, so 9 and 8 pick 9:00 and 8:00; an end before the start
		// is refused with the MessageSetting_end_begin toast.
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.wheelview_begin)).setCurrentItem(9);
		((WheelView) wheels.findViewById(R.id.wheelview_end)).setCurrentItem(8);
		wheels.findViewById(R.id.wheelview_okbtn).performClick();
		assertEquals(app.getString(R.string.MessageSetting_end_begin), ShadowToast.getTextOfLatestToast());
		((WheelView) wheels.findViewById(R.id.wheelview_end)).setCurrentItem(18);
		// End 18 with begin 9 is accepted, giving the 9:00-18:00 read back after reopening.
		wheels.findViewById(R.id.wheelview_okbtn).performClick();
		serverQuiet();
		settings.finish();

		MessageSettingActivity again = open(new android.content.Intent("com.solrifen.dgzyjsxy.action.MessageSettingActivity"));
		TextView hoursAgain = again.findViewById(R.id.message_setting_timearea);
		// Both the new hours and the sound switch turned off earlier must come back on the
		// reopened screen.
		waitFor("the saved settings", () -> "9:00-18:00".contentEquals(hoursAgain.getText()));
		ImageView sound = again.findViewById(R.id.message_setting_soundbtn);
		assertEquals(R.drawable.bt_off, shadowOf(sound.getBackground()).getCreatedFromResId());
	}
}
