/*
 * Shows news by category behind a sliding side menu. At start it checks the network and either
 * requests the category list over HTTP or reads it from the local category database; both paths
 * hand the list to newsHandler as the same message. The handler fills the menu, selects the first
 * category and opens it either as a pull-to-refresh news list or, for user type "2", as a page in
 * the embedded WebView. Network and database results are passed to newsHandler, so view changes
 * happen on the main thread. A paging cursor (curPage, nextMethod, nextParam, nextAction) from the
 * latest response drives load-more requests, curNet chooses between HTTP and the database, and the
 * static loadTimeByIdMap keeps one timestamp per category for the parser and the database queries.
 */
package com.solrifen.dgzyjsxy.app.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.news.adapter.NewsAdapter;
import com.solrifen.dgzyjsxy.app.news.adapter.SMViewPagerAdapter;
import com.solrifen.dgzyjsxy.app.news.common.HeaderViewPager;
import com.solrifen.dgzyjsxy.app.news.common.NewsContent;
import com.solrifen.dgzyjsxy.app.news.db.NewsContentDBManager;
import com.solrifen.dgzyjsxy.app.news.db.NewsTypeDBManager;
import com.solrifen.dgzyjsxy.app.news.domain.NewsContentDBEntity;
import com.solrifen.dgzyjsxy.app.news.domain.NewsContentEntity;
import com.solrifen.dgzyjsxy.app.news.domain.NewsEntity;
import com.solrifen.dgzyjsxy.app.news.domain.NewsSlideEntity;
import com.solrifen.dgzyjsxy.app.news.domain.NewsTypeEntity;
import com.solrifen.dgzyjsxy.app.news.json.ParseNewsJson;
import com.solrifen.dgzyjsxy.app.news.slidingmenu.SlidingMenu;
import com.solrifen.dgzyjsxy.app.news.slidingmenu.base.BaseSlidingFragmentActivity;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.component.http.IHttpResponseListener;
import com.solrifen.dgzyjsxy.component.http.RequestObject;
import com.solrifen.dgzyjsxy.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @see 各个栏目新闻列表
 * @see 包含带有SlideMenu的侧边栏
 */
public class NewsActivity extends BaseSlidingFragmentActivity implements View.OnClickListener {

	/**
	 * Set at the end of onCreate; menu rows use it only when the category message is handled,
	 * which happens after onCreate returns because the message is queued on the main looper.
	 */
	private ImageLoader imgLoader;

	private static final String TAG = "NewsActivity";
	private SlidingMenu sm;
	private LinearLayout menulistLayout;
	private LinearLayout menuTitleBtn;
	private LinearLayout menuLayout;
	/**
	 * Categories in menu order; addMenuItem adds one row per entry in the same order, so an index
	 * here is also the child index in menulistLayout.
	 */
	private List<NewsTypeEntity> menuNewsList = new ArrayList<NewsTypeEntity>();
	/**
	 * Starts at 0 because the first category is selected when the list arrives; a tap on the row
	 * at this index is ignored, and the value is passed to each new NewsAdapter.
	 */
	private int selectedMenuIndex = 0;
	// 新闻类型Id
	private String newsIdType;
	// 新闻名称
	private String newsName;
	// 当前页号
	private int curPage = 1;
	// 新闻方法
	private String nextMethod;
	// 新闻Param参数
	private String nextParam;
	// 新闻加载跟多地址
	private String nextAction;

	private LinearLayout newsContentLayout;
	private LinearLayout newsLoadingLayout;
	private LinearLayout newsLoadFailedLayout;
	private LinearLayout newsWebViewLayout;
	private WebView webView;
	private TextView newsTitleTV;
	private RelativeLayout networkerrLayout;

	private NewsAdapter newsAdapter;
	private PullToRefreshListView prListView;
	private ListView newsListView;

	// ViewPager头部局
	private LinearLayout headerLayout;
	private HeaderViewPager viewPager;
	private TextView headerTextView;
	private LinearLayout imgIndexLayout;
	private SMViewPagerAdapter viewpagerAdapter;
	private List<NewsContentEntity> newsContentList = new ArrayList<NewsContentEntity>();
	private ArrayList<ImageView> indexImageList = new ArrayList<ImageView>();
	/**
	 * Null whenever no slide timer runs; start and stop use the null check so at most one timer
	 * exists at a time.
	 */
	private Timer pagerTimer;
	// 加载缓存,当前是请求网络还是本地数据库(true:request web;false:select form
	// DB)
	private boolean curNet = false;
	// 系统刷新时间戳
	public static HashMap<String, Long> loadTimeByIdMap;

