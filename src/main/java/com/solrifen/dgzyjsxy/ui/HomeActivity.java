/*
 * Runs the home screen, whose layout and controls are chosen in onCreate from a stored home style
 * number, so most later methods branch on that same number. Style 0 pages through apps in a
 * ViewPager with dots, style 1 shows a pull-to-refresh message list, style 2 uses a two-page
 * ViewPager with an app grid on the second page, and style 3 uses the animation layout with an app
 * list button. onCreate asks the home logic for the app list and a version check, and the answers
 * arrive in handleStateMessage, which refills the shared appList and refreshes the pager or grid.
 * Four broadcast receivers are registered in onCreate and unregistered in onDestroy; they refresh
 * the app list, wallpaper, unread badge and avatar. A version answer can lead to an APK download,
 * which is installed only when its package name and signatures match this app.
 */
package com.solrifen.dgzyjsxy.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.common.FusionAction;
import com.solrifen.dgzyjsxy.common.FusionMessageType;
import com.solrifen.dgzyjsxy.component.database.message.MessageManage;
import com.solrifen.dgzyjsxy.component.http.FileManager;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.framework.ui.MCActivityManager;
import com.solrifen.dgzyjsxy.logic.adapter.db.ApplistDBManager;
import com.solrifen.dgzyjsxy.logic.json.ParseJson;
import com.solrifen.dgzyjsxy.logic.logic.LogicBuilder;
import com.solrifen.dgzyjsxy.logic.logic.itf.IHomeLogic;
import com.solrifen.dgzyjsxy.model.CheckVersionModel;
import com.solrifen.dgzyjsxy.model.HomeAppEntity;
import com.solrifen.dgzyjsxy.model.HomeEntity;
import com.solrifen.dgzyjsxy.model.PushMessageEntity;
import com.solrifen.dgzyjsxy.ui.adapter.Style3_GridViewAdapter;
import com.solrifen.dgzyjsxy.ui.adapter.Style3_ViewPagerAdapter;
import com.solrifen.dgzyjsxy.ui.adapter.ViewPagerAdapter;
import com.solrifen.dgzyjsxy.util.MyConstant;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;
import com.solrifen.dgzyjsxy.util.Utility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * home页面
 *
 */
public class HomeActivity extends MessageBaseActivity {

	private static final String TAG = "HomeActivity";

	/**
	 * Static flag set true in onCreate and false in onDestroy or when the exit dialog is
	 * confirmed, so other classes can read it without an instance.
	 */
	public static boolean RUNNINGTOP = false;

	private View activityLayout;// 背景

	private ImageView headerIV, messageIV;// 头像,信息提示

	private TextView nameTV;// 姓名

	private IHomeLogic ihomeLogic;// logic接口

	/**
	 * The same list object is handed to ViewPagerAdapter and Style3_GridViewAdapter, so it is
	 * cleared and refilled in place rather than replaced; when MyConstant.hasMarket is set, an
	 * empty HomeAppEntity is always appended as the last entry.
	 */
	private ArrayList<HomeAppEntity> appList = new ArrayList<HomeAppEntity>();// service获取的应用列表

	private List<PushMessageEntity> msgList = new ArrayList<PushMessageEntity>();

	// 应用+推送消息+设置 按钮
	private LinearLayout messageLayout, settingLayout;

	private LinearLayout messagePopLayout;// 推送消息

	private TextView messagePopNumber;// 推送消息

	// home布局

	private ViewPager mViewPager;// //应用列表移动

	/**
	 * Created only in initViewPager after a successful app list in style 0, so it is null until
	 * then.
	 */
	private ViewPagerAdapter mViewPagerAdapter;

	private LinearLayout mViewPagerIndexLayout;

	private LinearLayout headerLayout;// 头像布局

	/**
	 * Style 2 only: index 0 holds the home page with avatar, message and setting controls, and
	 * index 1 holds the app grid.
	 */
	private ViewPager style3ViewPager;

	private ImageButton style3_viewpager_leftbtn;

	private ImageButton style3_viewpager_rightbtn;

	private Style3_ViewPagerAdapter style3ViewpagerAdapter;

	private GridView style3_gridView;

	private Style3_GridViewAdapter style3_gridView_adapter;

	private PullToRefreshListView msgListView;// 下拉刷新listview

