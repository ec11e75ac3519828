/*
 * Holds one push message: its id, title and content; the id, name and icon URL of the app it
 * belongs to; a param string; and the push time. All eight fields are strings, null until set.
 * timePush is kept as text, not parsed into a date.
 */
package com.solrifen.dgzyjsxy.model;

/**
 * 推送消息
 */
public class PushMessageEntity {

	private String idPushmsg;
	private String title;
	private String contPushmsg;
	private String idApp;
	private String nameApp;
	private String param;
	private String iconUrl;
	private String timePush;

	public String getIdPushmsg() {
		return idPushmsg;
	}

	public void setIdPushmsg(String idPushmsg) {
		this.idPushmsg = idPushmsg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContPushmsg() {
		return contPushmsg;
	}

	public void setContPushmsg(String contPushmsg) {
		this.contPushmsg = contPushmsg;
	}

	public String getIdApp() {
		return idApp;
	}

	public void setIdApp(String idApp) {
		this.idApp = idApp;
	}

	public String getNameApp() {
		return nameApp;
	}

	public void setNameApp(String nameApp) {
		this.nameApp = nameApp;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	/**
	 * This class names the accessor getIconUrl, while MessageNumberEntity uses getIconURL for the
	 * same kind of value.
	 */
	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getTimePush() {
		return timePush;
	}

	public void setTimePush(String timePush) {
		this.timePush = timePush;
	}
}
