/*
 * Turns server JSON responses into news domain objects and writes what it parses into the local
 * database as it goes. Each public parser first unwraps the response with getDataJson, which
 * expects the payload under a jsonp object and then a data object, and yields null otherwise.
 * getNews passes the slide and news arrays to getSlideList and getNewContentList. The latter reads
 * and updates the per-type counter in NewsActivity.loadTimeByIdMap, so that map must hold an entry
 * for the type before a news list is parsed. Parsing failures are logged and turned into a null
 * result or a shortened list rather than thrown.
 */
package com.solrifen.dgzyjsxy.app.news.json;

import android.content.Context;
import android.util.Log;

import com.solrifen.dgzyjsxy.app.news.NewsActivity;
import com.solrifen.dgzyjsxy.app.news.db.NewsContentDBManager;
import com.solrifen.dgzyjsxy.app.news.db.NewsDetailDBManager;
import com.solrifen.dgzyjsxy.app.news.db.NewsTypeDBManager;
import com.solrifen.dgzyjsxy.app.news.domain.NewsContentDBEntity;
import com.solrifen.dgzyjsxy.app.news.domain.NewsContentEntity;
import com.solrifen.dgzyjsxy.app.news.domain.NewsDetailEntity;
import com.solrifen.dgzyjsxy.app.news.domain.NewsEntity;
import com.solrifen.dgzyjsxy.app.news.domain.NewsSlideEntity;
import com.solrifen.dgzyjsxy.app.news.domain.NewsTypeEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseNewsJson {

	private static final String TAG = "ParseNewsJson";

	/**
	 * Responses are expected as an object whose jsonp member holds the payload under data.
	 */
	private static final String JSONP_LABEL = "jsonp";
	private static final String DATA_LABEL = "data";

	public static List<NewsTypeEntity> getNewsTypeList(Context context, String json) {

		List<NewsTypeEntity> newTypeList = null;

		// A null result here, or a missing types array, makes the loop below throw a
		// NullPointerException, which the catch turns into a null return.
		JSONObject dataJson = getDataJson(json);
		try {

			JSONArray typeArray = dataJson.optJSONArray("types");
			newTypeList = new ArrayList<NewsTypeEntity>();

			JSONObject newsTypeObj = null;
			NewsTypeEntity newType = null;

			for (int i = 0, iLen = typeArray.length(); i < iLen; i++) {
				newsTypeObj = typeArray.getJSONObject(i);
				newType = new NewsTypeEntity();
				newType.setAddress(newsTypeObj.optString("address"));
				newType.setIdFile(newsTypeObj.optString("idFile"));
				newType.setIdType(newsTypeObj.optString("idType"));
				newType.setImg(newsTypeObj.optString("img"));
				newType.setNameType(newsTypeObj.optString("nameType"));
				newType.setState(newsTypeObj.optString("state"));
				newType.setUserType(newsTypeObj.optString("userType"));
				// Each type is written to the database before the next is parsed, so a failure
				// midway leaves the earlier types stored even though the method returns null.
				newTypeList.add(newType);

				//	插入数据库到t_NewsType表中 ,以便以后获取新闻时使用参数
				NewsTypeDBManager.getInstance(context).insertNewsType(newType);
			}

		} catch (Exception e) {
			// A failure discards the partial list: callers get null, never a shortened list.
			newTypeList = null;
			e.printStackTrace();
			Log.e(TAG, "getNewsTypeList e-->" + e.getMessage());
		}

		return newTypeList;
	}

	public static NewsEntity getNews(Context context, String idType, String json, long curTimeTag) {

		NewsEntity newsEntity = new NewsEntity();

		JSONObject dataJson = getDataJson(json);

		try {
			//	判断是否有下一页
			if (dataJson.has("nextPage")) {
				// getInt throws if nextPage is not a number, and the catch then makes the whole
				// result null.
				newsEntity.setNextPage(dataJson.getInt("nextPage"));
			} else {
				// A value of -1 marks that there is no further page.
				newsEntity.setNextPage(-1);
			}
			newsEntity.setNextParam(dataJson.optString("nextParam"));
			newsEntity.setNextAction(dataJson.optString("nextAction"));
			newsEntity.setNextMethod(dataJson.optString("nextMethod"));

			JSONArray slideListArray = dataJson.optJSONArray("slideList");

			if (slideListArray != null) {
				// 幻灯片列表
				List<NewsSlideEntity> newSlideList = getSlideList(slideListArray);
				// The slide array is also saved as raw JSON for this type, so slides can be
				// rebuilt later without a new request.
				newsEntity.setSlideList(newSlideList);
				// 将幻灯片列表存入到 t_NewsType 数据库表中
				NewsTypeDBManager.getInstance(context).setNewsSildeJson(idType, slideListArray.toString());
			}

			JSONArray newsListArray = dataJson.optJSONArray("newsList");
			if (newsListArray != null) {
				// 新闻列表
				List<NewsContentEntity> newContentList = getNewContentList(context, idType, curTimeTag, newsListArray);
				newsEntity.setNewsContentList(newContentList);
			}

		} catch (Exception e) {
			// A null data object fails at the first has call and lands here, so an unreadable
			// response yields null rather than an empty entity.
			newsEntity = null;
			e.printStackTrace();
			Log.e(TAG, "getNews e-->" + e.getMessage());
		}

		return newsEntity;
	}

	/**
	 * On a bad element the catch returns the slides parsed so far, so the caller cannot tell a
	 * short list from a complete one.
	 */
	public static List<NewsSlideEntity> getSlideList(JSONArray slideListArray) {

		List<NewsSlideEntity> newSlideList = new ArrayList<NewsSlideEntity>();
		try {

			NewsSlideEntity newSlideEntity = null;
			JSONObject newSlideJson = null;

			for (int i = 0, iLen = slideListArray.length(); i < iLen; i++) {
				newSlideEntity = new NewsSlideEntity();
				newSlideJson = slideListArray.getJSONObject(i);
				newSlideEntity.setIdSlide(newSlideJson.optString("idSlide"));
				newSlideEntity.setImgURL(newSlideJson.optString("imgURL"));
				newSlideEntity.setTitle(newSlideJson.optString("title"));
				newSlideList.add(newSlideEntity);
			}

		} catch (Exception e) {
			Log.e(TAG, "getSlideList e---> " + e.getMessage());
		}
		return newSlideList;
	}

	/**
	 * Each item is both returned and stored as a database row keyed by type and news id.
	 */
	public static List<NewsContentEntity> getNewContentList(Context context, String idType, long curTimeTag,	JSONArray newsListArray) {

		List<NewsContentEntity> newContentList = new ArrayList<NewsContentEntity>();
		try {

			NewsContentEntity newContentEntity = null;
			JSONObject newContentJson = null;

			for (int i = 0, iLen = newsListArray.length(); i < iLen; i++) {
				newContentEntity = new NewsContentEntity();
				newContentJson = newsListArray.getJSONObject(i);

				newContentEntity.setAuthor(newContentJson.optString("author"));
				newContentEntity.setContent(newContentJson.optString("content"));
				newContentEntity.setDescNews(newContentJson.optString("descNews"));
				newContentEntity.setFrom(newContentJson.optString("from"));
				newContentEntity.setIdNews(newContentJson.optString("idNews"));
				newContentEntity.setImageList(newContentJson.optString("imageList"));
				newContentEntity.setTime(newContentJson.optString("time"));
				newContentEntity.setTitleNews(newContentJson.optString("titleNews"));
				newContentEntity.setType(newContentJson.optString("type"));
				newContentEntity.setUrl(newContentJson.optString("url"));

				// Image size and path come from a nested image object; when it is absent those
				// fields are left unset.
				JSONObject imgJson = newContentJson.optJSONObject("image");
				if (imgJson != null) {
					newContentEntity.setImageHeight(imgJson.optString("height"));
					newContentEntity.setImagePath(imgJson.optString("path"));
					newContentEntity.setImageWidth(imgJson.optString("width"));
				}
				newContentList.add(newContentEntity);

				// 将新闻数据存放进数据库中
				// ----------------------------
				NewsContentDBEntity newsContentDB = new NewsContentDBEntity();
				// The whole item JSON is stored, not just the fields copied above.
				newsContentDB.setContent(newContentJson.toString());					// content存新闻JSON对象
				newsContentDB.setIdType(idType);
				newsContentDB.setNewsId(newContentEntity.getIdNews());

				// 每条新闻的时间标记依次递减
				long curLoadTime = NewsActivity.loadTimeByIdMap.get(idType) - 1;
				// The counter is decremented before each insert and the new value written back, so
				// if the map holds 1000 for this type, three items get tags 999, 998 and 997 and
				// the map ends at 997. If the type has no entry, unboxing null throws; the current
				// item is already in the list but not stored, and the loop stops there.
				NewsActivity.loadTimeByIdMap.put(idType, curLoadTime);					// 更新Act中loadTime的value
				newsContentDB.setTimeTag(curLoadTime);
				NewsContentDBManager.getInstance(context).insertNewsContent(newsContentDB);
				// ----------------------------
			}
		} catch (Exception e) {
			// Errors end the loop but still return the list built so far.
			Log.e(TAG, "getNewContentList e---> " + e.getMessage());
		}
		return newContentList;
	}

	/**
	 * Returns null when the text is not valid JSON or lacks the jsonp or data object.
	 */
	private static JSONObject getDataJson(String json) {

		JSONObject dataJson = null;

		try {
			JSONObject reponseJson = new JSONObject(json);
			JSONObject jsoupObj = reponseJson.optJSONObject(JSONP_LABEL);
			if (jsoupObj != null) {
				dataJson = jsoupObj.optJSONObject(DATA_LABEL);
			}
		} catch (JSONException e) {
			Log.e(TAG, "getDataJson JSONException--> " + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(TAG, "getDataJson Exception--> " + e.getMessage());
			e.printStackTrace();
		}

		return dataJson;
	}

	/**
	 * Returns null when the response has no data object; otherwise the detail is keyed by the
	 * request URL and stored before being returned.
	 */
	public static NewsDetailEntity getNewsDetail(Context context, String requestURL, String json) {

		JSONObject dataJson = getDataJson(json);
		NewsDetailEntity newsDetailEntity = null;

		if (dataJson != null) {
			newsDetailEntity = new NewsDetailEntity();
			newsDetailEntity.setContent(dataJson.optString("content"));
			newsDetailEntity.setFrom(dataJson.optString("from"));
			newsDetailEntity.setNewsTitle(dataJson.optString("titleNews"));
			newsDetailEntity.setTime(dataJson.optString("time"));
			newsDetailEntity.setImgSrc(dataJson.optString("imgSRC"));
			newsDetailEntity.setId_url(requestURL);

			NewsDetailDBManager.getInstance(context).insertNewsDetail(newsDetailEntity);
		}

		return newsDetailEntity;
	}
	
	/**
	 * Unlike getDataJson, this checks a status code: data is read as an array only when code is 1,
	 * and a missing code reads as 0 and gives null.
	 */
	private static JSONArray getDataArray(String json) {
		
		JSONArray dataJson = null;

		try {
			JSONObject reponseJson = new JSONObject(json);
			JSONObject jsoupObj = reponseJson.optJSONObject(JSONP_LABEL);
			if (jsoupObj != null) {
				
				int code = jsoupObj.optInt("code");
				if(code==1){
					dataJson = jsoupObj.optJSONArray("data");
				}else{
					dataJson = null;
					jsoupObj.optString("msg");
				}
				
			}
		} catch (JSONException e) {
			Log.e(TAG, "getDataJson JSONException--> " + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(TAG, "getDataJson Exception--> " + e.getMessage());
			e.printStackTrace();
		}

		return dataJson;
	}
	

}
