/*
 * Shows one wallpaper taken from the list held by ChangebgGridViewAdapter and lets the user save
 * it locally. onCreate reads the name and wallPaperIndex extras and picks the entry, then initView
 * loads the image from HttpHelper.HEAD_URL plus its image path into photoIV and keeps the result
 * in mBitmap. The title's right button writes mBitmap to the SD card on a worker thread, inserts
 * the wallpaper into the database and posts message 0 to mHandler. The handler then toasts on the
 * main thread, broadcasts ChangebgActivity.DOWNLOADWALLPAPER_BR_ACTION and closes the screen.
 */
package com.solrifen.dgzyjsxy.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.logic.adapter.db.WallpaperDBManager;
import com.solrifen.dgzyjsxy.model.WallpaperEntity;
import com.solrifen.dgzyjsxy.ui.adapter.ChangebgGridViewAdapter;
import com.solrifen.dgzyjsxy.util.MyConstant;
import com.solrifen.dgzyjsxy.util.Utility;

public class BrowseWallpaperActivity extends BasicActivity{

	private static final String TAG = "BrowseWallpaperActivity";
	
	private LinearLayout contentLayout;
	private RelativeLayout networkerrLayout;
	private ImageView photoIV;
	private WallpaperEntity wallPaper;
	private LinearLayout bottomLayout;
	private WallpaperDBManager dbManager;
	private ImageLoader imgLoader;
	/**
	 * Set only in onLoadingComplete, so it stays null until the image finishes loading or when
	 * loading fails or is cancelled.
	 */
	private Bitmap mBitmap;
	/**
	 * Set true on the first accepted save tap and never reset, so one screen instance saves at
	 * most once and later taps do nothing.
	 */
	private boolean isLoaded = false;
	private String name = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploadphoto);
		
		//init imageLoader
		imgLoader = ImageLoader.getInstance();
		// The loader is a shared instance, configured here with a default configuration built from
		// this activity.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
		imgLoader.init(config);
		
		dbManager = WallpaperDBManager.getInstance(this);
		name = getIntent().getStringExtra("name");
		// -1 is the default when no index was passed, and then no wallpaper is looked up.
		int wallPaperIndex = getIntent().getIntExtra("wallPaperIndex", -1);
		
		if(wallPaperIndex != -1 ){
			// The index refers to the adapter's shared mInputList, so it must be in range for that
			// list at the moment this screen opens.
			wallPaper = ChangebgGridViewAdapter.getInstance().mInputList.get(wallPaperIndex);
		}
		
		findView();
		initView();
	}
	
	private void findView() {
		contentLayout = (LinearLayout)findViewById(R.id.uploadphoto_contentlayout);
		networkerrLayout = (RelativeLayout)findViewById(R.id.network_error_layout);
		
		this.getResources().getString(R.string.app_name);
		String titlestr = name;
		// A null name or one made only of spaces falls back to the unknown title text.
		if(titlestr == null || titlestr.trim().equals("")){
			titlestr = getString(R.string.ChangebgGridView_unknown);
		}
		initTitle(titlestr,getString(R.string.BrowseWallpaper_download), new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						// The network is checked before saving, even though the bitmap is already
						// in memory.
						if (!Utility.CheckNetwork(BrowseWallpaperActivity.this)) {
							Utility.showToast(BrowseWallpaperActivity.this,R.string.public_none_network);
							return;
						}
						// A null bitmap means the image never loaded, so the tap only shows the
						// invalid-picture toast.
						if(mBitmap != null){
							if(!isLoaded){
								isLoaded = true;
								showLoadingDialog(getString(R.string.AppMarketList_downloading));
								// File writing and the database insert run off the main thread; UI
								// work returns through mHandler.
								new Thread(){
									public void run() {
										String picID = wallPaper.getIdFile();
										
										// The file is named from the wallpaper's file id, so an id
										// X is saved as X.png under the wallpaper folder.
										String saveName = picID+".png";
										
										Utility.saveBitmapToSDcard(mBitmap, MyConstant.SDCARD_WALLPAPER_PATH, saveName);
										// The saved copy is marked as local with home style -1,
										// at the path it was saved under, before it is inserted
										// into the database.
										wallPaper.setPath(MyConstant.SDCARD_WALLPAPER_PATH + "/" + saveName);
										wallPaper.setFromHttp(false);
										wallPaper.setHomeStyle(-1);
										
										dbManager.insertWallpaper(wallPaper);
										
										// Message 0 is the only case mHandler acts on beyond
										// closing the dialog.
										mHandler.sendEmptyMessage(0);
									}
								}.start();
							}
						}else{
							Utility.showToast(BrowseWallpaperActivity.this, R.string.BrowseWallpaper_invalid_picture);
						}
					}
				});
		LinearLayout leftBtn = getTitleLeftBtn();
		leftBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						BrowseWallpaperActivity.this.finish();
						overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
					}
				});
		
		photoIV = (ImageView)findViewById(R.id.uploadphoto_img);
		
		bottomLayout = (LinearLayout) findViewById(R.id.uploadphoto_bottomlayout);
		// The bottom bar of this shared layout is not used on this screen.
		bottomLayout.setVisibility(View.GONE);
	}

	private void initView() {
		// Without a network the image is not requested; the error layout's tap runs initView
		// again, which repeats this check.
		if (!Utility.CheckNetwork(BrowseWallpaperActivity.this)) {
			showNetworkErrLayout();
			return;
		}
		
		showContentLayout();
		
		showLoadingDialog(null);
		String url = HttpHelper.HEAD_URL + wallPaper.getImgSRC();
		imgLoader.displayImage(url, photoIV, -1, new ImageLoadingListener() {	
					@Override
					public void onLoadingStarted() {
						Log.d(TAG,"onLoadingStarted");
					}
					
					@Override
					public void onLoadingFailed(FailReason arg0) {
						// On failure only the dialog closes; mBitmap stays null, so a later save
						// tap reports an invalid picture.
						closeLoadingDialog();
					}
					
					@Override
					public void onLoadingComplete(Bitmap bitMap) {
						closeLoadingDialog();
						mBitmap = bitMap;
						Log.d(TAG,"onLoadingComplete");
					}
					
					@Override
					public void onLoadingCancelled() {
						Log.d(TAG,"onLoadingCancelled");
						closeLoadingDialog();
					}
				});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the bitmap kept from loading once the screen is destroyed, skipping it if it
		// was never loaded or is already recycled.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
	private void showContentLayout(){
		contentLayout.setVisibility(View.VISIBLE);
		networkerrLayout.setVisibility(View.GONE);
	}

	private void showNetworkErrLayout() {
		Utility.showToast(this, R.string.public_none_network);
		
		contentLayout.setVisibility(View.GONE);
		networkerrLayout.setVisibility(View.VISIBLE);
		
		ImageView networkIV = (ImageView)networkerrLayout.findViewById(R.id.network_error_layout_img);
		networkIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initView();
			}
		});
	}
	
	/**
	 * Created during field setup with the activity, so its messages are handled on the main thread
	 * that can touch the views.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Closes the saving dialog for any message, before the switch picks the case.
			closeLoadingDialog();
			
			switch (msg.what) {
			case 0:
				Utility.showToast(BrowseWallpaperActivity.this, R.string.BrowseWallpaper_wallpaper_download);
				// Tells ChangebgActivity's receivers that a new local wallpaper was stored.
				sendBroadcast(new Intent(ChangebgActivity.DOWNLOADWALLPAPER_BR_ACTION));
				finish();
				overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
				break;

			default:
				break;
			}
		}
		
	};
}
