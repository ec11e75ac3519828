/*
 * Base screen for the app's activities. On creation it hides the window title, registers the
 * screen with the shared activity manager, initializes the image loader, reads a theme code from a
 * raw properties resource and records the screen size, while onResume and onDestroy keep a static
 * pointer to the front screen. Subclasses call the title-bar helpers after setting their layout,
 * and use dialog helpers that reuse one custom dialog until it is cancelled. A server-address
 * dialog tests a typed URL on a worker thread and reports to a main-thread handler, which saves
 * the address and applies it to the HTTP helpers. Wallpaper loading and a location-client wrapper
 * that forwards fixes to one listener complete the shared services.
 */
package com.solrifen.dgzyjsxy.framework.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.bus.BusHttpHelper;
import com.solrifen.dgzyjsxy.app.campusmap.http.CampusmapHttpHelper;
import com.solrifen.dgzyjsxy.app.contact.http.ContactHttpHelper;
import com.solrifen.dgzyjsxy.app.news.common.NewsContent;
import com.solrifen.dgzyjsxy.app.scene.http.SceneHttpHelper;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.framework.logic.BaseLogicBuilder;
import com.solrifen.dgzyjsxy.logic.adapter.db.WallpaperDBManager;
import com.solrifen.dgzyjsxy.logic.logic.LogicBuilder;
import com.solrifen.dgzyjsxy.model.WallpaperEntity;
import com.solrifen.dgzyjsxy.ui.theme.BaseResourceController;
import com.solrifen.dgzyjsxy.util.MyConstant;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;
import com.solrifen.dgzyjsxy.util.Utility;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Abstract screen on top of LauncheActivity: initSystem and initLogic are left empty here, and the
 * logic builder comes from LogicBuilder.getInstance.
 */
public abstract class BasicActivity extends LauncheActivity {

	private static final String TAG = "BasicActivity";
	
	/**
	 * Both are read from the default display in onCreate and stay 0 until then.
	 */
	public int screenWidth;
	public int screenHeight;
	
	/**
	 * Each screen's onCreate fetches the ImageLoader singleton and calls init with a default
	 * configuration.
	 */
	public ImageLoader imgLoader;
	
	/**
	 * Taken in the constructor so that onCreate can add this screen and finish can remove it.
	 */
	protected MCActivityManager mActivityManger;
	/**
	 * Built lazily by showLoadingDialog and set to null by closeLoadingDialog, so new text only
	 * shows when no loading dialog is held.
	 */
	private Dialog mProgeressDialog;
	/**
	 * Static, so one value is shared by every screen; it is read and written only through the two
	 * static accessors.
	 */
	private static boolean mUserClassify = false;

	/**
	 * Assigned only when the theme code is "0"; for any other code getResController returns null.
	 */
	private BaseResourceController mResConstroller;
	
	public LinearLayout mTitleLayout;
	private LinearLayout mTitleLeftBtn;
	private TextView mTitleTV;
	private Button mTitleRightBtn;
	/**
	 * Set in onResume, and cleared in onDestroy only while it still points at the screen being
	 * destroyed.
	 */
	private static BasicActivity mCurrentActivity;
	
	public static boolean isUserClassify() {
		return mUserClassify;
	}

	public static void setUserClassify(boolean userClassify) {
		BasicActivity.mUserClassify = userClassify;
	}

	public BasicActivity(){
		super();
		mActivityManger = MCActivityManager.getInstance();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so subclasses
		// must set their layout after calling super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mActivityManger.addActivity(this);

		ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(this).build();
		imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
        
		// A missing resource, or a missing key, both give "0", because getProperties returns an
		// empty Properties when loading fails.
		String themeCode = this.getProperties().getProperty("theme_type", "0");
		Log.d(TAG,"themeCode = " + themeCode);
		if("0".equals(themeCode)) {
			mResConstroller = BaseResourceController.getInstance();
			this.getWindow().setBackgroundDrawableResource(R.color.activity_bg1);
		} else if("1".equals(themeCode)) {
			
		}
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
	}
	
	/** The screen in front, last resumed. */
	public static BasicActivity getCurrentActivity() {
		return mCurrentActivity;
	}

	protected BaseResourceController getResController() {
		return mResConstroller;
	}

	private Properties getProperties() {
		Properties prop = new Properties();
		try {
			// getIdentifier returns 0 when no resource has that name, and openRawResource(0) then
			// throws, which the catch below turns into an empty result.
			int id = this.getResources().getIdentifier("theme_config", "raw", this.getPackageName());
			prop.load(this.getResources().openRawResource(id));
		} catch (Exception e) {
			Log.i(TAG, "Could not find the properties file.");
		}
		return prop;
	}
	
