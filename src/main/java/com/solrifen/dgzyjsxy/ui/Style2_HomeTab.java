/*
 * Hosts the main screen as a three-tab TabActivity whose tabs start the home, app and settings
 * screens by intent action, with the selected wallpaper from the wallpaper database drawn behind
 * them. onCreate registers the wallpaper broadcast receiver, paints the wallpaper, builds each tab
 * indicator from the same item layout, and keeps one label highlighted through a tab-change
 * listener. Any wallpaper-change broadcast reruns setWallPaper on the shared mainLayout field, and
 * onDestroy unregisters that receiver. A back-key press asks for confirmation before finishing and
 * calling the activity manager's exit.
 */
package com.solrifen.dgzyjsxy.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.common.FusionAction;
import com.solrifen.dgzyjsxy.framework.ui.MCActivityManager;
import com.solrifen.dgzyjsxy.logic.adapter.db.WallpaperDBManager;
import com.solrifen.dgzyjsxy.model.WallpaperEntity;
import com.solrifen.dgzyjsxy.util.MyConstant;
import com.solrifen.dgzyjsxy.util.Utility;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 主页面的Tab界面（新版新主题）
 * 
 */
public class Style2_HomeTab extends TabActivity {

	private static final String TAG = "Style2_HomeTab";
	
	private LinearLayout mainLayout; // 主布局
	
