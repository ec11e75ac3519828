/*
 * Shows the home app grid: onCreate shows a loading dialog and asks IHomeLogic for the app list,
 * and the HOME_SUC result replaces the contents of appList. The adapter holds that same list
 * instance, so every change is followed by setAppCount and notifyDataSetChanged. When
 * MyConstant.hasMarket is set, an empty HomeAppEntity is appended as the last cell. Two receivers
 * are registered in onCreate and unregistered in onDestroy: one rebuilds the list from the cached
 * JSON and the database, and the other reapplies the wallpaper.
 */
package com.solrifen.dgzyjsxy.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.common.FusionMessageType;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.logic.adapter.db.ApplistDBManager;
import com.solrifen.dgzyjsxy.logic.json.ParseJson;
import com.solrifen.dgzyjsxy.logic.logic.LogicBuilder;
import com.solrifen.dgzyjsxy.logic.logic.itf.IHomeLogic;
import com.solrifen.dgzyjsxy.model.HomeAppEntity;
import com.solrifen.dgzyjsxy.model.HomeEntity;
import com.solrifen.dgzyjsxy.ui.adapter.HomeGridViewAdapter;
import com.solrifen.dgzyjsxy.util.MyConstant;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;
import com.solrifen.dgzyjsxy.util.Utility;

import java.util.ArrayList;

public class Style2_AppActivity extends BasicActivity {
	private static final String TAG = "Style2_AppActivity" ;
	private GridView mGirdView ;
	private ArrayList<HomeAppEntity> appList = new ArrayList<HomeAppEntity>();
	private HomeGridViewAdapter adapter;
	private IHomeLogic ihomeLogic ;
	private LinearLayout mainLayout ;	//壁纸主页面
	private LinearLayout titleLayout ;//标题栏
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.style2_app); 
		findView();
		initView() ;
		//此处get网络资源
		showLoadingDialog(null) ;
		ihomeLogic.getAppList() ;
		registerReceiver(updateApplistBR, new IntentFilter(HomeActivity.UPDATEAPPLIST_BR)) ;
		registerReceiver(changeWallpaperBR, new IntentFilter(HomeActivity.CHANGWALLPAPER_BR)) ;
		//创建activity时如果不是style1就设置壁纸
		if(1!=ShareprefenceUtil.getHomeStyle(this))
			super.setWallPaper(mainLayout) ;
	}	
		
	private void findView() {
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		titleLayout.setBackgroundResource(R.drawable.home02_bg_titlebar) ;
		mainLayout = (LinearLayout) findViewById(R.id.style2_app_bg) ;
		mGirdView = (GridView) findViewById(R.id.style2_app_girdview) ;
		// The adapter starts with a count of 0 and keeps the appList reference, so later edits
		// reach it only through setAppCount plus a notify.
		adapter = new HomeGridViewAdapter(this, appList,0,appList.size());
		mGirdView.setAdapter(adapter);
	}
	
	private void initView() {
		//如果是创建教学模块的界面就显示标题栏，如果是创建应用模块页面就显示无标题栏的
		if(ShareprefenceUtil.getHomeStyle(this) == 3){
			initTitle(getResources().getString(R.string.Style2_App_my_app));
		}else{
			initTitleWidthoutBack(getResources().getString(R.string.Style2_App_my_app));
		}		
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		closeLoadingDialog();
		switch(msg.what) {
		case FusionMessageType.HOME_HTTP_ONERROR:
			Utility.showToast(this,(String)msg.obj);
			break;
		case FusionMessageType.HomeMsgType.HOME_SUC:
			HomeEntity homeEntity = (HomeEntity) msg.obj;
			ArrayList<HomeAppEntity> homeAppList = homeEntity.getAppList();
			if(homeAppList!=null){
				appList.clear();
				appList.addAll(homeAppList);
				if(MyConstant.hasMarket){
				appList.add(new HomeAppEntity());
				}
				adapter.setAppCount(appList.size());
				adapter.notifyDataSetChanged() ;
			}
			break ;
		}
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		ihomeLogic = (IHomeLogic) LogicBuilder.getInstance(this).getLogicByInterface(IHomeLogic.class) ;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateApplistBR) ;
		unregisterReceiver(changeWallpaperBR) ;
	}
	
	/**
	 * 刷新GridView广播
	 */
	public BroadcastReceiver updateApplistBR = new BroadcastReceiver() {

		// Acts only for home styles 1 and 3. The order follows the cached server list, and each
		// server app is replaced by the first database row with the same code; server apps with no
		// row are dropped. Type "3" rows are shown only when getIsDeleted is 0. For example,
		// server [A,B,C] with database [C,A], where A is type "3" and deleted, gives [C] plus the
		// optional market cell.
		@Override
		public void onReceive(Context context, Intent intent) {
			/**
			 * 方案在教学模块和我的应用中协议都用本地缓存的列表进行展现
			 */
			if(1 == ShareprefenceUtil.getHomeStyle(Style2_AppActivity.this) || 3 == ShareprefenceUtil.getHomeStyle(Style2_AppActivity.this)) {
				ArrayList<HomeAppEntity> dbList = ApplistDBManager.getInstance(Style2_AppActivity.this).getAppList() ; 
				String homeApplistJson = ShareprefenceUtil.getHomeApplist(Style2_AppActivity.this) ;
				HomeEntity homeEntity=ParseJson.parseHomeJson(Style2_AppActivity.this,homeApplistJson,new ParseJson.ParseJsonListener(){
					@Override
					public void parseJsonErr(String meg) {
					}
				});
				ArrayList<HomeAppEntity> serviceAppList = homeEntity.getAppList() ;
				// Returning here leaves the grid showing its previous contents.
				if(dbList==null||serviceAppList==null) {
					return ;
				} else {
					appList.clear() ;
					HomeAppEntity serviceApp = null ;
					HomeAppEntity dbApp = null ;
					int i=0, iLen=serviceAppList.size() ;
					int j=0, jLen=dbList.size() ;
					String serviceAppCode = null ;
					for(;i<iLen;i++) {
						serviceApp = serviceAppList.get(i) ;
						serviceAppCode = serviceApp.getCodeApp() ;
						for(j=0;j<jLen;j++) {
							dbApp = dbList.get(j) ;
							if(serviceAppCode!=null&&serviceAppCode.equals(dbApp.getCodeApp())) {
								if(dbApp.getAppType().equals("3")){//内置应用在数据库中删除时就不显示
									if(dbApp.getIsDeleted() == 0){
										appList.add(dbApp) ;
									}
								}else{
									appList.add(dbApp) ;//其他类型则都显示在界面上
								}
								// Stopping at the first match means duplicate database rows for
								// one code add only one cell.
								break ;
							}
						}
					}
					if(MyConstant.hasMarket){
						appList.add(new HomeAppEntity());
					}
					adapter.setAppCount(appList.size()) ;
					adapter.notifyDataSetChanged() ;
				}
			}
		}
	};
	/**
	 * 选择壁纸后的广播
	 */
	public BroadcastReceiver changeWallpaperBR = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(1 != ShareprefenceUtil.getHomeStyle(Style2_AppActivity.this))
				Style2_AppActivity.super.setWallPaper(mainLayout);
		}
	};
}
