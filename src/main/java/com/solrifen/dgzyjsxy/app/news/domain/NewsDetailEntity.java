/*
 * Holds one news article's details (link id, title, source, time, body and image source) as plain
 * strings. There is one getter and one setter per field, with no checks, and every field starts
 * null.
 */
package com.solrifen.dgzyjsxy.app.news.domain;

/**
 * 新闻详情
 */
public class NewsDetailEntity {

	private String id_url;
	private String newsTitle;
	private String from;
	private String time;
	private String content;
	private String imgSrc;

	public String getId_url() {
		return id_url;
	}

	public void setId_url(String id_url) {
		this.id_url = id_url;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}
}