	/**
	 * Day-only pattern, so getNowTime returns the same string for every call on one calendar day.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	private ImageView settingLayoutStyle3;

	private Button animationStyleApplistBtn; // 应用列表按钮

	/**
	 * Set to the most recently created activity in onCreate and returned by getInstance; onDestroy
	 * does not clear it.
	 */
	private static HomeActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "oncreate");
		RUNNINGTOP = true;
		instance = this;
		// Each branch reads the style again, and a value outside 0 to 3 sets no layout at all.
		if (ShareprefenceUtil.getHomeStyle(this) == 0) {
			setContentView(R.layout.home);
			// findDefaultView must run before initButtons, because the listeners are attached to
			// messageIV and settingLayout found there.
			findDefaultView();
			initButtons();
		} else if (1 == ShareprefenceUtil.getHomeStyle(this)) {
			setContentView(R.layout.style2_home);
			findPagemarkView();
		} else if (2 == ShareprefenceUtil.getHomeStyle(this)) {
			setContentView(R.layout.style3_viewpager);
			findStyle3ViewPagerView();
			initButtonsStyle3();
		} else if (3 == ShareprefenceUtil.getHomeStyle(this)) {
			// 动画样式
			setContentView(R.layout.homestyle_animation);
			findAnimationStyleView();
			initButtons();
			// Only the style 3 layout has this button; a click starts the activity for
			// FusionAction.STYLE2_APPACTIVITY_ACTION.
			animationStyleApplistBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FusionAction.STYLE2_APPACTIVITY_ACTION);
					startActivity(intent);
				}
			});
		}
		// Style 1 gets no wallpaper, the same rule changeWallpaperBR applies later.
		if (1 != ShareprefenceUtil.getHomeStyle(this)) {
			super.setWallPaper(activityLayout);
		}
		// 加载dialog
		showLoadingDialog(null);
		// Every message handled by handleStateMessage closes this loading dialog, whether it
		// reports success, a version or an error.
		ihomeLogic.getAppList();

		// The actions match the constants defined further down and the two literal strings, and
		// onDestroy unregisters all four receivers.
		registerReceiver(updateApplistBR, new IntentFilter(UPDATEAPPLIST_BR));
		registerReceiver(changeWallpaperBR, new IntentFilter(
				CHANGWALLPAPER_BR));
		// 注册获取推送消息的广播
		registerReceiver(pushMessageBR, new IntentFilter(
				"com.solrifen.dgzyjsxy.br.PUSHMESSAGE_BR_ACTION"));
		// 修改头像 信息界面换头像显示，头像显示也相应改变
		registerReceiver(refreshHeaderImageBR, new IntentFilter(
				"com.solrifen.dgzyjsxy.br.REFRESH_HEADERIMAGE_BR_ACTION"));
		// 获取app版本信息
		String version = getAppVersionName(this);
		// The check result comes back later as a VERSION message in handleStateMessage.
		ihomeLogic.getVersion(version);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the front: it updates the badge (or the style 1 list), then asks
		// for push messages newer than the stored newest time, which is turned into a string by
		// concatenation.
		setMessagePopLayout();

		MessageManage msgManager = new MessageManage(this,
				ShareprefenceUtil.getUser(this));
		if (msgManager != null) {
			ihomeLogic
					.getPushMessage("" + msgManager.getNewmsgTime(),
							ShareprefenceUtil.getUser(this),
							Utility.getDeviceId(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		RUNNINGTOP = false;
		// All four unregister calls share one try, so if one throws, the error is logged and the
		// calls after it are skipped.
		try {
			unregisterReceiver(updateApplistBR);
			unregisterReceiver(changeWallpaperBR);
			unregisterReceiver(pushMessageBR);
			unregisterReceiver(refreshHeaderImageBR);
		} catch (Exception e) {
			Log.e(TAG, "onDestroy e-------> " + e.getMessage());
		}
	}

	/**
	 * Returns the last activity created, or null before any onCreate has run.
	 */
	public static HomeActivity getInstance() {
		return instance;
	}

	/**
	 * Rebuilds appList from two sources: the JSON saved in preferences gives the order, and the
	 * database list supplies the entries actually added. Example: saved codes A, B, C and database
	 * entries C, A give appList A, C, plus the trailing empty entry when hasMarket is set.
	 */
	public void refreshData() {
		if (appList != null) {
			ArrayList<HomeAppEntity> dbList = ApplistDBManager.getInstance(this)
					.getAppList();
			String homeApplistJson = ShareprefenceUtil.getHomeApplist(this);
			// The empty listener ignores parse errors.
			HomeEntity homeEntity = ParseJson.parseHomeJson(this,
					homeApplistJson, new ParseJson.ParseJsonListener() {
						@Override
						public void parseJsonErr(String err) {
						}
					});
			ArrayList<HomeAppEntity> serviceAppList = homeEntity.getAppList();
			// If either list is null, appList keeps its old contents, but the views below are
			// still refreshed.
			if (dbList != null && serviceAppList != null) {
				appList.clear();

				int iLen = serviceAppList.size();
				for (int i = 0; i < iLen; i++) {
					HomeAppEntity serviceApp = serviceAppList.get(i);
					String serviceAppCode = serviceApp.getCodeApp();
					// The search stops at the first database entry with a matching code, so each
					// saved app adds at most one entry. Category apps of type "3" are added only
					// when not marked deleted.
					for (int j = 0, jLen = dbList.size(); j < jLen; j++) {
						HomeAppEntity dbApp = dbList.get(j);
						if (serviceAppCode != null
								&& serviceAppCode.equals(dbApp.getCodeApp())) {
							// 分类应用只加入未删除的
							if (dbApp.getAppType().equals("3")) {
								if (dbApp.getIsDeleted() == 0) {
									appList.add(dbApp);
								}
							} else {
								appList.add(dbApp);
							}
							break;
						}
					}
				}
				// Keeps the empty entry in the same trailing position that handleStateMessage
				// uses.
				if (MyConstant.hasMarket) {
					appList.add(new HomeAppEntity());
				}
			}
			// Style 0 rebuilds its pages and dots, style 2 only notifies its grid adapter, and
			// styles 1 and 3 show no app list here.
			if (ShareprefenceUtil.getHomeStyle(this) == 0) {
				mViewPager.setCurrentItem(0);
				// before the first app list there is no pager adapter to refresh
				if (mViewPager != null && mViewPagerAdapter != null) {
					// Existing page views are removed first; the adapter then refreshes from the
					// refilled appList, and the dots are redrawn for its new count with page 0
					// marked.
					mViewPager.removeAllViews();
					mViewPagerAdapter.refreshViewPager();
					initViewPagerIndexLayout(mViewPagerAdapter.getCount(), 0);
				}
			} else if (2 == ShareprefenceUtil.getHomeStyle(this)) {
				if (style3_gridView_adapter != null) {
					style3_gridView_adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Ends the loading state started in onCreate for every message type, before the switch.
		closeLoadingDialog();
		switch (msg.what) {
		// The user name comes from preferences and the photo path comes from the server result.
		case FusionMessageType.HomeMsgType.HOME_SUC:
			HomeEntity homeEntity = (HomeEntity) msg.obj;
			if (homeEntity != null) {
				String userName = ShareprefenceUtil.getUserName(this);
				String photo = homeEntity.getPhoto();
				initUserMessage(userName, photo);
			}
			// Only styles 0 and 2 copy the server list into appList. Style 0 then builds a new
			// pager adapter each time, and style 2 notifies its existing grid adapter.
			if (ShareprefenceUtil.getHomeStyle(this) == 0) {
				ArrayList<HomeAppEntity> homeAppList = homeEntity.getAppList();
				if (homeAppList != null) {
					appList.clear();
					appList.addAll(homeAppList);
					if (MyConstant.hasMarket) {
						appList.add(new HomeAppEntity());
					}
					initViewPager();
				}
			} else if (1 == ShareprefenceUtil.getHomeStyle(this)) {
			} else if (2 == ShareprefenceUtil.getHomeStyle(this)) {
				ArrayList<HomeAppEntity> homeAppList = homeEntity.getAppList();
				if (homeAppList != null) {
					appList.clear();
					appList.addAll(homeAppList);
					if (MyConstant.hasMarket) {
						appList.add(new HomeAppEntity());
					}
					if (style3_gridView_adapter != null) {
						style3_gridView_adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		// Status "1" offers an optional update behind a confirmation dialog, status "2" starts the
		// download at once, and any other status does nothing. The URL is the returned APK path
		// appended to HttpHelper.HEAD_URL.
		case FusionMessageType.HomeMsgType.VERSION:
			CheckVersionModel checkVerionModel = (CheckVersionModel) msg.obj;
			String versionStatus = checkVerionModel.getStatus();
			String versionMsgStr = checkVerionModel.getMsg();
			String dataMsg = checkVerionModel.getDataMsg();
			String apkURL = HttpHelper.HEAD_URL + checkVerionModel.getApkURL();

			Log.d(TAG, "versionStatus  : " + versionStatus);
			Log.d(TAG, "versionMsgStr  : " + versionMsgStr);
			Log.d(TAG, "apkURL  : " + apkURL);

			if ("1".equals(versionStatus)) {
				// version needUpdata
				updateSelectDialog(apkURL, dataMsg);
			} else if ("2".equals(versionStatus)) {
				// version mustUpdata
				updateDialog(apkURL);
			}

			break;
		// The app list JSON last saved in preferences goes back to the logic's getReturnAppList,
		// unless it is null or empty. The error text in msg.obj is shown as a toast in both cases.
		case FusionMessageType.HOME_HTTP_ONERROR:
			// 使用旧的应用列表重新解析
			String oldJson = ShareprefenceUtil.getHomeApplist(this);
			if (oldJson != null && oldJson.length() > 0) {
				ihomeLogic.getReturnAppList(oldJson);
			}
			Utility.showToast(this, (String) msg.obj);
			break;
		}
	}

	// 版本更新询问
	private void updateSelectDialog(final String url, String msg) {
		// A null message or the literal text "null" becomes empty, so the dialog then shows only
		// the upgrade question. Confirming closes it and starts the download dialog.
		if (msg == null || msg.equals("null")) {
			msg = "";
		}
		showCustomDialog(getResources()
				.getString(R.string.Campusmap_prompt), getResources().getString(
				R.string.Home_is_upgrade)
				+ "\n" + msg, getResources().getString(R.string.Home_upgrade),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeCustomDialog();
						updateDialog(url);
					}
				});
	}

	/**
	 * 版本更新对话框
	 * 
	 * @param url
	 *            更新的下载地址
	 */
	private void updateDialog(String url) {
		// Builds a progress dialog and starts the download to saveFilePath + saveFileName, passing
		// the progress bar and percent text view to FileManager. Only a successful download acts,
		// by calling installApk; the start and error callbacks are empty, so after an error the
		// dialog stays until cancel is pressed.
		mDialog = new Dialog(this, R.style.custom_dialog_style);
		mDialog.setContentView(R.layout.update_version);
		mBCancel = (Button) mDialog.findViewById(R.id.down_bt);
		// Cancel stops the FileManager download and dismisses this dialog.
		mBCancel.setOnClickListener(mBCancelOnClick);
		mTVDownLoadProcess = (TextView) mDialog.findViewById(R.id.down_tv);
		mPProcessBar = (ProgressBar) mDialog.findViewById(R.id.down_pb);
		mPProcessBar.setVisibility(View.VISIBLE);
		mPProcessBar.setIndeterminate(false);
		mDialog.show();
		FileManager
				.getInstance()
				.downLoadFile(
						this,
						url, // 下载路径
						saveFilePath, // 保存在sd卡的路径
						saveFileName, // apk保存的名称
						mPProcessBar, // 下载体积progressBar
						mTVDownLoadProcess, // 百分比
						new FileManager.downloadListener() {

							@Override
							public void downloading() {
							}

							@Override
							public void downloadSuccess(File file) {
								installApk();
							}

							@Override
							public void downloadErr() {
							}
						});
	}

	/**
	 * Reads mDialog at click time, so it dismisses whichever dialog updateDialog built most
	 * recently.
	 */
	private View.OnClickListener mBCancelOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			FileManager.getInstance().stop();
			mDialog.dismiss();
		}
	};

	/**
	 * Computed once when the activity object is constructed. It is declared before saveFileName
	 * because that initializer reads it, and the static dateFormat is already set by then.
	 */
	private String mNowTime = getNowTime();

	/**
	 * Ends with a slash, so installApk and the download can append saveFileName directly.
	 */
	private final String saveFilePath = MyConstant.PROGECT_HEAD_PATH + "/apk/";

	/**
	 * The day string followed by "_update.apk"; repeated downloads by the same instance reuse this
	 * one path.
	 */
	private final String saveFileName = mNowTime + "_update.apk";

	private TextView mTVDownLoadProcess;

	private ProgressBar mPProcessBar;

	private Button mBCancel;

	private Dialog mDialog;

	/**
	 * 获取现在的时间
	 * 
	 * @return
	 */
	public static String getNowTime() {
		// Formats the current time with the shared static day-only formatter.
		Date now = new Date();
		return dateFormat.format(now);
	}

	/**
	 * Returns silently if the file is missing. An APK that fails the signature check is deleted;
	 * otherwise it goes to the system installer through ACTION_VIEW with the APK MIME type, and
	 * this activity finishes.
	 */
	private void installApk() {
		File apkfile = new File(saveFilePath + saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		if (!isSignedAsThisApp(apkfile)) {
			Log.e(TAG, "installApk: package or signature does not match");
			apkfile.delete();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		startActivity(i);
		finish();
	}

	/**
	 * Reads the package name and signatures of the downloaded archive and of the installed app. It
	 * returns false if the archive can't be parsed, the package names differ, either side has no
	 * signatures, or any exception is thrown.
	 */
	private boolean isSignedAsThisApp(File apkfile) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (archive.signatures == null || archive.signatures.length == 0
					|| own.signatures == null || own.signatures.length == 0) {
				return false;
			}
			// Compared as sets, so order does not matter, but the sets must be equal: archive {S1}
			// against installed {S1, S2} gives false.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(own.signatures)));
		} catch (Exception e) {
			Log.e(TAG, "isSignedAsThisApp e---> " + e.getMessage());
			return false;
		}
	}

	// 初始化控件
	private void findDefaultView() {
		// Style 0 views. messageLayout is found here, but initButtons attaches listeners only to
		// messageIV and settingLayout.
		headerIV = (ImageView) findViewById(R.id.home_headerimg);
		activityLayout = findViewById(R.id.home_bg);
		mViewPager = (ViewPager) findViewById(R.id.home_viewpager);
		mViewPagerIndexLayout = (LinearLayout) findViewById(R.id.home_viewpager_index);
		messageLayout = (LinearLayout) findViewById(R.id.home_message_btnlayout);
		messageIV = (ImageView) findViewById(R.id.home_ic_message);
		settingLayout = (LinearLayout) findViewById(R.id.home_setting_btnlayout);
		nameTV = (TextView) findViewById(R.id.home_name);
		messagePopLayout = (LinearLayout) findViewById(R.id.home_message_pop);
		messagePopNumber = (TextView) findViewById(R.id.home_message_pop_number);

	}

	// 初始化控件
	private void findPagemarkView() {
		// Style 1 has no badge or settings controls here. The pull-to-refresh list goes to the
		// base class methods findListView, initMessageViews and getAllMessage(pageIndex), in that
		// order.
		headerIV = (ImageView) findViewById(R.id.style2_home_headerimg);
		activityLayout = findViewById(R.id.style2_home_bg);
		nameTV = (TextView) findViewById(R.id.style2_home_name);

		// 消息提示
		msgListView = (PullToRefreshListView) findViewById(R.id.style2_home_listview);
		super.findListView(msgListView);
		super.initMessageViews();
		super.getAllMessage(pageIndex);
	}

	/**
	 * find layout for style3_viewpager.
	 */
	private void findStyle3ViewPagerView() {

		// Style 2: the left arrow shows only on page 1 and the right arrow only on page 0, and
		// each one jumps straight to the other page.
		style3ViewPager = (ViewPager) findViewById(R.id.style3_viewpager);
		style3_viewpager_leftbtn = (ImageButton) findViewById(R.id.style3_viewpager_leftbtn);
		style3_viewpager_rightbtn = (ImageButton) findViewById(R.id.style3_viewpager_rightbtn);

		style3_viewpager_leftbtn.setVisibility(View.GONE);
		style3_viewpager_rightbtn.setVisibility(View.VISIBLE);

		style3_viewpager_leftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				style3ViewPager.setCurrentItem(0, true);
			}
		});

		style3_viewpager_rightbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				style3ViewPager.setCurrentItem(1, true);

			}
		});

		// Both pages are inflated here, so later lookups for home controls go through leftView and
		// the grid lookup goes through rightView.
		ArrayList<View> viewList = new ArrayList<View>();
		LayoutInflater inflaterStyle3 = getLayoutInflater();

		View leftView = inflaterStyle3.inflate(R.layout.style3_home, null);
		View rightView = inflaterStyle3.inflate(R.layout.style3_applist, null);

		viewList.add(leftView);
		viewList.add(rightView);

		style3ViewpagerAdapter = new Style3_ViewPagerAdapter(this, viewList);
		style3ViewPager.setAdapter(style3ViewpagerAdapter);

		style3ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// Scroll state 0 is idle, where the arrow to the other page is shown; state 1 is
				// dragging, where both arrows are hidden; any other state changes nothing.
				switch (arg0) {
				case 0:
					int page = style3ViewPager.getCurrentItem();
					switch (page) {
					case 0:
						style3_viewpager_leftbtn.setVisibility(View.GONE);
						style3_viewpager_rightbtn.setVisibility(View.VISIBLE);
						break;
					case 1:
						style3_viewpager_leftbtn.setVisibility(View.VISIBLE);
						style3_viewpager_rightbtn.setVisibility(View.GONE);
						break;
					default:
						break;
					}
					break;
				case 1:
					// ViewPager foot gone.
					style3_viewpager_leftbtn.setVisibility(View.GONE);
					style3_viewpager_rightbtn.setVisibility(View.GONE);
					break;

				default:
					break;
				}
			}
		});

		headerIV = (ImageView) leftView.findViewById(R.id.style3_home_headerimg);
		headerLayout = (LinearLayout) leftView.findViewById(R.id.style3_home_headerimg_layout);
		
		// The background is looked up in the activity content, unlike the other style 2 views,
		// which come from leftView.
		activityLayout = findViewById(R.id.style3_home_bg);
		messageLayout = (LinearLayout) leftView
				.findViewById(R.id.style3_home_message_btnlayout);
		messageIV = (ImageView) leftView.findViewById(R.id.style3_home_ic_message);

		settingLayoutStyle3 = (ImageView) leftView
				.findViewById(R.id.style3_home_setting_btnlayout);

		messagePopLayout = (LinearLayout) leftView.findViewById(R.id.style3_home_message_pop);
		messagePopNumber = (TextView) leftView.findViewById(R.id.style3_home_message_pop_number);

		nameTV = (TextView) leftView.findViewById(R.id.style3_home_name);

		style3_gridView = (GridView) rightView.findViewById(R.id.style3_applist_gridview);
		// The grid adapter holds the shared appList, so later updates only need
		// notifyDataSetChanged.
		style3_gridView_adapter = new Style3_GridViewAdapter(this, appList);
		style3_gridView.setAdapter(style3_gridView_adapter);

	}

	// 动画移动样式界面相关控件
	private void findAnimationStyleView() {
		// Style 3 finds messageIV and settingLayout so that initButtons can serve it just as it
		// serves style 0.
		headerIV = (ImageView) findViewById(R.id.homestyle_animation_login);
		activityLayout = findViewById(R.id.homestyle_animation_bg);

		messageLayout = (LinearLayout) findViewById(R.id.homestyle_animation_messagelayout);
		messageIV = (ImageView) findViewById(R.id.homestyle_animation_ic_message);

		settingLayout = (LinearLayout) findViewById(R.id.homestyle_animation_setting);

		nameTV = (TextView) findViewById(R.id.homestyle_animation_name);
		animationStyleApplistBtn = (Button) findViewById(R.id.homestyle_animation_applist);

		messagePopLayout = (LinearLayout) findViewById(R.id.homestyle_animation_message_pop);
		messagePopNumber = (TextView) findViewById(R.id.homestyle_animation_message_pop_number);

	}

	/**
	 * A guest user ID gets the guest label and a clickable avatar that opens login; style 2
	 * listens on headerLayout and the other styles on headerIV. Logged-in users get a
	 * non-clickable avatar, loaded from HEAD_URL + photo when a photo path exists.
	 */
	private void initUserMessage(String userName, String photo) {
		String userID = ShareprefenceUtil.getUser(this);// userID
		if ("guest".equals(userID)) {
			userName = getString(R.string.Setting_guest);
			// 游客点击头像进入登录界面
			if (2 == ShareprefenceUtil.getHomeStyle(this)) {
				headerLayout.setClickable(true);
				headerLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FusionAction.LOGIN_ACTION);
						startActivity(intent);
						overridePendingTransition(R.anim.push_up_in,
								R.anim.push_up_out);
					}
				});
			} else {
				headerIV.setClickable(true);
				headerIV.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FusionAction.LOGIN_ACTION);
						startActivity(intent);
						overridePendingTransition(R.anim.push_up_in,
								R.anim.push_up_out);
					}
				});
			}
		} else {
			if (2 == ShareprefenceUtil.getHomeStyle(this)) {
				headerLayout.setClickable(false);
			} else {
				headerIV.setClickable(false);
			}
			// The loaded bitmap is kept in Utility.headerBitmap, and style 2 also keeps and shows
			// a round copy; refreshHeaderImageBR later reuses both.
			if (photo != null && !"".equals(photo)) {// 存在头像
				Utility.headerBitmapUrl = photo;
				imgLoader.displayImage(HttpHelper.HEAD_URL + photo, headerIV, -1,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted() {
							}

							@Override
							public void onLoadingFailed(FailReason arg0) {
							}

							@Override
							public void onLoadingCancelled() {
							}

							@Override
							public void onLoadingComplete(Bitmap bitMap) {
								Utility.headerBitmap = bitMap;
								if (2 == ShareprefenceUtil.getHomeStyle(HomeActivity.this)) {
									Utility.headerBitmap_round = Utility.toRoundBitmap(Utility.headerBitmap);
									headerIV.setImageBitmap(Utility.headerBitmap_round);
								}
							}
						});
			}
		}
		// The name format depends on the style: welcome text and name on two lines for style 0, on
		// one line for style 1, the name alone for style 2, and the school name above it for style
		// 3.
		if (userName != null) {
			if (ShareprefenceUtil.getHomeStyle(this) == 0) {
				nameTV.setText(Utility.getWelcome(this) + "\n" + userName);
			} else if (1 == ShareprefenceUtil.getHomeStyle(this)) {
				nameTV.setText(Utility.getWelcome(this) + "    " + userName);
			} else if (2 == ShareprefenceUtil.getHomeStyle(this)) {
				nameTV.setText(userName);
			} else if (3 == ShareprefenceUtil.getHomeStyle(this)) {
				nameTV.setText(getResources().getString(R.string.school_name) + "\n" + userName);
			}
		}
	}

	/**
	 * Shared by styles 0 and 3: the message icon starts MESSAGE_NEW_ACTION and the settings layout
	 * starts SETTING_ACTION.
	 */
	private void initButtons() {
		messageIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FusionAction.MESSAGE_NEW_ACTION);
				startActivity(intent);
			}
		});

		settingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FusionAction.SETTING_ACTION);
				startActivity(intent);
			}
		});

	}

	/**
	 * The style 2 version, where the settings control is an ImageView found inside the first page.
	 */
	private void initButtonsStyle3() {
		messageIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FusionAction.MESSAGE_NEW_ACTION);
				startActivity(intent);
			}
		});

		// Setting onclick.
		settingLayoutStyle3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FusionAction.SETTING_ACTION);
				startActivity(intent);
			}
		});
	}

	/**
	 * viewpager 设置
	 */
	private void initViewPager() {
		// Creates a new adapter over appList each time. The page listener marks the dot whose
		// index equals the selected page, which works because the dots are built from the same
		// adapter count.
		mViewPagerAdapter = new ViewPagerAdapter(this, appList);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				Log.d(TAG, "onPageSelected : " + arg0);
				int iLen = mViewPagerIndexLayout.getChildCount();
				for (int i = 0; i < iLen; i++) {
					LinearLayout itemLayout = (LinearLayout) mViewPagerIndexLayout.getChildAt(i);
					ImageView indexIV = (ImageView) itemLayout
							.findViewById(R.id.home_viewpager_index_item_img);
					if (arg0 == i) {
						indexIV.setBackgroundResource(R.drawable.home01_dot_slide_select);
					} else {
						indexIV.setBackgroundResource(R.drawable.home01_dot_slide_normal);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		initViewPagerIndexLayout(mViewPagerAdapter.getCount(), 0);
	}

	/**
	 * viewpager index Layout
	 */
	private void initViewPagerIndexLayout(int count, int curIndex) {
		// Clears old dots and shows none for 0 or 1 page. For count 3 and curIndex 0, three dots
		// are added with the first one selected.
		mViewPagerIndexLayout.removeAllViews();

		if (count <= 1) {
			return;
		}

		getLayoutInflater();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < count; i++) {
			LinearLayout itemLayout = (LinearLayout) inflater.inflate(
					R.layout.home_viewpager_index_item, null);
			ImageView indexIV = (ImageView) itemLayout
					.findViewById(R.id.home_viewpager_index_item_img);
			if (curIndex == i) {
				indexIV.setBackgroundResource(R.drawable.home01_dot_slide_select);
			} else {
				indexIV.setBackgroundResource(R.drawable.home01_dot_slide_normal);
			}
			mViewPagerIndexLayout.addView(itemLayout);
		}
	}

	/** 改变壁纸的广播 */
	public static final String CHANGWALLPAPER_BR = "com.solrifen.dgzyjsxy.home.changwallpaper_BR";

	/**
	 * Reapplies the wallpaper to activityLayout except in style 1, the same rule onCreate follows.
	 */
	public BroadcastReceiver changeWallpaperBR = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (1 != ShareprefenceUtil.getHomeStyle(HomeActivity.this)) {
				setWallPaper(activityLayout);
			}
		}
	};

	/** 更新应用列表广播 */
	public static final String UPDATEAPPLIST_BR = "com.solrifen.dgzyjsxy.home.updateapplist_br";

	/**
	 * Rebuilds appList from preferences and the database, with no network request.
	 */
	public BroadcastReceiver updateApplistBR = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			refreshData();
		}
	};

	/** 接收推送消息广播 */
	private BroadcastReceiver pushMessageBR = new BroadcastReceiver() {
		// Updates the unread badge, or in style 1 the message list, when a push arrives.
		public void onReceive(Context context, Intent intent) {
			Log.d("PushMessage", "Home Activity onReceive");
			setMessagePopLayout();
		};
	};

	/**
	 * 刷新头像
	 */
	private BroadcastReceiver refreshHeaderImageBR = new BroadcastReceiver() {
		// Uses only the bitmaps already cached in Utility: the round copy in style 2, the plain
		// one otherwise. If nothing is cached, the current image stays.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (2 == ShareprefenceUtil.getHomeStyle(HomeActivity.this)) {
				if (Utility.headerBitmap_round != null) {
					headerIV.setImageBitmap(Utility.headerBitmap_round);
				}
			} else {
				if (Utility.headerBitmap != null) {
					headerIV.setImageBitmap(Utility.headerBitmap);
				}
			}
		}
	};

	@Override
	public void onBackPressed() {

		// Back does not finish at once. Confirming clears RUNNINGTOP, closes the dialog, finishes
		// this activity and calls MCActivityManager.exit.
		showCustomDialog(getResources().getString(R.string.Campusmap_prompt),
				getResources().getString(R.string.Home_exit_app),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						RUNNINGTOP = false;
						closeCustomDialog();
						finish();
						MCActivityManager.getInstance().exit();
					}
				});
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		ihomeLogic = (IHomeLogic) LogicBuilder.getInstance(this).getLogicByInterface(
				IHomeLogic.class);
	}

	/**
	 * Outside style 1, the badge shows the getNewsNum count when it is above zero and is hidden
	 * otherwise. Style 1 instead adds the unread push messages to the base class list and then
	 * marks them all read.
	 */
	private void setMessagePopLayout() {
		if (1 != ShareprefenceUtil.getHomeStyle(this)) {
			MessageManage msgManaer = new MessageManage(this,
					ShareprefenceUtil.getUser(this));
			int unReadNum = msgManaer.getNewsNum();
			if (unReadNum > 0) {
				messagePopLayout.setVisibility(View.VISIBLE);
				messagePopNumber.setText(unReadNum + "");
			} else {
				messagePopLayout.setVisibility(View.GONE);
			}
		} else {
			try {
				MessageManage msgManaer = new MessageManage(this,
						ShareprefenceUtil.getUser(this));
				List<PushMessageEntity> unreadList = msgManaer
						.getUnreadPushMessageList();
				// Unread messages go above those already listed. They are marked read only after
				// the adapter is notified, so an exception before that leaves them unread.
				messageList.addAll(0, unreadList);
				msgAdapter.notifyDataSetChanged();
				msgManaer.setAllPushMessageToRead(ShareprefenceUtil
						.getUser(this));
			} catch (Exception e) {
				Log.e(TAG, "setMessagePopLayout e---> " + e.getMessage());
			}
		}
	}

	/**
	 * Shows a plain dialog with the scene_more_dialog layout and attaches no listeners.
	 */
	private void rightSceneDialog() {
		Dialog sceneRightDia = new Dialog(this, R.style.custom_dialog_style);
		sceneRightDia.setContentView(R.layout.scene_more_dialog);
		sceneRightDia.show();
	}

}
