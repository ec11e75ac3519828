/*
 * Shows the push-notification settings: a master switch, the allowed time window and a sound
 * switch. onCreate shows a loading dialog and asks IMessageSettingLogic for the current settings.
 * The reply arrives asynchronously as a MESSAGE_SETTING message in handleStateMessage, which fills
 * the views through initView. Each switch tap sends a request but leaves the screen unchanged; the
 * switch is only flipped and redrawn when the matching save message comes back. The time window is
 * picked with two wheels and is shown at once when it is sent.
 */
package com.solrifen.dgzyjsxy.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.common.FusionMessageType;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.logic.logic.LogicBuilder;
import com.solrifen.dgzyjsxy.logic.logic.itf.IMessageSettingLogic;
import com.solrifen.dgzyjsxy.model.MessageSettingEntity;
import com.solrifen.dgzyjsxy.ui.widget.wheelview.ArrayWheelAdapter;
import com.solrifen.dgzyjsxy.ui.widget.wheelview.WheelView;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;
import com.solrifen.dgzyjsxy.util.Utility;

/**
 * 消息提醒设置界面
 */
public class MessageSettingActivity extends BasicActivity {

	private static final String TAG = "MessageSettingActivity";
	// 消息推送开关
	private LinearLayout msgBtnLayout;
	// 消息推送开关按钮
	private ImageView msgBtn;
	// 消息时间开关
	private LinearLayout msgTimeLayout;
	// 允许推送时段的TextView
	private TextView timeareaTV;
	// 声音开关
	private LinearLayout soundBtnLayout;
	// 声音开关按钮
	private ImageView soundBtn;

	// 默认是关闭消息推送
	private boolean msgFlag = false;
	// 默认是关闭消息声音
	private boolean soundFlag = false;

	/**
	 * Joins start and end into the window label, for example "8:00-21:00".
	 */
	private static final String TIME_SUB = "-";

