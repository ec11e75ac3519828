/*
 * Carries one parsed page of a news list: optional slides, the news items, and the values needed
 * to request the following page. ParseNewsJson.getNews builds it from the response's data object.
 */
package com.solrifen.dgzyjsxy.app.news.domain;

import java.util.List;

/**
 * @constructor 一条新闻中包括新闻集合和幻灯片
 * 
 */

public class NewsEntity {

	/**
	 * 如果是第一条:这里面包含一个slideList(幻灯片列表)和一个newsList(新闻列表)
	 * 如果非第一条:这里面就包含一个newsList(新闻列表)
	 */

	private int nextPage;// 加载下一条的页码

	/**
	 * Stays null when the response has no slideList array; per the note above, only the first page
	 * carries slides.
	 */
	private List<NewsSlideEntity> slideList;// 幻灯片列表

	/**
	 * Stays null when the response has no newsList array; otherwise it holds the items parsed
	 * before any failure.
	 */
	private List<NewsContentEntity> newsContentList;// 新闻列表

	/**
	 * Filled with optString, so an absent key gives an empty string rather than null.
	 */
	private String nextParam;// 加载下一条数据的参数
	private String nextAction;// 加载下一条数据的action

	private String nextMethod;// 加载下一条数据的method

	/**
	 * getNews stores -1 here when the response has no nextPage key.
	 */
	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public List<NewsSlideEntity> getSlideList() {
		return slideList;
	}

	public void setSlideList(List<NewsSlideEntity> slideList) {
		this.slideList = slideList;
	}

	public List<NewsContentEntity> getNewsContentList() {
		return newsContentList;
	}

	public void setNewsContentList(List<NewsContentEntity> newsContentList) {
		this.newsContentList = newsContentList;
	}

	public String getNextParam() {
		return nextParam;
	}

	public void setNextParam(String nextParam) {
		this.nextParam = nextParam;
	}

	public String getNextAction() {
		return nextAction;
	}

	public void setNextAction(String nextAction) {
		this.nextAction = nextAction;
	}

	public String getNextMethod() {
		return nextMethod;
	}

	public void setNextMethod(String nextMethod) {
		this.nextMethod = nextMethod;
	}

}
