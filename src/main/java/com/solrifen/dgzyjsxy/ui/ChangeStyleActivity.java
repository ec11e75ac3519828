/*
 * Lets the user choose one of four home styles, numbered 0 to 3 and stored through
 * ShareprefenceUtil. initView marks the stored style's check image and attaches a click handler to
 * each style row. A click moves the check to that row; if the stored style already equals its
 * number, only a toast is shown. Otherwise the handler stores the number, calls changeDefaultBg,
 * clears the open activities and starts the home screen for the new style. changeDefaultBg reads
 * the stored style, so it must run after setHomeStyle.
 */
package com.solrifen.dgzyjsxy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.common.FusionAction;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.framework.ui.MCActivityManager;
import com.solrifen.dgzyjsxy.logic.adapter.db.WallpaperDBManager;
import com.solrifen.dgzyjsxy.model.WallpaperEntity;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;
import com.solrifen.dgzyjsxy.util.Utility;

public class ChangeStyleActivity extends BasicActivity {
	private static final String TAG = "ChangeStyleActivity";
	
	private RelativeLayout defaultStyleLayout;
	private RelativeLayout pagemarkStyleLayout;
	private RelativeLayout slidemenuStyleLayout;
	private RelativeLayout animationStyleLayout;
	
	private ImageView defaultStyleSelect;
	private ImageView pagemarkStyleSelect;
	private ImageView slidemenuStyleSelect;
	private ImageView animationStyleSelect;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changestyle);
		initTitle(getString(R.string.ChangeStyle_index_style));
		findView();
		initView();
	}
	
	private void findView(){
		defaultStyleLayout = (RelativeLayout)findViewById(R.id.changestyle_default);
		pagemarkStyleLayout = (RelativeLayout)findViewById(R.id.changestyle_pagemark);
		slidemenuStyleLayout = (RelativeLayout)findViewById(R.id.changestyle_slidemenu);
		animationStyleLayout = (RelativeLayout)findViewById(R.id.changestyle_animation);
		
		defaultStyleSelect = (ImageView)findViewById(R.id.changestyle_default_select);
		pagemarkStyleSelect = (ImageView)findViewById(R.id.changestyle_pagemark_select);
		slidemenuStyleSelect = (ImageView)findViewById(R.id.changestyle_slidemenu_select);
		animationStyleSelect = (ImageView)findViewById(R.id.changestyle_animation_select);
	}
	
	private void initView(){
		// A stored value outside 0 to 3 matches no branch, leaving every check image as the layout
		// sets it.
		int sytle = ShareprefenceUtil.getHomeStyle(this);
		if (sytle == 0) {
			defaultStyleSelect.setVisibility(View.VISIBLE);
			pagemarkStyleSelect.setVisibility(View.GONE);
			slidemenuStyleSelect.setVisibility(View.GONE);
			animationStyleSelect.setVisibility(View.GONE);
		} else if (sytle == 1) {
			defaultStyleSelect.setVisibility(View.GONE);
			pagemarkStyleSelect.setVisibility(View.VISIBLE);
			slidemenuStyleSelect.setVisibility(View.GONE);
			animationStyleSelect.setVisibility(View.GONE);
		} else if (sytle == 2) {
			defaultStyleSelect.setVisibility(View.GONE);
			pagemarkStyleSelect.setVisibility(View.GONE);
			slidemenuStyleSelect.setVisibility(View.VISIBLE);
			animationStyleSelect.setVisibility(View.GONE);
		}else if(sytle == 3){
			defaultStyleSelect.setVisibility(View.GONE);
			pagemarkStyleSelect.setVisibility(View.GONE);
			slidemenuStyleSelect.setVisibility(View.GONE);
			animationStyleSelect.setVisibility(View.VISIBLE);
		}


		defaultStyleLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						defaultStyleSelect.setVisibility(View.VISIBLE);
						pagemarkStyleSelect.setVisibility(View.GONE);
						slidemenuStyleSelect.setVisibility(View.GONE);
						animationStyleSelect.setVisibility(View.GONE);
						
						if (ShareprefenceUtil
								.getHomeStyle(ChangeStyleActivity.this) == 0) {
							// The check images were already updated above, so choosing the current
							// style changes only what is shown.
							Utility.showToast(ChangeStyleActivity.this,
									R.string.ChangeStyle_style_ing);
						} else {
							ShareprefenceUtil.setHomeStyle(
									ChangeStyleActivity.this,
									0);
							Utility.showToast(ChangeStyleActivity.this,
									R.string.ChangeStyle_style_alter);
							// Runs after setHomeStyle, so it picks the new style's default
							// wallpaper; switching from 0 to 2 marks the default wallpaper of
							// style 2.
							changeDefaultBg();
							// Activities tracked by MCActivityManager are cleared before the home
							// screen is started again with CLEAR_TOP, so the new style opens on a
							// fresh stack.
							MCActivityManager.getInstance().clearActivities();
							Intent intent = new Intent(
									FusionAction.HOME_ACTION);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					}
				});
		
		pagemarkStyleLayout.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						
						defaultStyleSelect.setVisibility(View.GONE);
						pagemarkStyleSelect.setVisibility(View.VISIBLE);
						slidemenuStyleSelect.setVisibility(View.GONE);
						animationStyleSelect.setVisibility(View.GONE);
						
						if (1 == ShareprefenceUtil.getHomeStyle(ChangeStyleActivity.this)) {
							Utility.showToast(ChangeStyleActivity.this, R.string.ChangeStyle_style_ing);
						} else {
							ShareprefenceUtil.setHomeStyle(
									ChangeStyleActivity.this,
									1);
							Utility.showToast(ChangeStyleActivity.this,
									R.string.ChangeStyle_style_alter);
							changeDefaultBg();
							MCActivityManager.getInstance().clearActivities();
							// Style 1 is the only style started with STYLE2_HOMETAB_ACTION; styles
							// 0, 2 and 3 all use HOME_ACTION.
							Intent intent = new Intent(
									FusionAction.STYLE2_HOMETAB_ACTION);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					}
				});
		
		slidemenuStyleLayout.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						
						defaultStyleSelect.setVisibility(View.GONE);
						pagemarkStyleSelect.setVisibility(View.GONE);
						slidemenuStyleSelect.setVisibility(View.VISIBLE);
						animationStyleSelect.setVisibility(View.GONE);
						
						if (2 == ShareprefenceUtil.getHomeStyle(ChangeStyleActivity.this)) {
							Utility.showToast(ChangeStyleActivity.this, R.string.ChangeStyle_style_ing);
						} else {
							ShareprefenceUtil.setHomeStyle(ChangeStyleActivity.this, 2);
							Utility.showToast(ChangeStyleActivity.this, R.string.ChangeStyle_style_alter);
							changeDefaultBg();
							MCActivityManager.getInstance().clearActivities();
							Intent intent = new Intent(FusionAction.HOME_ACTION);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					}
				});
		
		animationStyleLayout.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						
						defaultStyleSelect.setVisibility(View.GONE);
						pagemarkStyleSelect.setVisibility(View.GONE);
						slidemenuStyleSelect.setVisibility(View.GONE);
						animationStyleSelect.setVisibility(View.VISIBLE);

						if (3 == ShareprefenceUtil.getHomeStyle(ChangeStyleActivity.this)) {
							Utility.showToast(ChangeStyleActivity.this, R.string.ChangeStyle_style_ing);
						} else {
							ShareprefenceUtil.setHomeStyle(ChangeStyleActivity.this, 3);
							Utility.showToast(ChangeStyleActivity.this, R.string.ChangeStyle_style_alter);
							changeDefaultBg();
							MCActivityManager.getInstance().clearActivities();
							Intent intent = new Intent(FusionAction.HOME_ACTION);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					}
				});
	}
	
	/**
	 * Marks the default wallpaper of the current home style as selected.
	 */
	private void changeDefaultBg(){
		// Any exception is logged and ignored, so a failure here never stops the style change that
		// called it.
		try{
			WallpaperDBManager dbManager = WallpaperDBManager.getInstance(ChangeStyleActivity.this);
			int curHomeStyle = ShareprefenceUtil.getHomeStyle(ChangeStyleActivity.this);
			WallpaperEntity wallpaper = dbManager.getDefaultWallpaper(curHomeStyle);
			// If getDefaultWallpaper returns null, this call throws and the catch below leaves the
			// wallpaper selection unchanged.
			wallpaper.setSelected(true);
			dbManager.updateSelectedWallpaper(wallpaper);
		}catch(Exception e){
			Log.e(TAG,"changeDefaultBg e---> "+e.getMessage());
		}
	}
}