	/**
	 * Each entry equals its index.
	 */
	private static final int[] arrIntTime = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
		11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23 };
	/**
	 * Wheel labels: index i shows "i:00", so a wheel position maps straight to its hour, for
	 * example index 21 is "21:00".
	 */
	private static final String[] arrStrTime = { "0:00", "1:00", "2:00", "3:00",
		"4:00", "5:00", "6:00", "7:00", "8:00", "9:00", "10:00",
		"11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00",
		"18:00", "19:00", "20:00", "21:00", "22:00", "23:00" };
	/**
	 * Looked up in initLogic; it must be set before onCreate calls getMessageSetting.
	 */
	private IMessageSettingLogic iMsgSettingLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_setting);
		findView();
		// Closed again in handleStateMessage, which closes it for every reply, error included.
		showLoadingDialog(null);
		iMsgSettingLogic.getMessageSetting();
	}

	private void findView() {
		initTitle(getString(R.string.message_setting_titlename));
		msgBtn = (ImageView) findViewById(R.id.message_setting_msgbtn);
		msgBtnLayout = (LinearLayout) findViewById(R.id.message_setting_msgbtnlayout);
		msgTimeLayout = (LinearLayout) findViewById(R.id.message_setting_msgtimelayout);
		timeareaTV = (TextView) findViewById(R.id.message_setting_timearea);
		soundBtnLayout = (LinearLayout) findViewById(R.id.message_setting_soundbtnlayout);
		soundBtn = (ImageView) findViewById(R.id.message_setting_soundbtn);
	}

	/**
	 * 初始化view通过MessageSettingEntity实体类
	 * 
	 * @param msgSettingEntity
	 */
	private void initView(MessageSettingEntity msgSettingEntity) {
		// With a null entity, no click listeners are attached, so the rows stay inert.
		if (msgSettingEntity == null) {
			return;
		}
		msgFlag = msgSettingEntity.isFlagAccept();
		// 默认时间是8:00---21:00
		String starttime = "8:00";
		String endTime = "21:00";
		// A missing or empty time from the server falls back to the 8:00/21:00 default instead of
		// showing a broken label.
		if (msgSettingEntity.getTimeBeginaccept() != null
				&& !msgSettingEntity.getTimeBeginaccept().equals("")) {
			starttime = msgSettingEntity.getTimeBeginaccept();
		}
		if (msgSettingEntity.getTimeEndaccept() != null
				&& !msgSettingEntity.getTimeEndaccept().equals("")) {
			endTime = msgSettingEntity.getTimeEndaccept();
		}
		timeareaTV.setText(starttime + TIME_SUB + endTime);
		msgBtnLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// msgFlag, the switch and the enabled rows change only when the server's
				// MESSAGE_SETTING_SAVE message arrives.
				iMsgSettingLogic.setMessageFlag(!msgFlag);
			}
		});

		msgTimeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showWheelView();
			}
		});
		// 设置推送声音
		if ("on".equals(msgSettingEntity.getPlaySound())) {
			// 根据服务端返回的设置决定是否播放声音
			soundFlag = true;
			soundBtn.setBackgroundResource(R.drawable.bt_on);
		} else {
			// 默认情况下是关闭声音播放
			soundFlag = false;
			soundBtn.setBackgroundResource(R.drawable.bt_off);
		}
		soundBtnLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// soundFlag is sent unchanged here; it flips, is redrawn and is saved to
				// preferences only when MESSAGE_SETTING_SOUND_SAVE arrives.
				showLoadingDialog(null);
				iMsgSettingLogic.setMessageSound(soundFlag);
			}
		});
		// Runs last, so the push flag read above decides whether the sound and time rows can be
		// clicked.
		setMsgBtn();
	}

	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Any reply ends the wait, so the dialog from a sound tap or the initial load never stays
		// open.
		closeLoadingDialog();
		// MESSAGE_SETTING carries a MessageSettingEntity in obj; MESSAGE_SETTING_SAVE and
		// MESSAGESETTING_HTTP_ONERROR carry a String to show as a toast.
		if (msg.what == FusionMessageType.MessageSettingMsgType.MESSAGE_SETTING) {
			initView((MessageSettingEntity) msg.obj);

		} else if (msg.what == FusionMessageType.MessageSettingMsgType.MESSAGE_SETTING_SAVE) {
			Utility.showToast(this, (String) msg.obj);
			// Flips the local flag in step with the toggle that was requested, since the tap sent
			// !msgFlag and the server confirmed it.
			msgFlag = !msgFlag;
			// 更新推送开关的界面状态
			setMsgBtn();
		} else if (msg.what == FusionMessageType.MessageSettingMsgType.MESSAGE_SETTING_SOUND_SAVE) {
			soundFlag = !soundFlag;
			if (soundFlag) {
				soundBtn.setBackgroundResource(R.drawable.bt_on);
			} else {
				soundBtn.setBackgroundResource(R.drawable.bt_off);
			}
			// The sound choice is also kept in preferences, so it is remembered on the device.
			ShareprefenceUtil.setMessageSoundFlag(this, soundFlag);
		} else if (msg.what == FusionMessageType.MESSAGESETTING_HTTP_ONERROR) {
			Utility.showToast(this, (String) msg.obj);
		}
	}

	/**
	 * Redraws the push switch from msgFlag; when push is off, the sound and time rows are also
	 * made unclickable and drawn greyed out, since they only matter while push is on.
	 */
	private void setMsgBtn() {
		if (msgFlag) {
			msgBtn.setBackgroundResource(R.drawable.bt_on);
			soundBtnLayout.setClickable(true);
			msgTimeLayout.setClickable(true);
			soundBtnLayout.setBackgroundResource(R.drawable.list_middle);
			msgTimeLayout.setBackgroundResource(R.drawable.list_down);
			Log.d(TAG, "soundBtnLayout true msgFlag-> " + msgFlag);
		} else {
			msgBtn.setBackgroundResource(R.drawable.bt_off);
			soundBtnLayout.setClickable(false);
			msgTimeLayout.setClickable(false);
			msgTimeLayout.setBackgroundResource(R.drawable.list_down_unclick);
			soundBtnLayout.setBackgroundResource(R.drawable.list_middle_unclick);
			Log.d(TAG, "soundBtnLayout false msgFlag-> " + msgFlag);
		}
	}

	/**
	 * 时间选择拨盘
	 */
	private void showWheelView() {
		// A new dialog with fresh wheels is built on every tap; both wheels share one adapter over
		// arrStrTime.
		final Dialog dialog = new Dialog(MessageSettingActivity.this,
						R.style.custom_dialog_style);
		dialog.setContentView(R.layout.wheelview);
		final WheelView wheelViewBegin = (WheelView) dialog
		.findViewById(R.id.wheelview_begin);
		final WheelView wheelViewEnd = (WheelView) dialog
		.findViewById(R.id.wheelview_end);
		Button okBtn = (Button) dialog.findViewById(R.id.wheelview_okbtn);
		Button cancelBtn = (Button) dialog.findViewById(R.id.wheelview_cancelbtn);
		ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<String>(
				arrStrTime, arrStrTime.length);
		wheelViewBegin.setAdapter(wheelAdapter);
		wheelViewEnd.setAdapter(wheelAdapter);
		// TEXT_SIZE is a public field of WheelView and is set on each instance before the dialog
		// shows.
		wheelViewBegin.TEXT_SIZE = 30;
		wheelViewEnd.TEXT_SIZE = 30;
		dialog.show();
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int beginIndex = wheelViewBegin.getCurrentItem();
				int endIndex = wheelViewEnd.getCurrentItem();
				// The window must lie within one day and move forward: begin 8, end 8 is rejected
				// with a toast and the dialog stays open, while begin 8, end 21 is accepted; a
				// window that crosses midnight, such as 22:00-6:00, cannot be chosen.
				if (endIndex <= beginIndex) {
					Utility.showToast(MessageSettingActivity.this,
							R.string.MessageSetting_end_begin);
					return;
				}
				dialog.cancel();
				// Unlike the switches, the label is updated right away instead of waiting for a
				// reply.
				iMsgSettingLogic.setMessageSettingTime(
						arrStrTime[beginIndex], arrStrTime[endIndex]);
				timeareaTV.setText(arrStrTime[beginIndex]
				                               + TIME_SUB + arrStrTime[endIndex]);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		// The logic is found by its interface type through the LogicBuilder instance for this
		// activity.
		iMsgSettingLogic = (IMessageSettingLogic) LogicBuilder.getInstance(
				this).getLogicByInterface(IMessageSettingLogic.class);
	}
}
