/*
 * Holds one news item as it is kept in the local database: the item's raw JSON, its news type, its
 * id, a read flag and a time tag.
 */
package com.solrifen.dgzyjsxy.app.news.domain;

/**
 * @constructor 数据库中数据对象
 * 
 */

public class NewsContentDBEntity {

	private int read;// 此条新闻是否读过，0标识没读，1标识读过

	private String idType;// 此条新闻所属于哪种类型

	private String newsId;// 新闻ID

	/**
	 * ParseNewsJson fills this from a per-type counter that drops by one for each stored item, so
	 * items from one response get falling values in list order.
	 */
	private long timeTag;// 时间标记

	private String content;// 响应的json format数据

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public long getTimeTag() {
		return timeTag;
	}

	public void setTimeTag(long timeTag) {
		this.timeTag = timeTag;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
