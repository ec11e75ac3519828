/*
 * Holds one item of the news list as plain strings, with a getter and setter per field and no
 * checks or conversions. Every field starts null and keeps whatever a setter last received. The
 * image list, type and image size are strings as well.
 */
package com.solrifen.dgzyjsxy.app.news.domain;

/**
 * 新闻列表的一条
 */
public class NewsContentEntity {

	private String idNews;
	private String titleNews;
	private String descNews;
	private String from;
	private String time;
	private String author;
	private String content;
	private String imageList;
	private String type;
	private String url;
	private String imagePath;
	/**
	 * Width and height are stored as text, so anyone sizing an image from them has to parse them
	 * first, and an absent or non-numeric value has to be handled there.
	 */
	private String imageWidth;
	private String imageHeight;

	public String getIdNews() {
		return idNews;
	}

	public void setIdNews(String idNews) {
		this.idNews = idNews;
	}

	public String getTitleNews() {
		return titleNews;
	}

	public void setTitleNews(String titleNews) {
		this.titleNews = titleNews;
	}

	public String getDescNews() {
		return descNews;
	}

	public void setDescNews(String descNews) {
		this.descNews = descNews;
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

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageList() {
		return imageList;
	}

	public void setImageList(String imageList) {
		this.imageList = imageList;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(String imageWidth) {
		this.imageWidth = imageWidth;
	}

	public String getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(String imageHeight) {
		this.imageHeight = imageHeight;
	}
}
