/*
 * Holds one row of the shuttle list as four strings: an id, a name, a start time and the
 * shuttlePerview text. The setters store whatever they are given without parsing or checks, so a
 * null or empty value comes back unchanged from its getter.
 */
package com.solrifen.dgzyjsxy.app.bus;

/**
 * 班车列表的一行
 */
public class ShuttleListModel {

	private String shuttleId;
	private String shuttleName;
	private String shuttleStartTime;
	private String shuttlePerview;

	public String getShuttleId() {
		return shuttleId;
	}

	public void setShuttleId(String shuttleId) {
		this.shuttleId = shuttleId;
	}

	public String getShuttleName() {
		return shuttleName;
	}

	public void setShuttleName(String shuttleName) {
		this.shuttleName = shuttleName;
	}

	public String getShuttleStartTime() {
		return shuttleStartTime;
	}

	public void setShuttleStartTime(String shuttleStartTime) {
		this.shuttleStartTime = shuttleStartTime;
	}

	public String getShuttlePerview() {
		return shuttlePerview;
	}

	public void setShuttlePerview(String shuttlePerview) {
		this.shuttlePerview = shuttlePerview;
	}
}
