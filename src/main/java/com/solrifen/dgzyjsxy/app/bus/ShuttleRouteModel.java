/*
 * One stop of a shuttle run: the name and time of a stops entry, both kept as the text the list
 * shows.
 */
package com.solrifen.dgzyjsxy.app.bus;

/**
 * 班车路线的一站
 */
public class ShuttleRouteModel {

	private String stationName;
	private String arriveTime;

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}
}
