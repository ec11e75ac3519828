/*
 * Operations for reading and saving message-reminder settings; LogicBuilder registers
 * MessageSettingLogic for this interface.
 */
package com.solrifen.dgzyjsxy.logic.logic.itf;

/**
 * 消息提醒设置
 */
public interface IMessageSettingLogic {
	void getMessageSetting();

	/** 保存是否接收推送消息 */
	void setMessageFlag(boolean newFlag);

	/** 保存接收消息的时段，如 "8:00"、"21:00" */
	void setMessageSettingTime(String begin, String end);

	/** 切换声音：保存与当前相反的设置 */
	void setMessageSound(boolean currentFlag);
}