	@Override
	protected void initSystem() {
	}

	@Override
	protected void initLogic() {
	}
	
	@Override
	protected BaseLogicBuilder createLogicBuilder(Context context) {
		return LogicBuilder.getInstance(context);
	}

	@Override
	protected void onResume() {
		// Assigned before super.onResume, so code run from the superclass's resume already sees
		// this screen as current.
		mCurrentActivity = this;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// the static reference keeps no destroyed screen
		if (mCurrentActivity == this) {
			mCurrentActivity = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Neither overload passes its second argument on; Utility.showToast receives only the context
	 * and the message.
	 */
	public void showToast(final String msg, final int shortTime){
		Utility.showToast(this, msg);
	}
		
	public void showToast(int resid, int shortTime) {
		Utility.showToast(this, resid);
	}

	public void showLoadingDialog(String str) {
		if (mProgeressDialog == null) {
			mProgeressDialog = new Dialog(this, R.style.custom_dialog_style);
			mProgeressDialog.setContentView(R.layout.dialog_loading);
			// Text is set only while building a new dialog; a null or empty string keeps the
			// layout's own text.
			if(str != null && str.length() > 0) {
				TextView textTV = (TextView) mProgeressDialog.findViewById(R.id.dialog_loading_text);
				textTV.setText(str);
			}
		}
		mProgeressDialog.show();
	}
	
	public void closeLoadingDialog() {
		if (mProgeressDialog != null) {
			// The field is nulled after cancel so the next showLoadingDialog builds a fresh dialog
			// with the new text.
			mProgeressDialog.cancel();
			mProgeressDialog = null;
		}
	}

	@Override
	public void finish() {
		Log.d(TAG, "finish");
		// The screen leaves the manager's list before the platform finish runs.
		mActivityManger.removeActivity(this);
		super.finish();
	}
	
	/**
	 * Needs a layout that holds title_layout, title_leftbtn, title_rightbtn and title_text; called
	 * before setContentView, the lookups return null and setText throws. The left button always
	 * closes the screen.
	 */
	private void findTitleView(String title) {
		mTitleLayout = (LinearLayout) this.findViewById(R.id.title_layout);
		mTitleLeftBtn=(LinearLayout) this.findViewById(R.id.title_leftbtn);
		mTitleRightBtn=(Button) this.findViewById(R.id.title_rightbtn);
		mTitleTV=(TextView) this.findViewById(R.id.title_text);
		mTitleTV.setText(title);
		mTitleLeftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BasicActivity.this.finish();
			}
		});
	}
	
	/**
	 * INVISIBLE hides both buttons but keeps their space in the title bar.
	 */
	public void initTitleWidthoutBack(String title) {
		findTitleView(title);
		mTitleLeftBtn.setVisibility(View.INVISIBLE);
		mTitleRightBtn.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * This and the two methods below need one of the initTitle methods to have run first, since
	 * the button fields stay null until findTitleView.
	 */
	public void hindLeftBtn() {
		mTitleLeftBtn.setVisibility(View.INVISIBLE);
	}
	
	public void hindRightBtn() {
		mTitleRightBtn.setVisibility(View.INVISIBLE);
	}
	
	public void showRightBtn() {
		mTitleRightBtn.setVisibility(View.VISIBLE);
	}

	public void initTitle(String title) {
		findTitleView(title);		
		mTitleRightBtn.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Right button labelled with text; the overload below gives it a background resource instead.
	 */
	public void initTitle(String title, String rightBtnStr, OnClickListener ls) {
		findTitleView(title);		
		mTitleRightBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setText(rightBtnStr);
		mTitleRightBtn.setOnClickListener(ls);
	}

	public void initTitle(String title, int rightBtnID, OnClickListener ls) {
		findTitleView(title);		
		mTitleRightBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setBackgroundResource(rightBtnID);
		mTitleRightBtn.setOnClickListener(ls);
	}
	
	public void onRightBtnClick() {
		
	}
	
	/**
	 * Reads the current display metrics, e.g. a 720 by 1280 pixel screen gives "720x1280".
	 */
	public String getscreen() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int h = dm.heightPixels;
		int w = dm.widthPixels;
		
		return w + "x" + h;
	}
	
	/**
	 * Gives "" when the version name is null or empty, and also when the lookup throws, since
	 * versionName starts as "".
	 */
	public String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;

			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}
	
	/**
	 * Any mobile connection is reported as "2g", whatever its generation; Wi-Fi gives "wifi", and
	 * other network types, no active network or a null context give the string "null".
	 */
	public String getNet(Context context) {
		
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					return "2g";
				} else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return "wifi";
				}
			}
		}
		
		return "null";
	}
	
	/**
	 * Shared by every showCustomDialog variant. While it exists, a new call only shows it again
	 * with the earlier title, message and listeners; each close path sets it back to null.
	 */
	private Dialog customDialog;
	
	/**
	 * One-button form: the cancel button is removed and OK simply closes the dialog.
	 */
	public void showCustomDialog(String title, String message) {
		if(customDialog == null) {
			customDialog = new Dialog(BasicActivity.this, R.style.custom_dialog_style);
			customDialog.setContentView(R.layout.custom_dialog);
			TextView titleTV = (TextView) customDialog.findViewById(R.id.custom_dialog_title);
			TextView content = (TextView) customDialog.findViewById(R.id.custom_dialog_content);
			Button okBtn = (Button) customDialog.findViewById(R.id.custom_dialog_surebtn);
			Button cancelBtn = (Button) customDialog.findViewById(R.id.custom_dialog_cancelbtn);
			cancelBtn.setVisibility(View.GONE);

			okBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					customDialog.cancel();
					customDialog = null;
				}
			});
			
			// String concatenation turns a null title or message into the text "null".
			titleTV.setText(""+title);
			content.setText(""+message);
		}
		customDialog.show();
	}
	
	/**
	 * The OK listener is the caller's own, so it must close the dialog itself, for example with
	 * closeCustomDialog, or the field stays set.
	 */
	public void showCustomDialog(String title, String message, OnClickListener listener) {
		if(customDialog == null) {
			customDialog = new Dialog(BasicActivity.this, R.style.custom_dialog_style);
			customDialog.setContentView(R.layout.custom_dialog);
			TextView titleTV = (TextView) customDialog.findViewById(R.id.custom_dialog_title);
			TextView content = (TextView) customDialog.findViewById(R.id.custom_dialog_content);
			Button okBtn = (Button) customDialog.findViewById(R.id.custom_dialog_surebtn);
			Button cancelBtn = (Button) customDialog.findViewById(R.id.custom_dialog_cancelbtn);

			okBtn.setOnClickListener(listener);
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					customDialog.cancel();
					customDialog = null;
				}
			});
			
			titleTV.setText(""+title);
			content.setText(""+message);
		}
		customDialog.show();
	}
	
	/**
	 * Same as the form above, but with the OK button's label replaced by leftBtnText.
	 */
	public void showCustomDialog(String title, String message, String leftBtnText, OnClickListener listener) {
		if(customDialog == null) {
			customDialog = new Dialog(BasicActivity.this, R.style.custom_dialog_style);
			customDialog.setContentView(R.layout.custom_dialog);
			TextView titleTV = (TextView) customDialog.findViewById(R.id.custom_dialog_title);
			TextView content = (TextView) customDialog.findViewById(R.id.custom_dialog_content);
			Button okBtn = (Button) customDialog.findViewById(R.id.custom_dialog_surebtn);
			okBtn.setText(leftBtnText);
			Button cancelBtn = (Button) customDialog.findViewById(R.id.custom_dialog_cancelbtn);

			okBtn.setOnClickListener(listener);
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					customDialog.cancel();
					customDialog = null;
				}
			});
			
			titleTV.setText(""+title);
			content.setText(""+message);
		}
		customDialog.show();
	}
	
	/**
	 * With the cancel button gone, only the caller's listener or closeCustomDialog dismisses this
	 * dialog and clears the field.
	 */
	public void showCustomDialogWithOnebtn(String title, String message, OnClickListener listener) {
		if(customDialog == null) {
			customDialog = new Dialog(BasicActivity.this, R.style.custom_dialog_style);
			customDialog.setContentView(R.layout.custom_dialog);
			TextView titleTV = (TextView) customDialog.findViewById(R.id.custom_dialog_title);
			TextView content = (TextView) customDialog.findViewById(R.id.custom_dialog_content);
			Button okBtn = (Button) customDialog.findViewById(R.id.custom_dialog_surebtn);
			Button cancelBtn = (Button) customDialog.findViewById(R.id.custom_dialog_cancelbtn);

			okBtn.setOnClickListener(listener);
			cancelBtn.setVisibility(View.GONE);
			
			titleTV.setText(""+title);
			content.setText(""+message);
		}
		customDialog.show();
	}
	
	/**
	 * The OK button gets a background resource instead of a label; cancel closes and clears the
	 * field.
	 */
	public void showCustomDialog(String title, String message, int leftBtnID, OnClickListener listener) {
		if(customDialog == null) {
			customDialog = new Dialog(BasicActivity.this, R.style.custom_dialog_style);
			customDialog.setContentView(R.layout.custom_dialog);
			TextView titleTV = (TextView) customDialog.findViewById(R.id.custom_dialog_title);
			TextView content = (TextView) customDialog.findViewById(R.id.custom_dialog_content);
			Button okBtn = (Button) customDialog.findViewById(R.id.custom_dialog_surebtn);
			okBtn.setBackgroundResource(leftBtnID);
			Button cancelBtn = (Button) customDialog.findViewById(R.id.custom_dialog_cancelbtn);

			okBtn.setOnClickListener(listener);
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					customDialog.cancel();
					customDialog = null;
				}
			});
			
			titleTV.setText(""+title);
			content.setText(""+message);
		}
		customDialog.show();
	}
	
	/**
	 * Applies both the label and the background to the OK button.
	 */
	public void showCustomDialog(String title, String message, String btnName, int leftBtnID, OnClickListener listener) {
		if(customDialog == null) {
			customDialog = new Dialog(BasicActivity.this, R.style.custom_dialog_style);
			customDialog.setContentView(R.layout.custom_dialog);
			TextView titleTV = (TextView) customDialog.findViewById(R.id.custom_dialog_title);
			TextView content = (TextView) customDialog.findViewById(R.id.custom_dialog_content);
			Button okBtn = (Button) customDialog.findViewById(R.id.custom_dialog_surebtn);
			Button cancelBtn = (Button) customDialog.findViewById(R.id.custom_dialog_cancelbtn);
			okBtn.setBackgroundResource(leftBtnID);
			okBtn.setText(btnName);
			okBtn.setOnClickListener(listener);
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					customDialog.cancel();
					customDialog = null;
				}
			});
			
			titleTV.setText(""+title);
			content.setText(""+message);
		}
		customDialog.show();
	}
	
	public void closeCustomDialog() {
		if(customDialog != null) {
			customDialog.cancel();
			customDialog = null;
		}
	}
	
	public LinearLayout getTitleLeftBtn() {
		return mTitleLeftBtn;
	}

	public TextView getTitleTV() {
		return mTitleTV;
	}

	public Button getTitleRightBtn() {
		return mTitleRightBtn;
	}
	
	private Dialog httpsetDialog;
	/**
	 * Overwritten from the input on each OK click and from the handler's message on success;
	 * resetHttpURL saves whatever it holds.
	 */
	public String ipHttpURL = "";
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, so
	 * handleMessage runs on that thread. Messages are 1 (success, obj is the tested URL), -1
	 * (failure) and -2 (timeout); each first closes the loading dialog.
	 */
	private Handler httpsetHandler = new Handler() {
		public void handleMessage(Message msg) {
			closeLoadingDialog();
			switch (msg.what) {
			case 1:
				// the address that was tested, whatever the field holds by now
				ipHttpURL = (String) msg.obj;
				if(httpsetDialog != null) {
					httpsetDialog.cancel();
					httpsetDialog = null;
				}
				Utility.showToast(BasicActivity.this, getString(R.string.Basic_config_success)+"\n"+ipHttpURL);
				// Runs after ipHttpURL has been set from the message, so the tested address is the
				// one applied and saved.
				resetHttpURL();
				break;
			case -1:
				Utility.showToast(BasicActivity.this, R.string.Basic_config_fail);
				break;
			case -2:
				Utility.showToast(BasicActivity.this, R.string.Basic_link_timeout);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * httpsetSuccess runs after the new address has been applied; httpsetCanel runs when the
	 * cancel button is pressed.
	 */
	public interface slashHttpsetIF {
		public void httpsetSuccess();
		public void httpsetCanel();
	}
	
	public void showChangeIPDialog(final slashHttpsetIF listener) {
		httpsetDialog = new Dialog(BasicActivity.this, R.style.custom_dialog_style);
		httpsetDialog.setContentView(R.layout.dialog_resethttpip);
		final EditText inputET = (EditText) httpsetDialog.findViewById(R.id.dialog_resethttpip_inputbox);
		String spHttpurl = ShareprefenceUtil.getHttpURL(this);
		if(spHttpurl != null && spHttpurl.length() != 0) {
			inputET.setText(spHttpurl);
		}else {
			inputET.setText("http://");
		}
		Button okBtn = (Button) httpsetDialog.findViewById(R.id.dialog_resethttpip_surebtn);
		Button cancelBtn = (Button) httpsetDialog.findViewById(R.id.dialog_resethttpip_canelbtn);

		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The worker thread tests its own copy, and a success hands that copy back to the
				// handler, so a second click before the test ends can't change what gets saved.
				ipHttpURL = inputET.getText().toString().trim();
				final String testURL = ipHttpURL;
				
				if(!Utility.CheckNetwork(BasicActivity.this)) {
					Utility.showToast(BasicActivity.this, HttpTask.HTTPCONNECT_ERROR_NONETWORK_STR);
				}else {
					if(ipHttpURL != null && ipHttpURL.length() > 0) {
						BasicActivity.this.showLoadingDialog(getString(R.string.public_testing));
						new Thread() {
							public void run() {
								String homeURL = testURL+"sid/homeService/vid/index";
								// Both the connect timeout and the read timeout are 15 000 ms, 15
								// seconds.
								int timeoutConnection = 15 * 1000;
						        int timeoutSocket = 15 * 1000;
						        BasicHttpParams httpParams = new BasicHttpParams();
						        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
						        HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
						        HttpClient httpClient = new DefaultHttpClient(httpParams);
						        try {
						        	// Preparing a Looper lets code run on this worker thread that
						        	// needs one work there. The finally block quits it once what
						        	// was posted to it has run, so the thread ends.
						        	Looper.prepare();
						        	HttpUriRequest request = new HttpGet(homeURL);
									HttpResponse response = httpClient.execute(request);
									// Any status other than 200 is treated as a failed
									// configuration (-1).
									if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
										StringBuilder sb = new StringBuilder(); 
										HttpEntity resEntity = response.getEntity();
										BufferedReader reader = new BufferedReader(new InputStreamReader(resEntity.getContent()));
										String sLine = reader.readLine();
										while (sLine != null) {
											sb.append(sLine);
											sLine = reader.readLine();
										}
										String retrunStr = sb.toString().trim();
										// a valid server answers the home service with a JSON object
										if(retrunStr.startsWith("{")) {
											httpsetHandler.obtainMessage(1, testURL).sendToTarget();
											// Posted after message 1, so the callback runs on the UI
											// thread once resetHttpURL has applied the new address.
											if(listener != null) httpsetHandler.post(new Runnable() {
												public void run() {
													listener.httpsetSuccess();
												}
											});
										}else {
											httpsetHandler.sendEmptyMessage(-1);
										}
									}else{
										httpsetHandler.sendEmptyMessage(-1);
									}
						        }catch (SocketTimeoutException e) {
						        	Log.e(TAG, "e --> "+e.getMessage());
    						    	httpsetHandler.sendEmptyMessage(-2);
						        } catch (ConnectTimeoutException e) {
						        	Log.e(TAG, "e --> "+e.getMessage());
						        	httpsetHandler.sendEmptyMessage(-2);
						        } catch (Exception e) {
						        	Log.e(TAG, "e --> "+e.getMessage());
									httpsetHandler.sendEmptyMessage(-1);
								} finally{
									if (httpClient != null) {
										// Shutting down the connection manager releases the
										// client's connections once the test is over.
										httpClient.getConnectionManager().shutdown();
									}
									Looper.myLooper().quitSafely();
									Looper.loop();
								}
							}
						}.start();
					}else {
						Utility.showToast(BasicActivity.this, R.string.Basic_input_ip);
					}
				}
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is not cleared here; the success branch of the handler cancels it only
				// if it is non-null.
				httpsetDialog.cancel();
				if(listener != null) listener.httpsetCanel();
			}
		});

		httpsetDialog.show();
	}
	
	/**
	 * Applies the address in memory first, then stores it in shared preferences so it can be
	 * applied again on the next start.
	 */
	public void resetHttpURL() {
		applyHttpURL(ipHttpURL);
		ShareprefenceUtil.setHttpURL(this, ipHttpURL);
	}

	/**
	 * Points the app's requests at the server address; also applied at start (MainApplication).
	 */
	public static void applyHttpURL(String httpURL) {
		HttpHelper.HEAD_URL = httpURL;
		HttpHelper.resetHttpUrl();
		SceneHttpHelper.resetHttpUrl();
		ContactHttpHelper.resetHttpUrl();
		BusHttpHelper.resetHttpUrl();
		NewsContent.resetHttpUrl();
		CampusmapHttpHelper.resetHttpUrl();
	}
	
	/**
	 * Uses the first entry marked selected. Paths under the SD-card wallpaper folder are decoded
	 * from file; "assets/" paths are opened from assets, e.g. "assets/wall/a.jpg" splits into ""
	 * and "wall/a.jpg". No selection, another prefix or a failed decode leaves the background
	 * unchanged.
	 */
	public void setWallPaper(View mainLayout) {
		String selectedPath = null;
		WallpaperDBManager dbmanager = WallpaperDBManager.getInstance(this);
		ArrayList<WallpaperEntity> dbList = dbmanager.getWallpaperList(false);
		int iLen = dbList.size();
		for (int i = 0; i < iLen; i++) {
			WallpaperEntity wallPaper = dbList.get(i);
			boolean isSelected = wallPaper.isSelected();
			if(isSelected) {
				selectedPath = wallPaper.getPath();
				break;
			}
		}
		Log.d("BasicActivity", "selectedPath: "+selectedPath);
		if(selectedPath != null) {
			try {
				Bitmap selectedBitmap = null;
				if(selectedPath.startsWith(MyConstant.SDCARD_WALLPAPER_PATH)) {
					selectedBitmap = BitmapFactory.decodeFile(selectedPath);
				}else if(selectedPath.startsWith("assets/")) {
					String[] assetOpenPath = selectedPath.split("assets/");
					InputStream assetIn = this.getAssets().open(assetOpenPath[1]);
					selectedBitmap = BitmapFactory.decodeStream(assetIn);
					assetIn.close();
				}
				if(selectedBitmap != null) mainLayout.setBackgroundDrawable(new BitmapDrawable(selectedBitmap));
			} catch (Exception e) {
				Log.e("BasicActivity", "setWallPaper e--> "+e.getMessage());
			}
		}
	}
	
	/**
	 * Receives each fix: locationResult for a non-null location, locationError otherwise.
	 */
	public interface MyLocationResultListener {
		public void locationResult(BDLocation locatin);
		public void locationError();
	}
	
	/**
	 * Created once by either initMyLocationClient and set back to null by
	 * unRegisterLocationListener, after which init must run again before startMyLocation does
	 * anything.
	 */
	private LocationClient mLocationClient;
	private MyLocationListener mLocationListener;
    private MyLocationResultListener resultLT;
    
    public void initMyLocationClient() {
    	if(mLocationClient == null) {
    		mLocationClient = new LocationClient(this);
    		mLocationListener = new MyLocationListener();
    		mLocationClient.registerLocationListener(mLocationListener);
    		// These default options are used when the caller passes none.
    		LocationClientOption option = new LocationClientOption();
    		option.setAddrType("all");
    		option.setCoorType("bd09ll");
    		option.disableCache(true);
    		mLocationClient.setLocOption(option);
    	}
    }
    
    /**
     * The caller's options are used only if no client exists yet; otherwise the call does nothing.
     */
    public void initMyLocationClient(LocationClientOption option) {
    	if(mLocationClient == null) {
    		mLocationClient = new LocationClient(this);
    		mLocationListener = new MyLocationListener();
    		mLocationClient.registerLocationListener(mLocationListener);
    		mLocationClient.setLocOption(option);
    	}
    }
    
    /**
     * Must be set before a fix arrives; with no listener, the call in onReceiveLocation throws and
     * the catch there only logs it.
     */
    public void setMyLocationResultListener(MyLocationResultListener resultLT) {
    	this.resultLT = resultLT;
    }
    
    /**
     * Starts the client and asks for a fix; nothing happens until a client has been created.
     */
    public void startMyLocation() {
		if(mLocationClient != null) {
			mLocationClient.start();
			mLocationClient.requestLocation();
		}
	}
    
    /**
     * Removes the listener, stops the client and drops it, so a later start needs a new init.
     */
    public void unRegisterLocationListener() {
		if(mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(mLocationListener);
			mLocationClient.stop();
			mLocationClient = null;
		}
	}
	
    /**
     * Inner class, so it reads the enclosing screen's current resultLT at the moment each fix
     * arrives.
     */
    public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			try {
				
				if (location != null) {
					resultLT.locationResult(location);
				}else {
					resultLT.locationError();
				}
			} catch (Exception e) {
				Log.e(TAG, "MyLocationListener ee-> "+e.getMessage());
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
}
