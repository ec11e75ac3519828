/*
 * Splash screen that runs a fixed start-up sequence before opening the home screen. onCreate first
 * fills the wallpaper table from the assets folders if it is empty, on a background thread, then
 * posts -111 to mHanlder; only then does init run on the main thread. init starts push messaging,
 * shows the cached splash background, asks iSlashLogic for a newer one and to copy scripts, then
 * either auto-logs in with saved credentials or waits three seconds. Every result, success or
 * error, comes back through handleStateMessage, which opens the home action and finishes the
 * activity.
 */
package com.solrifen.dgzyjsxy.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.igexin.slavesdk.MessageManager;
import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.common.FusionAction;
import com.solrifen.dgzyjsxy.common.FusionMessageType;
import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.component.xmpp.ServiceManager;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.logic.adapter.db.WallpaperDBManager;
import com.solrifen.dgzyjsxy.logic.logic.LogicBuilder;
import com.solrifen.dgzyjsxy.logic.logic.itf.ISlashLogic;
import com.solrifen.dgzyjsxy.model.LoginEntity;
import com.solrifen.dgzyjsxy.model.WallpaperEntity;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;
import com.solrifen.dgzyjsxy.util.Utility;

import java.util.ArrayList;

public class SlashActivity extends BasicActivity {
	private static final String TAG = "SlashActivity" ;
	private ImageView imgView ;
	private String userName;//用户名
	private String pwd;//密码	
	/**
	 * Static so getSlashContext can hand this instance to other classes; it is set before
	 * super.onCreate runs.
	 */
	private static Context mContext ;
	private ISlashLogic iSlashLogic ;
	private Bitmap bitMap ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext=this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slash); 
		checkWallpaper();
	}	
		
	/**
	 * Created while the activity is being constructed on the main thread, so it is bound to the
	 * main looper and init runs there even when the wallpaper thread sends the message.
	 */
	private Handler mHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case -111:
				init() ;
				break ;
			}
		}
	} ;
	private void init() {
		//初始化推送
		MessageManager.getInstance().initialize(this);
		initSlashActivity() ;
	}
	/**
	 * Needs iSlashLogic to be filled by initLogic before this point, since several steps call it.
	 */
	private void initSlashActivity() {
		findView();
		initView() ;
		getBackgroundImage() ;
		iSlashLogic.copyJsToSD() ;
		//获取用户信息 
		userName = ShareprefenceUtil.getLoginUserName(mContext);
		pwd = ShareprefenceUtil.getLoginPassword(mContext);
		// Both saved values must be non-null and non-empty; otherwise no login is tried and the
		// app simply goes home after the delay.
		if(userName!=null&&!"".equals(userName)&&pwd!=null&&!"".equals(pwd)){
			//自动登录
			iSlashLogic.autoLogin(userName, pwd,Utility.getDeviceId(this),Utility.getProvidersName(this),getscreen(),getAppVersionName(this),getNet(this),"android");
		}else{
			//延时后进入主页
					new Thread(){public void run(){
						try {
							Thread.sleep(3000);
							// handleStateMessage runs on this background thread, so it gets its
							// own Looper first; the toast in the error branch needs one running.
							Looper.prepare();
							Message msg = new Message();
							msg.what=FusionMessageType.SlashMsgType.STARTHOME;
							handleStateMessage(msg);
							// nothing here waits on this looper: it ends, and the thread with it
							Looper.myLooper().quitSafely();
							Looper.loop();
						} catch (Exception e) {
							e.printStackTrace();
							Looper.prepare();
							Message msg = new Message();
							msg.what=FusionMessageType.SLASH_HTTP_ONERROR;
							msg.obj=HttpTask.HTTPCONNECT_ERROR_NONETWORK_STR;
							handleStateMessage(msg);
							Looper.loop();
						}
				      
					}}.start();
		}
	}
	private void findView() {
		imgView = (ImageView) findViewById(R.id.slash_img) ;
	}
	
	private void initView() {
				
	}
	/**
	 * The cached image, if any, is shown at once; iSlashLogic.getBackground is then handed the
	 * stored time to fetch a newer one.
	 */
	private void getBackgroundImage() {
		String time = ShareprefenceUtil.getSlashBgTime(this) ;
		String imgPath = ShareprefenceUtil.getSlashBgPath(this) ;
		if(imgPath!=null){
			Log.d(TAG,imgPath);
			try{
				// Any previous bitmap is recycled before decoding replaces the field, so only one
				// decoded image is held.
				recycledBitmap(bitMap) ;
				bitMap = BitmapFactory.decodeFile(imgPath);
				imgView.setImageBitmap(bitMap);
			}catch(Exception e){
				Log.e(TAG, "e--> " + e.getMessage());
				imgView.setImageResource(R.drawable.splash);
				recycledBitmap(bitMap) ;
			}
		}
		// A missing stored time is replaced so getBackground never receives null.
		if(time==null)
			time = "" ;
		
		iSlashLogic.getBackground(imgLoader,time);
	}
	
	/**
	 * The bitmap is recycled three seconds later on a separate thread, so the ImageView still
	 * holds a usable image while the activity is closing.
	 */
	@Override
	public void finish() {
		super.finish();
		new Thread() {
			public void run() {
				try {
					Thread.sleep(3000) ;
					recycledBitmap(bitMap) ;
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	public static Context getSlashContext(){
		return mContext;
	}


	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		closeLoadingDialog();
		Log.d(TAG, "msg : " + msg.what);
		switch (msg.what) {
		case FusionMessageType.SLASH_HTTP_ONERROR:
			Log.d(TAG, "SLASH_HTTP_ONERROR");
			Utility.showToast(this, (String)msg.obj) ;
			Intent intent = new Intent(FusionAction.ENTER_HOME_ACTION);
			startActivity(intent);
			finish();
			break;
		// A null entity or a false status still opens home, but with no userEntity extra and
		// nothing saved. On success with no user entity, the guest string is saved as the user id
		// and the user name is saved as null.
		case FusionMessageType.SlashMsgType.AUTOLOGIN_SUC:
			LoginEntity loginEntity = (LoginEntity) msg.obj;
			if(loginEntity!=null){
				Log.d(TAG, "status : " + loginEntity.isStatus());
				Log.d(TAG, "getMsg : " + loginEntity.getMsg());
				//取得userEntity,跳到homeActivity
				if (loginEntity.isStatus()) {
					Intent homeIntent = new Intent(FusionAction.ENTER_HOME_ACTION);
					homeIntent.putExtra("userEntity", loginEntity.getUserEntity());
					startActivity(homeIntent);
					String userId;
					String userName = null;
					if(loginEntity.getUserEntity()==null){
						userId = getResources().getString(
								R.string.Setting_guest);
					}else{
						Log.d(TAG, "userID: "+loginEntity.getUserEntity().getUserId());
						Log.d(TAG, "userName: "+loginEntity.getUserEntity().getUserName());
						userId =loginEntity.getUserEntity().getUserId();
						userName = loginEntity.getUserEntity().getUserName();
					}
					ShareprefenceUtil.setUserName(this, userName);
					ShareprefenceUtil.setUser(this, userId);
				}else{
					Intent homeIntent = new Intent(FusionAction.ENTER_HOME_ACTION);
					startActivity(homeIntent);
				}
				finish();
			}
			else{
				Intent homeIntent = new Intent(FusionAction.ENTER_HOME_ACTION);
				startActivity(homeIntent);
				finish();
			}
			break;
		case FusionMessageType.SlashMsgType.STARTHOME:
			Intent homeIntent = new Intent(FusionAction.ENTER_HOME_ACTION);
			startActivity(homeIntent);
			finish();
			break;
		}
		
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		iSlashLogic = (ISlashLogic) LogicBuilder.getInstance(this).getLogicByInterface(ISlashLogic.class) ;
	}
	private void checkIfNotification(){
		// 开启notification
				ServiceManager serviceManager = new ServiceManager( this);
				
				// 可选。通知栏图标
				serviceManager.setNotificationIcon(R.drawable.icon);
				
				serviceManager.startService();
				
	}
	/**
	 * 回收Bitmap
	 * @param bitMap
	 */
	private void recycledBitmap(Bitmap bitMap) {
		try {
			if(bitMap!=null&&!bitMap.isRecycled()){
				bitMap.recycle() ;
			}
		} catch(Exception e) {
			Log.e(TAG, "recycledBitmap e---> " + e.getMessage());
		}
	}
	
	/**
	 * 数据库中无壁纸时，将assets目录中的壁纸资源文件写入数据库
	 */
	private void checkWallpaper() {
		// Rows are built by pairing the big and icon folders by index, and each pair of folders is
		// used only when both lists exist and have equal lengths. For example, two default files
		// give ids "assets--1" and "assets--2" with home styles 0 and 1, while ordinary files get
		// ids "assets-0", "assets-1"…, names ending 1, 2…, and home style -1.
		ArrayList<WallpaperEntity> list = WallpaperDBManager.getInstance(mContext).getWallpaperList(false) ;
		if(list==null||list.size()==0) {
			new Thread() {
				public void run() {
					try {
						long time1 = System.currentTimeMillis() ;
						AssetManager assManager = mContext.getAssets() ;
						String[] files = assManager.list("wallpaper/big") ;
						String[] smaillFiles = assManager.list("wallpaper/icon");
						String[] defaultFiles = assManager.list("wallpaper/default/big");
						String[] defaultFilesIcon = assManager.list("wallpaper/default/icon");
						int i=0, iLen=0;
						if(defaultFiles!=null&&defaultFilesIcon!=null&&defaultFiles.length==defaultFilesIcon.length) {
							iLen = defaultFiles.length ;
							for(;i<iLen;i++) {
								WallpaperEntity wallPaperDef = new WallpaperEntity();
								wallPaperDef.setSmallImgSRC("assets/wallpaper/default/icon/"+defaultFilesIcon[i]);
								wallPaperDef.setPath("assets/wallpaper/default/big/"+defaultFiles[i]);
								wallPaperDef.setName(mContext.getResources().getString(R.string.wallpaper_default));
								wallPaperDef.setFromHttp(false) ;
								wallPaperDef.setIdFile("assets-"+(0-(i+1))) ;
								wallPaperDef.setHomeStyle(i) ;
								WallpaperDBManager.getInstance(mContext).insertWallpaper(wallPaperDef);
							}
						}
						if(files!=null&&smaillFiles!=null&&files.length==smaillFiles.length) {
							iLen = files.length ;
							// i is reset here because the default loop above has left it at its
							// end value.
							for(i=0;i<iLen;i++) {
								WallpaperEntity wallPaper = new WallpaperEntity();
								wallPaper.setPath("assets/wallpaper/big/"+files[i]);
								wallPaper.setName(mContext.getResources().getString(R.string.wallpaper)+(i+1));
								wallPaper.setFromHttp(false) ;
								wallPaper.setIdFile("assets-"+i) ;
								wallPaper.setSmallImgSRC("assets/wallpaper/icon/"+smaillFiles[i]);
								wallPaper.setHomeStyle(-1) ;
								WallpaperDBManager.getInstance(mContext).insertWallpaper(wallPaper);
							}
						}
						
						long time2 = System.currentTimeMillis() ;
						Log.e(TAG, "slash wallpaper used time --> " + (time2-time1));
					} catch(Exception e) {
						Log.e(TAG, "initWallpaper e---> " + e.getMessage());
					}
					// Sent after the try block, so start-up continues even if reading assets or
					// inserting rows threw.
					mHanlder.sendEmptyMessage(-111) ;
				}
			}.start();
		} else {
			mHanlder.sendEmptyMessage(-111) ;
		}
	}

}