	private TabHost tabHost;
	private TabHost.TabSpec mainTab, appTab, settingTab;
	private static final String MAIN_TABID = "mainTab";
	private static final String APP_TABID = "appTab";
	private static final String SETTING_TABID = "settingTab";
	/**
	 * Opaque ARGB label colours; the code below keeps exactly one label in TABCOLOR_SELECT, the
	 * one for the current tab.
	 */
	private static final int TABCOLOR_SELECT = 0xff42e7ff; //tab选中时的颜色
	private static final int TABCOLOR_NOMAL = 0xffffffff;  //tab未被选中时的颜色

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.style2_hometab);
		
		// 注册壁纸消息监听器 
    	registerReceiver(changeWallpaperBR, new IntentFilter(HomeActivity.CHANGWALLPAPER_BR));
		
    	// Kept in a field because the wallpaper receiver repaints this same layout later, not only
    	// in this first call.
    	mainLayout = (LinearLayout)findViewById(R.id.style2_hometab_mainlayout);
	
    	setWallPaper(mainLayout);
    	
		// getTabHost needs the content view set above, which for a TabActivity must contain the
		// framework's tabhost id.
		tabHost = getTabHost();
		//设置tab的标识
		mainTab = tabHost.newTabSpec(MAIN_TABID);
		appTab = tabHost.newTabSpec(APP_TABID);
		settingTab = tabHost.newTabSpec(SETTING_TABID);
		//设置各个tab的内容
		Intent mainIntent =new Intent(FusionAction.HOME_ACTION);
		mainTab.setContent(mainIntent);
		Intent appIntent = new Intent(FusionAction.STYLE2_APPACTIVITY_ACTION);
		appTab.setContent(appIntent);
		Intent settingIntent = new Intent(FusionAction.SETTING_ACTION);
		settingTab.setContent(settingIntent);
	
		//界面tab样式
		LayoutInflater inflater=getLayoutInflater();
		// Each tab inflates its own copy with no parent, because a single view can be attached as
		// only one indicator.
		View mainTabView = inflater.inflate(R.layout.scene_tab_item, null);
		View appTabView = inflater.inflate(R.layout.scene_tab_item, null);
		View settingTabView = inflater.inflate(R.layout.scene_tab_item, null);
		LinearLayout mainTabimgLayout = (LinearLayout) mainTabView.findViewById(R.id.scene_tab_item_imglayout);
		LinearLayout appTabimgLayout = (LinearLayout) appTabView.findViewById(R.id.scene_tab_item_imglayout);
		LinearLayout settingTabimgLayout = (LinearLayout) settingTabView.findViewById(R.id.scene_tab_item_imglayout);
		ImageView mainTabIV = (ImageView)mainTabimgLayout.findViewById(R.id.scene_tab_item_img);
		ImageView appTabIV = (ImageView)appTabimgLayout.findViewById(R.id.scene_tab_item_img);
		ImageView settingTabIV = (ImageView)settingTabimgLayout.findViewById(R.id.scene_tab_item_img);
		final TextView mainTabTV = (TextView)mainTabimgLayout.findViewById(R.id.scene_tab_item_text);
		final TextView appTabTV = (TextView)appTabimgLayout.findViewById(R.id.scene_tab_item_text);
		final TextView settingTabTV = (TextView)settingTabimgLayout.findViewById(R.id.scene_tab_item_text);
		//显示文案
		mainTabTV.setVisibility(View.VISIBLE);
		appTabTV.setVisibility(View.VISIBLE);
		settingTabTV.setVisibility(View.VISIBLE);
		//显示图标
		mainTabIV.setBackgroundResource(R.drawable.style2_hometab_home);
		appTabIV.setBackgroundResource(R.drawable.style2_hometab_app);
		settingTabIV.setBackgroundResource(R.drawable.style2_hometab_setting);
        // 显示txt
		mainTabTV.setText(R.string.Style2_HomeTab_index);
		appTabTV.setText(R.string.Style2_HomeTab_app);
		settingTabTV.setText(R.string.Style2_HomeTab_setting);
		//设置字体颜色
		mainTabTV.setTextColor(TABCOLOR_SELECT);
		appTabTV.setTextColor(TABCOLOR_NOMAL);
		settingTabTV.setTextColor(TABCOLOR_NOMAL);
		//设置图标在布局中的位置
		mainTabimgLayout.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		appTabimgLayout.setGravity(Gravity.CENTER);
		settingTabimgLayout.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		
		mainTab.setIndicator(mainTabView);
		appTab.setIndicator(appTabView);
		settingTab.setIndicator(settingTabView);
		//添加到tab集合
		tabHost.addTab(mainTab);
		tabHost.addTab(appTab);
		tabHost.addTab(settingTab);
		
		// Tab 0 is already current after the first addTab, so this call changes nothing and the
		// colours above stay valid.
		tabHost.setCurrentTab(0);
		
		//监听tab切换的监听器
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// tabId is the tag given to newTabSpec; an unknown tag leaves all colours as they
				// were.
				if(tabId.equals(MAIN_TABID)){//首页菜单
					mainTabTV.setTextColor(TABCOLOR_SELECT);
					appTabTV.setTextColor(TABCOLOR_NOMAL);
					settingTabTV.setTextColor(TABCOLOR_NOMAL);
				}else if(tabId.equals(APP_TABID)){//应用菜单
					mainTabTV.setTextColor(TABCOLOR_NOMAL);
					appTabTV.setTextColor(TABCOLOR_SELECT);
					settingTabTV.setTextColor(TABCOLOR_NOMAL);
				}else if(tabId.equals(SETTING_TABID)){//设置菜单
					mainTabTV.setTextColor(TABCOLOR_NOMAL);
					appTabTV.setTextColor(TABCOLOR_NOMAL);
					settingTabTV.setTextColor(TABCOLOR_SELECT);
				} 
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// 注销壁纸消息监听器
    	try {
    		// unregisterReceiver throws if the receiver is not registered, so the failure is only
    		// logged and does not crash teardown.
    		unregisterReceiver(changeWallpaperBR);
    	} catch (Exception e) {
			Log.e(TAG, "onDestroy e--> " + e.getMessage());
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN of the back key is intercepted; returning false stops this event from
		// reaching super, so the default back handling does not run for it and the dialog decides
		// instead.
		if(event.getAction() == KeyEvent.ACTION_DOWN){ //在ACTION_DOWN里面
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//捕捉返回键
				Utility.showCustomDialog(this, 
						getResources().getString(R.string.Campusmap_prompt),
						getResources().getString(R.string.Style2_HomeTab_sure_exit),  //是否退出程序
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Confirm closes the dialog, finishes this tab host, then calls
								// the activity manager's exit.
								Utility.closeCustomDialog();
								Style2_HomeTab.this.finish();
								MCActivityManager.getInstance().exit();
							}
				});
				return false;
			}
		} 
		
		return super.dispatchKeyEvent(event);	
	}
	
	/**
	 * 设置壁纸
	 * @param mainLayout
	 */
	public void setWallPaper(View mainLayout) {
    	// 设置选中的背景
    	String selectedPath = null;
    	// The first entry flagged as selected wins; with no selected entry, selectedPath stays
    	// null and the current background is left unchanged.
    	ArrayList<WallpaperEntity> dbList = 
    			WallpaperDBManager.getInstance(this).getWallpaperList(false);
    	int iLen = dbList.size();
    	for (int i = 0; i < iLen; i++) {
    		WallpaperEntity wallPaper = dbList.get(i);
    		boolean isSelected = wallPaper.isSelected();
    		if (isSelected == true) {
    			selectedPath = wallPaper.getPath();
    			break;
    		}
    	}
    	Log.d(TAG, "selectedPath: " + selectedPath);
    	
    	// 取得选中的背景
    	if (selectedPath != null) {
    		try {
    			Bitmap selectedBitmap = null;
        		// Two path kinds are decoded: files under the sdcard wallpaper directory, or asset
        		// paths such as "assets/bg/a.jpg", whose split gives ["", "bg/a.jpg"] so index 1
        		// is the name getAssets expects; any other prefix leaves the bitmap null.
        		if (selectedPath.startsWith(MyConstant.SDCARD_WALLPAPER_PATH)) {
        			selectedBitmap = BitmapFactory.decodeFile(selectedPath);
        		} else if (selectedPath.startsWith("assets/")) {
            		String[] assetOpenPath = selectedPath.split("assets/");
                    InputStream assetIn = getAssets().open(assetOpenPath[1]);
                    selectedBitmap = BitmapFactory.decodeStream(assetIn);
                    assetIn.close();
            	}
                
        		// 显示壁纸
        		if(selectedBitmap != null)
        			mainLayout.setBackgroundDrawable(new BitmapDrawable(selectedBitmap));
			} catch (Exception e) {
				// A missing file or asset, or a failed decode, is only logged and the previous
				// background remains.
				Log.e(TAG, "setWallPaper e--> " + e.getMessage());
			}           		
    	}
    }

    // 更换壁纸消息接收器
    public BroadcastReceiver changeWallpaperBR = new BroadcastReceiver() {
    	// Registered in onCreate for HomeActivity.CHANGWALLPAPER_BR; each broadcast rereads the
    	// database and repaints mainLayout.
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		setWallPaper(mainLayout);
    	}
    };
}
