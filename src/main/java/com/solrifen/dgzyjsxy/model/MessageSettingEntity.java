/*
 * Holds the reminder settings that MessageSettingLogic fetches and posts as the MESSAGE_SETTING
 * reply. Only flagAccept is a boolean. The begin time, the end time and playSound are kept as
 * text, not parsed, and a new object has flagAccept false and the strings null.
 */
package com.solrifen.dgzyjsxy.model;

/**
 * 消息提醒设置：是否接收、接收时段、声音（on/off）
 */
public class MessageSettingEntity {

	private boolean flagAccept;
	private String timeBeginaccept;
	private String timeEndaccept;
	private String playSound;

	public boolean isFlagAccept() {
		return flagAccept;
	}

	public void setFlagAccept(boolean flagAccept) {
		this.flagAccept = flagAccept;
	}

	public String getTimeBeginaccept() {
		return timeBeginaccept;
	}

	public void setTimeBeginaccept(String timeBeginaccept) {
		this.timeBeginaccept = timeBeginaccept;
	}

	public String getTimeEndaccept() {
		return timeEndaccept;
	}

	public void setTimeEndaccept(String timeEndaccept) {
		this.timeEndaccept = timeEndaccept;
	}

	public String getPlaySound() {
		return playSound;
	}

	public void setPlaySound(String playSound) {
		this.playSound = playSound;
	}
}
