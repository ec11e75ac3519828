/*
 * Binds home-screen app tiles and decides what a tap on each one does: open the app market, open
 * an app, or download or update the app's package. setNomalItem uses each entry's type and its
 * downloaded and need-update flags to pick the badge and to choose whether a tap calls updateApp
 * or startApp. updateApp asks for confirmation, then starts a download whose listener posts
 * messages to mHandler. Those messages lock the tile and show a busy label at the start, and
 * unlock it and restore the name at the end or on error. startApp routes by type and app ID either
 * to a built-in screen or to openDetailActivity, and most paths report the open through
 * uploadClickNum.
 */
package com.solrifen.dgzyjsxy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.bus.BusMainActivity;
import com.solrifen.dgzyjsxy.component.http.AppMarketDownloadManager;
import com.solrifen.dgzyjsxy.component.http.FileManager;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.component.http.IHttpResponseListener;
import com.solrifen.dgzyjsxy.component.http.RequestObject;
import com.solrifen.dgzyjsxy.logic.adapter.db.ApplistDBManager;
import com.solrifen.dgzyjsxy.model.HomeAppEntity;
import com.solrifen.dgzyjsxy.ui.DetailActivity;
import com.solrifen.dgzyjsxy.ui.HomeActivity;
import com.solrifen.dgzyjsxy.ui.LoginDetailActivity;
import com.solrifen.dgzyjsxy.util.MyConstant;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;
import com.solrifen.dgzyjsxy.util.Utility;

public class ApplistBaseAdapter extends BaseAdapter {
	private static final String TAG = "ApplistBaseAdapter";
	private Context mContext;
	/**
	 * Built without a Looper argument, so handleMessage runs on the thread that constructs the
	 * adapter, whatever thread the download callbacks run on. Each message's obj is an Object[] of
	 * {tile layout, label TextView, text to show}.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
				// Download started: the tile stops taking taps, and the label shows the busy text
				// chosen in beginDownload.
				case WHAT_UPDATE_BEGIN:
				{
					Object[] arrObj = (Object[])msg.obj;
					((LinearLayout)arrObj[0]).setClickable(false);
					((TextView)arrObj[1]).setText((String)arrObj[2]);
				}
				break;
				// Success: the tile takes taps again and the label returns to the app name. The
				// broadcast tells any registered receiver that the app list changed, which lets it
				// pick up the flags saved in downloadSuccess.
				case WHAT_UPDATE_END:
				{
					Object[] arrObj = (Object[])msg.obj;
					((LinearLayout)arrObj[0]).setClickable(true);
					((TextView)arrObj[1]).setText((String)arrObj[2]);
					Intent intent = new Intent("com.solrifen.dgzyjsxy.home.updateapplist_br");
					mContext.sendBroadcast(intent);
				}
				break;
				// Failure, reported either by the listener or by an unzip or database error in
				// downloadSuccess. The tile is restored the same way as on success, but a failure
				// toast replaces the broadcast.
				case WHAT_UPDATE_ERROR:
				{
					Object[] arrObj = (Object[])msg.obj;
					((LinearLayout)arrObj[0]).setClickable(true);
					((TextView)arrObj[1]).setText((String)arrObj[2]);
					Utility.showToast(mContext, R.string.HomeGridView_update_fail);
				}
				break;
			}
		};
	};
	public ImageLoader imgLoader;
	public DisplayImageOptions options;
	
	
	/**
	 * Caches the two strings that updateApp compares and shows. It also initialises the shared
	 * ImageLoader singleton with a default configuration, and the options make icons cache in
	 * memory and on disk when setIconBitmap uses them.
	 */
	public ApplistBaseAdapter(Context c) {
		mContext = c;
		UPDATEING = mContext.getString(R.string.HomeGridView_updating);
		prompt = mContext.getString(R.string.Campusmap_prompt);
		
		ImageLoaderConfiguration imgloaderCfg = new ImageLoaderConfiguration.Builder(mContext).build();
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(imgloaderCfg);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				/** cache picture in the memory **/
				.cacheOnDisc()
				/** cache picture in SDCard **/
				.build();
	}
	
	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
	
