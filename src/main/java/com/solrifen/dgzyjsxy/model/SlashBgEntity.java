/*
 * Holds a splash image's address and a time string, both kept as plain text without parsing.
 */
package com.solrifen.dgzyjsxy.model;

/**
 * 开屏图
 */
public class SlashBgEntity {

	private String time;
	private String imgSRC;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImgSRC() {
		return imgSRC;
	}

	public void setImgSRC(String imgSRC) {
		this.imgSRC = imgSRC;
	}
}
