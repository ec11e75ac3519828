/*
 * Holds one slide from the head of a news column, with its id, image URL and title. All three are
 * plain strings with no checks, and each starts null.
 */
package com.solrifen.dgzyjsxy.app.news.domain;

/**
 * 栏目头部的幻灯片
 */
public class NewsSlideEntity {

	private String idSlide;
	private String imgURL;
	private String title;

	public String getIdSlide() {
		return idSlide;
	}

	public void setIdSlide(String idSlide) {
		this.idSlide = idSlide;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