	/**
	 * Turns a tile into the add button: the name and icon are hidden and the add background is
	 * set. A tap opens the app market screen with a slide-up transition applied through
	 * HomeActivity's instance.
	 */
	public void setMarketItem(TextView textView, ImageView imgView, LinearLayout imgLayout)
	{

		textView.setVisibility(View.INVISIBLE);
		imgView.setVisibility(View.GONE);

		imgLayout.setBackgroundResource(R.drawable.home_gridview_add);

		imgLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.solrifen.dgzyjsxy.action.AppMarketActivity");
				mContext.startActivity(intent);
				(HomeActivity.getInstance()).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		});
	}

	/**
	 * Fills a tile for one app and sets what a tap on it does.
	 */
	public void setNomalItem(TextView textView, ImageView imgView, LinearLayout imgLayout, 
			ImageView needUpdateIV, final HomeAppEntity appEntity)
	{

		textView.setVisibility(View.VISIBLE);
		imgView.setVisibility(View.VISIBLE);

		textView.setText(appEntity.getName());

		/** 是否缓存完離線應用 */
		if (("3".equals(appEntity.getAppType()) && appEntity
				.isDownloaded() == 0)
				|| appEntity.getNeedUpdate() == 1) {
			// Example: a type "3" entry with isDownloaded()==0 and getNeedUpdate()==1 gets the
			// download badge, because this test runs first.
			if ("3".equals(appEntity.getAppType())
					&& appEntity.isDownloaded() == 0) {
				needUpdateIV
						.setBackgroundResource(R.drawable.home_ic_download);
			} else if (appEntity.getNeedUpdate() == 1) {
				needUpdateIV.setBackgroundResource(R.drawable.home_ic_renew);
			}

			needUpdateIV.setVisibility(View.VISIBLE);
		} else {
			needUpdateIV.setVisibility(View.GONE);
		}

		// Icon loading is handed off with the entry's type and local path, using the loader and
		// cache options set up in the constructor.
		Utility.setIconBitmap(mContext, appEntity.getAppType(), appEntity.getLocalPath(), imgView, imgLoader, options);
		
		imgLayout.setBackgroundResource(R.drawable.home_gridview_item);

		imgLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same priority as the badge: a pending download beats a pending update, and an
				// entry is opened only when neither is pending.
				if ("3".equals(appEntity.getAppType())
						&& appEntity.isDownloaded() == 0) {
					updateApp(
							imgLayout,
							needUpdateIV,
							textView,
							appEntity,
							mContext.getString(R.string.HomeGridView_new_download));
				} else if (appEntity.getNeedUpdate() == 1) {
					updateApp(
							imgLayout,
							needUpdateIV,
							textView,
							appEntity,
							mContext.getString(R.string.HomeGridView_new_update));
				} else {
					/** 打开Activity的流程 */
					startApp(appEntity);
				}
			}
		});
	}
	
	/**
	 * Message codes that mHandler switches on.
	 */
	private static final int WHAT_UPDATE_BEGIN = 10011;
	private static final int WHAT_UPDATE_END = 10012;
	private static final int WHAT_UPDATE_ERROR = 10013;
	/**
	 * prompt is the confirm dialog's title. UPDATEING is the busy label that updateApp compares
	 * with the tile's current text.
	 */
	private String prompt;
	private String UPDATEING;

	/**
	 * Shows a toast and starts nothing if the tile label already equals the updating text.
	 * Otherwise it opens a confirm dialog whose message is the app name followed by question. On
	 * confirm, it downloads HEAD_URL plus the entry's zip path into JS_ZIP_PATH as update.zip.
	 */
	public void updateApp(final LinearLayout imgLayout,
			final ImageView needUpdateIV,final TextView textView,
			final HomeAppEntity appEntity, String question) {
		
		Log.d(TAG,"updateApp");
		
		if (UPDATEING.equals(textView.getText().toString())) {
			if("3".equals(appEntity.getAppType())){
				Utility.showToast(mContext, R.string.HomeGridView_updating);
			}else{
				Utility.showToast(mContext, R.string.HomeGridView_downloading);
			}
			
		} else {

			Utility.showCustomDialog(mContext, prompt, appEntity.getName()
					+ question, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Utility.closeCustomDialog();
					// HEAD_URL is joined directly to getZipPath(); no separator is added here.
					String url = HttpHelper.HEAD_URL + appEntity.getZipPath();
					
					// The entry passed here comes back as the obj argument of downloadSuccess.
					AppMarketDownloadManager.getInstance().startThread(mContext, url, "", MyConstant.JS_ZIP_PATH, "update.zip",
							appEntity,
							new AppMarketDownloadManager.DownloadAppListener() {
								@Override
								public void beginDownload() {
									Log.d(TAG, "beginDownload ");
									Message msg = new Message();
									msg.what = WHAT_UPDATE_BEGIN;
									String loading;
									// Type "3" entries show the downloading text while busy; every
									// other type shows UPDATEING.
									if("3".equals(appEntity.getAppType())){
										loading = mContext.getString(R.string.HomeGridView_downloading);
									}else{
										loading = UPDATEING;
									}
									msg.obj = new Object[] { imgLayout, textView, loading };
									mHandler.sendMessage(msg);
								}
					
								@Override
								public void downloading() {

								}
					
								@Override
								public void downloadSuccess(String successFileName, Object obj) {
									Log.d(TAG, "downloadSuccess");
									Looper.prepare();
									// Works on the entry handed back by the download manager,
									// which shadows the outer appEntity parameter.
									HomeAppEntity appEntity = (HomeAppEntity) obj;
									
									/**
									 * 下载成功后，把是否更新字段改为
									 * 把appEntity的属性进行更新，包括是否更新，是否下载离线包，是否下载过
									 */
									appEntity.setNeedUpdate(0);
									
									// A type "3" entry is marked downloaded as well. With both
									// flags cleared, the next setNomalItem shows no badge and a
									// tap opens the app.
									if("3".equals(appEntity.getAppType())){
										appEntity.setDownloaded(1);
									}
									
									// successFileName names the file inside JS_ZIP_PATH, and the
									// archive is unpacked into that same directory.
									String zipFileString = MyConstant.JS_ZIP_PATH + "/" + successFileName;
									try {
										//解压
										FileManager fm = FileManager.getInstance();
										fm.unZipFolder(zipFileString, MyConstant.JS_ZIP_PATH);
										
										ApplistDBManager applistDBM = ApplistDBManager.getInstance(mContext);
										
										// Saves the entry with its changed flags. The END message
										// is posted only after both the unzip and this save
										// succeed.
										applistDBM.insertHomeApp(appEntity);
										
										Message msg = new Message();
										msg.what = WHAT_UPDATE_END;
										msg.obj = new Object[] {imgLayout, textView, appEntity.getName()};
										mHandler.sendMessage(msg);
										Looper.myLooper().quitSafely();
										Looper.loop();
									} catch (Exception e) {
										e.printStackTrace();
										// the tile is given back, as after a failed download
										downloadErr(e.getMessage());
									}

								}
					
								@Override
								public void downloadErr(String resultStr) {
									// Puts the app name back on the tile. downloadSuccess also
									// calls this when unpacking or saving throws.
									Message msg = new Message();
									msg.what = WHAT_UPDATE_ERROR;

									msg.obj = new Object[] { imgLayout, textView, appEntity.getName() };

									mHandler.sendMessage(msg);
								}
							});
				}
			});
		}
	}

	/**
	 * Handles a tap on an entry with no pending work. A type "1" entry with one of the IDs listed
	 * below and a URL starting with "native" opens a built-in screen, with the app name as extra
	 * "name". Any other URL for type "1" goes to openDetailActivity as a public app. Types "2" and
	 * "3" go to openDetailActivity as non-public. Any other type, or a null URL, does nothing.
	 */
	public void startApp(HomeAppEntity appEntity) {

		String appType = appEntity.getAppType();
		String appURL = appEntity.getURL();
		String appID = appEntity.getAppID();

		if("1".equals(appType)) // 公共应用
		{
			if ("0012".equals(appID)) { // 新闻 0012
				if (appURL != null) {
					if (appURL.startsWith("native")) {
						// 更新本地应用点击数
						uploadClickNum(appID);
						Intent jsBaseNews = new Intent("com.solrifen.dgzyjsxy.action.NewsActivity");
						jsBaseNews.putExtra("name", appEntity.getName());
						mContext.startActivity(jsBaseNews);
						
					} else { // 其它网址
						openDetailActivity(true, appURL, appEntity.getName(), appID);
					}
				}
			} else if ("0015".equals(appID)) {
				if (appURL != null) {
					// For this ID a native URL only records the click; no screen is opened here.
					if (appURL.startsWith("native")) {
						// 更新本地应用点击数
						uploadClickNum(appID);
						
					} else { // 其它网址
						openDetailActivity(true, appURL, appEntity.getName(), appID);
					}
				}
			} else if ("0016".equals(appID)) { // 公交查询 0016
				if (appURL != null) {// 公交查询
					if (appURL.startsWith("native")) {
						// 更新本地应用点击数
						uploadClickNum(appID);
						// 公交查询
						Intent BusInfoIntent = new Intent(mContext,BusMainActivity.class);
						BusInfoIntent.putExtra("name", appEntity.getName());
						mContext.startActivity(BusInfoIntent);
					} else { // 其它网址
						openDetailActivity(true, appURL, appEntity.getName(), appID);
					}
				}
			} else if("0013".equals(appID)) {// 校园通讯录
				if (appURL != null) {//校园通讯录
					if (appURL.startsWith("native")) {                         
						// 更新本地应用点击数
						uploadClickNum(appID);
						Intent SchoolPhoneIntent = new Intent("com.solrifen.dgzyjsxy.CONTACT_MAIN");
						SchoolPhoneIntent.putExtra("name", appEntity.getName());
						mContext.startActivity(SchoolPhoneIntent);
					} else { // 其它网址
						openDetailActivity(true, appURL, appEntity.getName(), appID);
					}
				}
			} else if ("0014".equals(appID)) { // 校园风采 0014

				if (appURL != null) {
					if (appURL.startsWith("native")) {
						// The screen depends on the stored user. "guest" gets SceneActivity plus a
						// click report; any other user gets SceneTabActivity and no click report.
						String user = ShareprefenceUtil.getUser(mContext);
						if ("guest".equals(user)) {
							// 更新本地应用点击数
							uploadClickNum(appID);
							// 校园风采
							Intent scenicIntent = new Intent(            
									"com.solrifen.dgzyjsxy.action.SceneActivity");
							scenicIntent.putExtra("name", appEntity.getName());
							mContext.startActivity(scenicIntent);
						} else {
							Intent SceneIntent = new Intent("com.solrifen.dgzyjsxy.action.SceneTabActivity");
							SceneIntent.putExtra("name", appEntity.getName());
							mContext.startActivity(SceneIntent);
						}
					} else { // 其它网址
						openDetailActivity(true, appURL, appEntity.getName(), appID);
					}
				}
			}else if("0023".equals(appID)) {
				if (appURL != null) {
					if (appURL.startsWith("native")) {                         
						// 更新本地应用点击数
						uploadClickNum(appID);
						Intent DecodingIntent = new Intent("com.solrifen.dgzyjsxy.action.Decoding");
						DecodingIntent.putExtra("name", appEntity.getName());
						mContext.startActivity(DecodingIntent);
					} else { // 其它网址
						openDetailActivity(true, appURL, appEntity.getName(), appID);
					}
				}
			}
			
			else if("0022".equals(appID)) {//地图
				if (appURL != null) {//地图
					if (appURL.startsWith("native")) {                         
						// 更新本地应用点击数
						uploadClickNum(appID);
						Intent CampusmapIntent = new Intent("com.solrifen.dgzyjsxy.action.CampusmapActivity");
						CampusmapIntent.putExtra("name", appEntity.getName());
						mContext.startActivity(CampusmapIntent);
					} else { // 其它网址
						openDetailActivity(true, appURL, appEntity.getName(), appID);
					}
				}
			}
			else { // 其它公共应用
				if(appURL!=null){
					openDetailActivity(true, appURL, appEntity.getName(), appID);
				}
			}
		} else if ("2".equals(appType)) {
			if(appURL!=null){
				openDetailActivity(false, appURL, appEntity.getName(), appID);
			}
		} else if ("3".equals(appType)) {
			if(appURL!=null){
				openDetailActivity(false, appURL, appEntity.getName(), appID);
			}
		}
		
	}

	/**
	 * Turns an app URL into the address the detail screen loads, reports the click, and opens the
	 * screen with extras "html" and "titletext". A "res:" URL points to bundled assets for public
	 * apps and to the unpacked zip folder otherwise. A "server:" URL is resolved against HEAD_URL,
	 * and http(s) is used as is. Any other prefix leaves htmlURL empty.
	 */
	private void openDetailActivity(boolean isPublicApp, final String appURL,
			final String appName,final String idCode) {
		Intent btnIntent = new Intent();
		String htmlURL = "";

		if (appURL.startsWith("res:")) {// 返回网址：res:SC/index.html

			String[] arrAppURL = appURL.split("res:");

			if (isPublicApp) {
				htmlURL = "file:///android_asset/apps/" + arrAppURL[1];

			} else {
				htmlURL = "file://" + MyConstant.JS_ZIP_PATH + "/" + arrAppURL[1];
			}
		} else if (appURL.startsWith("server:")) {// 返回URL地址：server:SC/index.html																			
			String[] arrAppURL = appURL.split("server:");

			// Here a "/" is inserted after HEAD_URL, so "server:SC/index.html" gives HEAD_URL +
			// "/SC/index.html".
			htmlURL = HttpHelper.HEAD_URL + "/" + arrAppURL[1];

		} else if (appURL.startsWith("http:") || appURL.startsWith("https:")) {
			htmlURL = appURL;
		}

		// 更新本地应用点击数
		uploadClickNum(idCode);

		btnIntent.putExtra("html", htmlURL);

		btnIntent.putExtra("titletext", appName);

		// 此处需要判断如果为学习空间的地址的话则跳转到另外一个Acitvity中
		if (htmlURL
				.startsWith("http://elearning.fudan.edu.cn/portal/pda?force.login=yes&")) {
			// An address starting with this fixed prefix sets the global isLoginDetail flag and
			// opens LoginDetailActivity instead of DetailActivity.
			MyConstant.isLoginDetail = true;
			btnIntent.setClass(mContext, LoginDetailActivity.class);
		} else {
			btnIntent.setClass(mContext, DetailActivity.class);
		}
		
		mContext.startActivity(btnIntent);

	}
	
	/**
	 * Reports one open of an app as a GET to HEAD_URL + "sid/" + id + "/vid/index"; for example,
	 * id "0012" gives HEAD_URL + "sid/0012/vid/index". Both response callbacks are empty, so
	 * neither the result nor an error is acted on.
	 */
	public void uploadClickNum(String idCode){
		String urlAPI = HttpHelper.HEAD_URL + "sid/"+ idCode + "/vid/index";
		RequestObject requestObject = new RequestObject(mContext, urlAPI, null);
		HttpTask task = new HttpTask();
		task.start(requestObject, 0, HttpTask.REQUEST_TYPE_GET,new IHttpResponseListener() {
			@Override
			public void onError(String erroStr) {
			}

			@Override
			public void doHttpResponse(String resultJson) {
				
			}
		});
	}
}