	/**
	 * @see Handler
	 */
	private Handler newsHandler = new Handler() {
		// Runs on the main thread, since the handler was created there, so HTTP callbacks and the
		// timer thread post here instead of touching views themselves.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// Every answer to a request first shows the list panel and ends the pull-to-refresh
			// spinner; the error case then replaces the panel with the failure view. A slide tick
			// (5) is no answer and leaves both as they are.
			if (msg.what != NewsContent.MSG_WHAT_NEWS_AUTO_VIEWPAGER) {
				showNewsContentLayout();
				if (prListView != null)
					prListView.onRefreshComplete();
			}
			switch (msg.what) {
			/* 请求数据Error */
			case NewsContent.MSG_WHAT_ONERROR: {
				Utility.showToast(NewsActivity.this, (String) msg.obj);
				showNewsLoadFailedLayout();
			}
				break;
			/* 请求数据成功的处理，获取左侧栏栏目列表 */
			case NewsContent.MSG_WHAT_NEWSTYPELIST: {
				@SuppressWarnings("unchecked")
				List<NewsTypeEntity> newTypeList = (List<NewsTypeEntity>) msg.obj;
				if (newTypeList != null && newTypeList.size() > 0) {
					menuNewsList.clear();
					menuNewsList.addAll(newTypeList);
					addMenuItem();
					// The id and name are kept in fields because pull-down refresh and load-more
					// reuse them later.
					newsIdType = menuNewsList.get(0).getIdType();
					newsName = menuNewsList.get(0).getNameType();
					setMenuItemSelectedBg(0);
					String userType = menuNewsList.get(0).getUserType();
					// User types "1" and "3" load a news list, "2" opens the category's address in
					// the WebView; any other value loads nothing.
					if ("1".equals(userType) || "3".equals(userType)) {
						getNewsContent(newsIdType, newsName);
					} else if ("2".equals(userType)) {
						openWebView(menuNewsList.get(0));
					}
				}
			}
				break;
			/* 请求相应某一栏目下的新闻列表请求成功的处理 */
			case NewsContent.MSG_WHAT_NEWS: {
				NewsEntity newsEntity = (NewsEntity) msg.obj;
				if (newsEntity != null) {
					// The response replaces the whole paging cursor, so the next pull-up asks for
					// the page the server named rather than curPage + 1.
					curPage = newsEntity.getNextPage();
					nextMethod = newsEntity.getNextMethod();
					nextParam = newsEntity.getNextParam();
					nextAction = newsEntity.getNextAction();
					setNewsListView(newsEntity);
				}
			}
				break;
			/* 点击ListView的加载更多... */
			case NewsContent.MSG_WHAT_NEWS_LOADMORE: {
				NewsEntity moreNewsEntity = (NewsEntity) msg.obj;
				if (moreNewsEntity != null) {
					curPage = moreNewsEntity.getNextPage();
					nextMethod = moreNewsEntity.getNextMethod();
					nextParam = moreNewsEntity.getNextParam();
					nextAction = moreNewsEntity.getNextAction();
					// Online, the server signals the end with next page -1 and no next action; for
					// example nextPage -1 with nextAction "" gives the toast and appends nothing.
					// Offline, an empty batch from the database means the end.
					if (curNet) {
						if (curPage == -1 && (nextAction == null || nextAction.length() == 0)) {
							Utility.showToast(NewsActivity.this, "没有更多数据");
						} else {
							List<NewsContentEntity> moreList = moreNewsEntity.getNewsContentList();
							if (moreList != null && moreList.size() > 0) {
								newsContentList.addAll(moreList);
								// The adapter holds this same list object, so appending and
								// notifying is enough to show the new rows.
								newsAdapter.notifyDataSetChanged();
							}
						}
					} else {
						List<NewsContentEntity> moreList = moreNewsEntity.getNewsContentList();
						if (moreList != null && moreList.size() > 0) {
							newsContentList.addAll(moreList);
							newsAdapter.notifyDataSetChanged();
						} else {
							Utility.showToast(NewsActivity.this, "没有更多数据");
						}
					}
				}
			}
				break;
			/* 点击ListView的加载更多...，请求失败的处理 */
			case NewsContent.MSG_WHAT_NEWS_LOADMORE_FAILED: {
				// The list stays visible, because the panel was already switched back to content
				// above; only a toast reports the failure.
				Utility.showToast(NewsActivity.this, (String) msg.obj);
			}
				break;
			case NewsContent.MSG_WHAT_NEWS_AUTO_VIEWPAGER: {
				// arg1 is the page index the timer thread computed.
				viewPager.setCurrentItem(msg.arg1);
			}
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.above_slidingmenu);
		// Created before initNewsContent because both the offline branch and the HTTP callback
		// write category timestamps into it.
		loadTimeByIdMap = new HashMap<String, Long>();
		// 初始化SlidingMenu
		initSlidingMenu();
		// 初始化控件
		initControl();
		// 初始化新闻栏目列表
		initNewsContent();
		
		//ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
		// Both the menu icons and, presumably, the adapters rely on this shared loader being
		// initialised once here.
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);
		
	}

	@Override
	protected void onDestroy() {
		// the slide timer would go on posting to the closed screen
		stopAutoViewPager(false);
		super.onDestroy();
	}

	/**
	 * @see 初始SlidingMenu
	 */
	private void initSlidingMenu() {
		// Inflates the layout that holds menulistLayout, so it must run before initControl looks
		// that view up.
		setBehindContentView(R.layout.behind_slidingmenu);
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setShadowDrawable(R.drawable.slidingmenu_shadow);
		sm.setShadowWidth(20);
	}

	/**
	 * @see 初始化控件
	 */
	private void initControl() {
		// Tapping this bar opens the side menu through onClick below; the title button instead
		// closes the activity.
		menuLayout = (LinearLayout) findViewById(R.id.Linear_above_toHome);
		menuLayout.setOnClickListener(this);
		menulistLayout = (LinearLayout) findViewById(R.id.behind_list_show);
		menuTitleBtn = (LinearLayout) findViewById(R.id.news_menu_titlebtn);
		menuTitleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewsActivity.this.finish();
			}
		});
		newsTitleTV = (TextView) findViewById(R.id.news_title);
	}

	/**
	 * @see Onclick
	 */
	@Override
	public void onClick(View v) {
		// Only the menu bar registers this activity as its listener, so one case is enough.
		switch (v.getId()) {
		// 打开侧边菜单
		case R.id.Linear_above_toHome:
			showMenu();
			break;
		}
	};

	/**
	 * @see 初始化新闻列表
	 */
	private void initNewsContent() {
		// 新闻
		findNewsContentViews();
		// The network check fixes curNet for the first load; it is checked again only on pull-down
		// refresh.
		if (Utility.CheckNetwork(this)) {
			curNet = true;
			getNewsTypeList();
		} else {
			curNet = false;
			List<NewsTypeEntity> newTypeList = NewsTypeDBManager.getInstance(this).getNewsTypeList();
			if (newTypeList != null && newTypeList.size() > 0) {
				// Offline, every category gets timestamp 0 before its rows are read from the
				// database.
				initLoadTime(newTypeList, false);
				Message msg = new Message();
				msg.what = NewsContent.MSG_WHAT_NEWSTYPELIST;
				msg.obj = newTypeList;
				// Posting instead of calling the handler directly makes the offline path behave
				// like the HTTP one and run after onCreate has finished.
				newsHandler.sendMessage(msg);
			} else {
				// With no network and no cached categories, the network error panel with its retry
				// image is shown.
				showNetworkErrLayout();
			}
		}
	}

	/**
	 * @see 加载新闻View
	 */
	private void findNewsContentViews() {
		newsContentLayout = (LinearLayout) findViewById(R.id.news_content_layout);
		newsLoadingLayout = (LinearLayout) findViewById(R.id.news_loading_layout);
		newsLoadFailedLayout = (LinearLayout) findViewById(R.id.news_loadfail_layout);
		newsWebViewLayout = (LinearLayout) findViewById(R.id.news_webView_layout);
		networkerrLayout = (RelativeLayout) findViewById(R.id.network_error_layout);
		webView = (WebView) findViewById(R.id.news_webView);
	}

	/**
	 * @see 添加左侧栏目
	 */
	private void addMenuItem() {
		// Rows are appended to menulistLayout without clearing it first.
		LayoutInflater inflater = getLayoutInflater();
		int iLen = menuNewsList.size();
		for (int i = 0; i < iLen; i++) {
			View itemView = inflater.inflate(R.layout.menu_adapter, null);
			NewsTypeEntity newsType = menuNewsList.get(i);
			final int index = i;
			ImageView imgView = (ImageView) itemView.findViewById(R.id.menu_adapter_img);
			TextView nameTV = (TextView) itemView.findViewById(R.id.menu_adapter_text);
			nameTV.setText("" + newsType.getNameType());
			String imgSrc = newsType.getImg();
			if(imgSrc!=null&&!imgSrc.equals("")){
				imgView.setVisibility(View.VISIBLE);
				// The icon URL is the server head URL followed by the category's image path.
				imgLoader.displayImage(HttpHelper.HEAD_URL+newsType.getImg(), imgView, -1);
			}else{
				// INVISIBLE rather than GONE keeps the icon's space, so names without icons stay
				// aligned with those that have one.
				imgView.setVisibility(View.INVISIBLE);
			}
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedMenuIndex != index) {
						setMenuItemSelectedBg(index);
						sm.toggle();
						// The cursor is cleared before the new category loads, so a pull-up cannot
						// send the previous category's next page or action.
						curPage = 1;
						nextMethod = null;
						nextParam = null;
						nextAction = null;
						// All category timestamps are reset, to now when online or to 0 offline,
						// before the new category is read.
						resetLoadTime();
						selectedMenuIndex = index;
						String userType = menuNewsList.get(index).getUserType();
						Log.d(TAG, "userType : " + userType);
						if ("1".equals(userType) || "3".equals(userType)) {
							showNewsLoadingLayout();
							newsIdType = menuNewsList.get(index).getIdType();
							newsName = menuNewsList.get(index).getNameType();
							getNewsContent(newsIdType, newsName);
						} else if ("2".equals(userType)) {
							openWebView(menuNewsList.get(index));
						}
					}
				}
			});
			menulistLayout.addView(itemView);
		}
	}

	/**
	 * @see 设置左侧栏目选中状态
	 * @param selectedIndex
	 *            选中项的Index
	 */
	private void setMenuItemSelectedBg(int selectedIndex) {
		// Highlights by child position, relying on the rows having been added in menuNewsList
		// order.
		int iLen = menulistLayout.getChildCount();
		for (int i = 0; i < iLen; i++) {
			View itemView = menulistLayout.getChildAt(i);
			if (selectedIndex == i)
				itemView.setBackgroundResource(R.color.menu_adapter_onclick);
			else
				itemView.setBackgroundResource(R.color.translate);
		}
	}

	/**
	 * @see 从服务端加载新闻类型列表
	 */
	private void getNewsTypeList() {
		// Sends a GET with no parameters; the loading panel stays until newsHandler receives a
		// result or error.
		showNewsLoadingLayout();
		HashMap<String, String> map = new HashMap<String, String>();
		RequestObject obj = new RequestObject(this, NewsContent.REQUEST_HTTP_URL_NEWSTYPELIST, map);

		new HttpTask().start(obj, NewsContent.REQUEST_HTTP_ID_NEWSTYPELIST, HttpTask.REQUEST_TYPE_GET, new IHttpResponseListener() {

			@Override
			public void doHttpResponse(String str) {
				// A null result means the body could not be parsed, which is reported with the
				// generic server exception text.
				List<NewsTypeEntity> newTypeList = ParseNewsJson.getNewsTypeList(NewsActivity.this, str);
				Message msg = new Message();
				if (newTypeList != null) {
					// Timestamps are set to the current time before the message is sent, so they
					// are ready when the first category loads.
					initLoadTime(newTypeList, true);// 初始化更新时间戳
					msg.what = NewsContent.MSG_WHAT_NEWSTYPELIST;
					msg.obj = newTypeList;
				} else {
					// 解析错误
					msg.what = NewsContent.MSG_WHAT_ONERROR;
					msg.obj = getString(R.string.public_server_exception);
				}
				newsHandler.sendMessage(msg);
			}

			@Override
			public void onError(String str) {
				Message msg = new Message();
				msg.what = NewsContent.MSG_WHAT_ONERROR;
				msg.obj = str;
				newsHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * @see 从服务端加载某一栏目下的新闻列表
	 * @param idType
	 *            请求栏目Id
	 */
	private void getNewsContent(final String idType, String newsName) {
		// The title is updated first, so it shows the new category even while its content is still
		// loading.
		if (newsName != null) {
			newsTitleTV.setText(newsName);
		}
		// Offline, a NewsEntity is assembled from the database: the stored slide JSON for this
		// category plus the content rows selected by its id and timestamp.
		if (!curNet) {
			NewsEntity newsEntity = new NewsEntity();
			// 本地slide
			String slideJsonStr = NewsTypeDBManager.getInstance(this).getNewsSildeJson(idType);
			if (slideJsonStr != null && slideJsonStr.length() > 0) {
				try {
					JSONArray slideJsonArray = new JSONArray(slideJsonStr);
					List<NewsSlideEntity> newsSlideList = ParseNewsJson.getSlideList(slideJsonArray);
					newsEntity.setSlideList(newsSlideList);
				} catch (Exception e) {
					Log.e(TAG, "getNewsContent e---> " + e.getMessage());
				}
			}
			// 本地newcontent
			List<NewsContentDBEntity> dbList = NewsContentDBManager.getInstance(this).getNewsContentList(idType, loadTimeByIdMap.get(idType));
			try {
				JSONArray dbArray = new JSONArray();
				int iLen = dbList.size();
				for (int i = 0; i < iLen; i++) {
					// Each stored row holds one JSON object as text; any exception in this block
					// is only logged and no message is sent, so the screen keeps its current
					// panel.
					dbArray.put(new JSONObject(dbList.get(i).getContent()));
				}

				// Parsing stored rows tags them again; the paging cursor stays below the rows read.
				long nextTime = loadTimeByIdMap.get(idType);
				List<NewsContentEntity> newsContentList = ParseNewsJson.getNewContentList(this, idType, loadTimeByIdMap.get(idType), dbArray);
				// Putting back the value read before the parse undoes any change the parse made to
				// this category's entry.
				loadTimeByIdMap.put(idType, nextTime);
				newsEntity.setNewsContentList(newsContentList);

				/* 封装message发送出去 */
				Message msg = new Message();
				if (newsEntity != null) {
					msg.what = NewsContent.MSG_WHAT_NEWS;
					msg.obj = newsEntity;
					newsHandler.sendMessage(msg);
				} else {
					showNetworkErrLayout();
				}

			} catch (Exception e) {
				Log.e(TAG, "getNewsContent e--> " + e.getMessage());
			}
		} else {
			String sendURL = NewsContent.REQUEST_HTTP_URL_NEWS;
			if (idType != null) {
				// The category id goes in the query string; a null id sends the bare URL.
				sendURL += "?idType=" + idType;
			}
			Log.d(TAG, "sendURL: " + sendURL);
			HashMap<String, String> map = new HashMap<String, String>();
			RequestObject obj = new RequestObject(this, sendURL, map);

			new HttpTask().start(obj, NewsContent.REQUEST_HTTP_ID_NEWS, HttpTask.REQUEST_TYPE_GET, new IHttpResponseListener() {
				@Override
				public void doHttpResponse(String str) {
					Log.d(TAG, str);
					// The first page is parsed with the current time as its timestamp, whereas
					// load-more parses with the category's stored timestamp.
					NewsEntity newsEntity = ParseNewsJson.getNews(NewsActivity.this, idType, str, System.currentTimeMillis());
					/* 封装message发送出去 */
					Message msg = new Message();
					if (newsEntity != null) {
						msg.what = NewsContent.MSG_WHAT_NEWS;
						msg.obj = newsEntity;
					} else {
						msg.what = NewsContent.MSG_WHAT_ONERROR;
						msg.obj = getString(R.string.public_server_exception);
					}
					newsHandler.sendMessage(msg);
				}

				@Override
				public void onError(String str) {
					Message msg = new Message();
					msg.what = NewsContent.MSG_WHAT_ONERROR;
					msg.obj = str;
					newsHandler.sendMessage(msg);
				}

			});
		}
	}

	/**
	 * @see 滚动加载更多内容
	 * @param page
	 *            当前页号
	 */
	private void loadmoreNewsContent(int page) {
		// Sends a POST carrying the cursor from the last response together with the page number
		// passed in, normally curPage.
		String sendURL = NewsContent.REQUEST_HTTP_URL_NEWS;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("idType", newsIdType);
		map.put("pageNo", "" + page);
		map.put("param", nextParam);
		map.put("actionUrl", nextAction);
		map.put("method", nextMethod);

		RequestObject obj = new RequestObject(this, sendURL, map);

		new HttpTask().start(obj, NewsContent.REQUEST_HTTP_ID_NEWS_LOADMORE, HttpTask.REQUEST_TYPE_POST, new IHttpResponseListener() {
			@Override
			public void doHttpResponse(String str) {
				Log.d(TAG, str);
				// Uses the stored timestamp of the current category; a parse failure becomes a
				// load-more failure, not a full error panel.
				NewsEntity newsEntity = ParseNewsJson.getNews(NewsActivity.this, newsIdType, str, loadTimeByIdMap.get(newsIdType));
				/* 封装message发送出去 */
				Message msg = new Message();

				if (newsEntity != null) {
					msg.what = NewsContent.MSG_WHAT_NEWS_LOADMORE;
					msg.obj = newsEntity;
				} else {
					msg.what = NewsContent.MSG_WHAT_NEWS_LOADMORE_FAILED;
					msg.obj = getString(R.string.public_server_exception);
				}
				newsHandler.sendMessage(msg);
			}

			@Override
			public void onError(String str) {
				Message msg = new Message();
				msg.what = NewsContent.MSG_WHAT_NEWS_LOADMORE_FAILED;
				msg.obj = str;
				newsHandler.sendMessage(msg);
			}

		});
	}

	/**
	 * @see 从DB加载跟多数据
	 */
	private void loadmoreNewsContentFromDB() {// 本地newcontent
		// Same database read as the offline branch of getNewsContent but without slides, and the
		// result is sent as a load-more message, so an empty batch ends in the no-more-data toast.
		List<NewsContentDBEntity> dbList = NewsContentDBManager.getInstance(this).getNewsContentList(newsIdType, loadTimeByIdMap.get(newsIdType));
		try {
			JSONArray dbArray = new JSONArray();
			int iLen = dbList.size();
			for (int i = 0; i < iLen; i++) {
				dbArray.put(new JSONObject(dbList.get(i).getContent()));
			}

			long nextTime = loadTimeByIdMap.get(newsIdType);
			List<NewsContentEntity> newsContentList = ParseNewsJson.getNewContentList(this, newsIdType, loadTimeByIdMap.get(newsIdType), dbArray);
			loadTimeByIdMap.put(newsIdType, nextTime);
			NewsEntity newsEntity = new NewsEntity();
			newsEntity.setNewsContentList(newsContentList);

			/* 封装message发送出去 */
			Message msg = new Message();

			msg.what = NewsContent.MSG_WHAT_NEWS_LOADMORE;
			msg.obj = newsEntity;
			newsHandler.sendMessage(msg);

		} catch (Exception e) {
			Log.e(TAG, "getNewsContent e--> " + e.getMessage());
		}
	}

	/**
	 * @see 加载对应栏目下的新闻
	 * @param newsEntity 新闻数据
	 */
	private void setNewsListView(NewsEntity newsEntity) {
		// The list view is rebuilt on every load, dropping the old one together with its header
		// and adapter.
		newsContentLayout.removeAllViews();
		// Mode BOTH lets a pull from the top refresh and a pull from the bottom load more.
		prListView = new PullToRefreshListView(this, PullToRefreshBase.Mode.BOTH);
		newsListView = prListView.getRefreshableView();

		prListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull from the top checks the network again and, if online, reloads the
				// category from the server; offline it only shows a toast and ends the spinner.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {// 下拉刷新
					// 当前有无网络
					curNet = Utility.CheckNetwork(NewsActivity.this);
					if (curNet) {
						// 重新获取数据
						getNewsContent(newsIdType, newsName);
					} else {
						Utility.showToast(NewsActivity.this, getString(R.string.public_none_network));
						refreshView.onRefreshComplete();
					}
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// A pull from the bottom uses the curNet value last set, since only a pull
					// from the top checks the network.
					if (curNet) {
						loadmoreNewsContent(curPage);
					} else {
						loadmoreNewsContentFromDB();
					}
				}
			}
		});
		// A transparent cache color hint stops the list from painting a solid background while
		// scrolling.
		newsListView.setCacheColorHint(0);
		newsListView.setDividerHeight(0);
		// 设置PullToRefreshListView 的布局参数(宽填充父控件，高填充父控件)
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		prListView.setLayoutParams(lp);
		newsContentLayout.addView(prListView);

		List<NewsSlideEntity> slideList = newsEntity.getSlideList();
		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		addNewsHeaderView(slideList);
		List<NewsContentEntity> _newsContentList = newsEntity.getNewsContentList();
		// The field list is refilled in place rather than replaced, keeping it the single list
		// that load-more appends to.
		newsContentList.clear();
		if (_newsContentList != null && _newsContentList.size() > 0) {
			newsContentList.addAll(_newsContentList);
		}
		newsAdapter = null;
		newsAdapter = new NewsAdapter(this, newsIdType, newsContentList, selectedMenuIndex);
		newsListView.setAdapter(newsAdapter);
	}

	/**
	 * @see 添加头部新闻试图
	 * @param slideList 头部新闻列表
	 */
	private void addNewsHeaderView(final List<NewsSlideEntity> slideList) {
		// With no slides no header is built, and the slide timer is left as it is.
		if (slideList != null && slideList.size() > 0) {
			headerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.news_headerlayout, null);
			viewPager = (HeaderViewPager) headerLayout.findViewById(R.id.news_headerlayout_viewpager);
			imgIndexLayout = (LinearLayout) headerLayout.findViewById(R.id.news_headerlayout_imgindexlayout);
			headerTextView = (TextView) headerLayout.findViewById(R.id.news_headerlayout_title);
			newsListView.addHeaderView(headerLayout);

			// One dot per slide; the first dot starts selected and the first slide's title is
			// shown.
			indexImageList.clear();
			imgIndexLayout.removeAllViews();
			// viewpager下index的小圆点
			int iLen = slideList.size();
			for (int i = 0; i < iLen; i++) {
				ImageView indexImg = new ImageView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// LayoutParams margins are in pixels, so the gap between dots is 9 px on every
				// screen density.
				lp.rightMargin = 9;
				indexImg.setLayoutParams(lp);

				if (i == 0) {
					indexImg.setBackgroundResource(R.drawable.choiceness_ic_dot_selected);
					headerTextView.setText(slideList.get(i).getTitle());
				} else {
					indexImg.setBackgroundResource(R.drawable.choiceness_ic_dot_normal);
				}
				imgIndexLayout.addView(indexImg);
				indexImageList.add(indexImg);
			}
			// viewpager新闻关联数据
			viewpagerAdapter = new SMViewPagerAdapter(this, slideList);
			viewPager.setAdapter(viewpagerAdapter);

			// Cancels any running timer, resetting to page 0 and clearing the adapter's map if one
			// was running, then starts a timer for the new slide list.
			stopAutoViewPager(true);
			startAutoViewPager(slideList);

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {
					// A drag stops auto-advance without resetting the page; settling, and the
					// finger lifting in the touch listener below, start it again, which does
					// nothing if a timer already runs.
					switch (state) {
					case ViewPager.SCROLL_STATE_SETTLING:// 滑动归位中
						startAutoViewPager(slideList);
						break;
					case ViewPager.SCROLL_STATE_DRAGGING:// 拖动中
						stopAutoViewPager(false);
						break;
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int index) {
					// The title and dots follow the page the user or the timer selected, with
					// exactly one dot marked as selected.
					if (slideList.get(index) != null) {
						String curTitle = slideList.get(index).getTitle();
						headerTextView.setText("" + curTitle);
					}
					int iLen = indexImageList.size();
					for (int i = 0; i < iLen; i++) {
						if (i == index) {
							indexImageList.get(i).setBackgroundResource(R.drawable.choiceness_ic_dot_selected);
						} else {
							indexImageList.get(i).setBackgroundResource(R.drawable.choiceness_ic_dot_normal);
						}
					}
				}
			});

			viewPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 抬起事件
					if (event.getAction() == MotionEvent.ACTION_UP) {
						startAutoViewPager(slideList);
					}
					// Returning false leaves the event to the ViewPager, so swiping still works.
					return false;
				}
			});
		}

	}

	/**
	 * @see 显示新闻列表
	 */
	private void showNewsContentLayout() {
		// Each show method makes exactly one of the five panels visible and hides the other four.
		newsContentLayout.setVisibility(View.VISIBLE);
		newsLoadingLayout.setVisibility(View.GONE);
		newsLoadFailedLayout.setVisibility(View.GONE);
		newsWebViewLayout.setVisibility(View.GONE);
		networkerrLayout.setVisibility(View.GONE);
	}

	/**
	 * @see 显示新闻下载Item
	 */
	private void showNewsLoadingLayout() {
		newsContentLayout.setVisibility(View.GONE);
		newsLoadingLayout.setVisibility(View.VISIBLE);
		newsLoadFailedLayout.setVisibility(View.GONE);
		newsWebViewLayout.setVisibility(View.GONE);
		networkerrLayout.setVisibility(View.GONE);
	}

	/**
	 * @see 显示加载失败Item
	 */
	private void showNewsLoadFailedLayout() {
		newsContentLayout.setVisibility(View.GONE);
		newsLoadingLayout.setVisibility(View.GONE);
		newsLoadFailedLayout.setVisibility(View.VISIBLE);
		newsWebViewLayout.setVisibility(View.GONE);
		networkerrLayout.setVisibility(View.GONE);
	}

	/**
	 * @see 显示外部网页Item
	 */
	private void showNewsWebViewLayout() {
		newsContentLayout.setVisibility(View.GONE);
		newsLoadingLayout.setVisibility(View.GONE);
		newsLoadFailedLayout.setVisibility(View.GONE);
		newsWebViewLayout.setVisibility(View.VISIBLE);
		networkerrLayout.setVisibility(View.GONE);
	}

	/**
	 * @see 显示网络错误Item
	 */
	private void showNetworkErrLayout() {
		// Besides switching panels, this shows the no-network toast.
		Utility.showToast(this, HttpTask.HTTPCONNECT_ERROR_NONETWORK_STR);
		newsContentLayout.setVisibility(View.GONE);
		newsLoadingLayout.setVisibility(View.GONE);
		newsLoadFailedLayout.setVisibility(View.GONE);
		newsWebViewLayout.setVisibility(View.GONE);
		networkerrLayout.setVisibility(View.VISIBLE);

		// A retry requests the category list only if the network is now available; otherwise it
		// repeats the toast.
		networkerrLayout.findViewById(R.id.network_error_layout_img).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 再次判断网络
				if (Utility.CheckNetwork(NewsActivity.this)) {
					getNewsTypeList();
				} else {
					Utility.showToast(NewsActivity.this, HttpTask.HTTPCONNECT_ERROR_NONETWORK_STR);
				}
			}
		});
	}

	/**
	 * Written by the timer thread and read back on the main thread via the message's arg1.
	 */
	private int viewPagerIndex = 0;

	/**
	 * @see 停止ViewPager自动循环
	 * @param isNeedClearHashMap 是否需要清楚原数据
	 */
	private void stopAutoViewPager(boolean isNeedClearHashMap) {
		// Does nothing when no timer runs; the reset to page 0 and the clearing of the adapter's
		// map also happen only when a timer was running.
		if (pagerTimer != null) {
			pagerTimer.cancel();
			pagerTimer = null;
			if (isNeedClearHashMap) {
				viewPagerIndex = 0;
				viewPager.setCurrentItem(viewPagerIndex);
				viewpagerAdapter.clearHashMap();
			}
		}
	}

	/**
	 * @see 开始头部ViewPager循环
	 * @param slideList 头部ViewPager列表
	 */
	private void startAutoViewPager(final List<NewsSlideEntity> slideList) {
		// The null check keeps a second timer from starting while one is running.
		if (pagerTimer == null) {
			pagerTimer = new Timer();
			TimerTask pagerTimerTask = new TimerTask() {
				@Override
				public void run() {
					// Ticks are skipped while the list panel is hidden, for example while the
					// loading panel or a web page is shown.
					if (newsContentLayout.getVisibility() == View.VISIBLE && slideList.size() > 0) {
						// Wraps around: with 4 slides, current page 3 gives 0 and current page 1
						// gives 2.
						if (viewPager.getCurrentItem() >= (slideList.size() - 1)) {
							viewPagerIndex = 0;
						} else {
							viewPagerIndex = viewPager.getCurrentItem() + 1;
						}
						Message msg = new Message();
						msg.arg1 = viewPagerIndex;
						msg.what = NewsContent.MSG_WHAT_NEWS_AUTO_VIEWPAGER;
						newsHandler.sendMessage(msg);
					}
				}
			};
			// The first tick comes 3 s after start, then one every 3 s until cancelled.
			pagerTimer.schedule(pagerTimerTask, 3000L, 3000L);
		}
	}

	/**
	 * @see 在内部WebView中打开外部网页
	 * @param newsTypeEntity 栏目类
	 */
	private void openWebView(NewsTypeEntity newsTypeEntity) {
		showNewsWebViewLayout();
		newsTitleTV.setText("" + newsTypeEntity.getNameType());
		// JavaScript is enabled before loadUrl so the first page can run scripts.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(newsTypeEntity.getAddress());
		webView.getSettings().setSupportZoom(true);   
		webView.getSettings().setBuiltInZoomControls(true); 
		// 不使用系统浏览器打开新的Window
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	/**
	 * @see 初始化更新时间戳
	 * @param newTypeList
	 *            新闻栏目列表
	 * @param hasNet
	 *            是否有网络
	 */
	private void initLoadTime(List<NewsTypeEntity> newTypeList, boolean hasNet) {
		// Online, every category is stamped with the current time; offline, every one gets 0.
		if (hasNet) {
			int iLen = newTypeList.size();
			for (int i = 0; i < iLen; i++) {
				loadTimeByIdMap.put(newTypeList.get(i).getIdType(), System.currentTimeMillis());
			}
		} else {
			int iLen = newTypeList.size();
			for (int i = 0; i < iLen; i++) {
				loadTimeByIdMap.put(newTypeList.get(i).getIdType(), 0L);
			}
		}
	}

	/**
	 * @see 重置更新时间戳
	 */
	private void resetLoadTime() {
		// Replacing the value of a key that is already in the map is not a structural change to a
		// HashMap, so writing during this iteration does not break the iterator.
		Iterator<Map.Entry<String, Long>> iter = loadTimeByIdMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Long> entry = iter.next();
			String idType = entry.getKey();
			long t = entry.getValue();
			if (curNet) {
				loadTimeByIdMap.put(idType, System.currentTimeMillis());
			} else {
				loadTimeByIdMap.put(idType, 0L);
			}
		}
	}

}
