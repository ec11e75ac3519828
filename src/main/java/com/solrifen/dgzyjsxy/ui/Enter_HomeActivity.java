/*
 * Startup screen that routes to a home screen chosen by a stored style number, after first-run
 * setup. On first run it stores style 0, sets the flag and marks the default wallpaper as selected
 * in the DB. Styles 0, 2 and 3 then start HOME_ACTION, style 1 starts STYLE2_HOMETAB_ACTION, and
 * this screen finishes; any other value leaves it open.
 */
package com.solrifen.dgzyjsxy.ui;

import android.content.Intent;
import android.os.Bundle;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.common.FusionAction;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.logic.adapter.db.WallpaperDBManager;
import com.solrifen.dgzyjsxy.model.WallpaperEntity;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;

/**
 * 主页面入口
 *
 */
public class Enter_HomeActivity extends BasicActivity {
	
private static final String TAG="Enter_HomeActivity";//用于log打印
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_home);
		

		
		//1.首次运行时,设置默认的主页面(0) 并设置原始默认背景
		if(!ShareprefenceUtil.getHomeStyleFlag(this)){
			ShareprefenceUtil.setHomeStyle(this, 0);
			ShareprefenceUtil.setHomeStyleFlag(this, true);
			
			//设置原始默认背景为选中状态
			WallpaperEntity defaultWallpaper=WallpaperDBManager.getInstance(this).getDefaultWallpaper(0);
			defaultWallpaper.setSelected(true);
			WallpaperDBManager.getInstance(this).updateSelectedWallpaper(defaultWallpaper);

		}
		
		//2.从程序预设置获取主页面的风格,并进行配置
		//原始默认(0)、综合类型(2)、个人类型(3)的主页面为：HomeActivity,
		if(0==ShareprefenceUtil.getHomeStyle(this) || 2==ShareprefenceUtil.getHomeStyle(this) || 3==ShareprefenceUtil.getHomeStyle(this)){
			Intent ahomeIntent = new Intent(FusionAction.HOME_ACTION);
			startActivity(ahomeIntent);//启动主页面...
			finish();
		}
		//简化类型(1)的主页面为：Style2_HomeTab
		else if(1==ShareprefenceUtil.getHomeStyle(this)){
			Intent a2HomeIntent = new Intent(FusionAction.STYLE2_HOMETAB_ACTION);
			startActivity(a2HomeIntent);//启动主页面...
			finish();
		}
		

		
		
		
	}

	
	

	
}
