/*
 * Displays one picture from a list of scene photos passed in the launching Intent, with pan and
 * pinch zoom, quick-swipe paging, a tap that hides or shows the title and bottom bars, and actions
 * to like, report or delete, save, locate on a map and share. onCreate reads the extras, picks the
 * entity at the given position into curSciEntity, then finds the views, wires the title listeners
 * and fills the content, in that order. curPosition and curSciEntity are the shared state: the
 * swipe handler moves them together, and refreshContent and every action read them. Network calls
 * made through SceneHttpHelper report back to mHandler, which also closes the loading dialog and
 * broadcasts updated entities to the list screens. The sharing buttons only work after the
 * drawer's weibo request succeeds and initWeiboView has created the platform objects.
 */
package com.solrifen.dgzyjsxy.app.scene;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.framework.WeiboActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.campusmap.widget.SemiClosedSlidingDrawer;
import com.solrifen.dgzyjsxy.app.scene.domain.SceneCameraImgEntity;
import com.solrifen.dgzyjsxy.app.scene.http.SceneHttpHelper;
import com.solrifen.dgzyjsxy.common.FusionMessageType.ShareSendMsgType;
import com.solrifen.dgzyjsxy.common.image.ImageShowView;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.logic.logic.LogicBuilder;
import com.solrifen.dgzyjsxy.logic.logic.itf.IShareSendLogic;
import com.solrifen.dgzyjsxy.util.MyConstant;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;
import com.solrifen.dgzyjsxy.util.StringUtil;
import com.solrifen.dgzyjsxy.util.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 大图各个picture的ACtivity
 * 
 */
public class ScenePagerActivity extends BasicActivity {
	/**
	 * Tag for this activity's log output.
	 */
	private static final String TAG = "ScenePaperActivity";
	/**
	 * These four flags name a sharing platform for setIconChecked and sendWeiboToService, and the
	 * error callbacks of the authorize listeners put them in msg.arg1.
	 */
	private static final int SINA_FLAG = 101;
	private static final int TENCENT_FLAG = 102;
	private static final int RENREN_FLAG = 103;
	private static final int WEIXIN_FLAG = 104;

	private Context context;
	private ImageShowView mPictureShowView;
	/**
	 * Index of the shown picture in sciList. The swipe code changes it together with curSciEntity,
	 * and it is sent as "index" or "position" in the broadcasts from mHandler.
	 */
	private int curPosition;
	private SceneCameraImgEntity curSciEntity;
	/**
	 * List taken from the "sciList" extra. An empty or missing list makes onCreate finish at once.
	 */
	private List<SceneCameraImgEntity> sciList;
	private Button titleBackBtn;
	private Button shareBtn;
	private Button zanBtn;
	private RelativeLayout sceneTitle, sceneBottom;
	private ImageView headerIV;
	private ImageView positionLayout;
	/**
	 * Stays null until rightSceneDialog has run at least once, because it is bound to a view in
	 * that dialog. The MSG_CANJUBAO and MSG_JUBAO cases of mHandler write to it.
	 */
	private TextView jubaoIV;
	private TextView nameTV;
	private TextView dateTV;
	private TextView typeScene;
	private TextView areaScene;
	private TextView desc;
	private TextView mDownLoadImage;

	private TextView sceneRight;
	private TextView zanTV;
	private SemiClosedSlidingDrawer viewpagerSlidingDrawer;

	private TextView renrenBt;
	private TextView xinlangBt;
	private TextView cancel;
	private TextView txBt;
	private TextView weixinBt;
	private TextView shareCancle;
	private TextView save;
	private IShareSendLogic issLogic;
	private Button mTitleLeftBtn;
	private TextView mTitleNumbers;
	private Button leftBtn;
	private Button rightBtn;

	private ImageView photoIV;

	/**
	 * Comes from the "isMyphoto" extra. It chooses delete instead of report in the dialog, and the
	 * my-photo broadcast after a like.
	 */
	private boolean isMyPhoto;
	private String[] names;
	/**
	 * Compared with SceneActivity.TYPE_CAMERAIMG and TYPE_HOTIMG to choose which list is told
	 * about a changed like count.
	 */
	private String type;

	private LinearLayout mInflater;

	private final int NONE = 0;
	private final int DRAG = 1;
	private final int ZOOM = 2;
	/**
	 * Set to DRAG or ZOOM by the pointer count on each move, and reset to NONE on ACTION_UP.
	 */
	private int mMode = NONE;

	/**
	 * Raw screen X of the finger at ACTION_DOWN. Swipe distance is measured from it.
	 */
	private float mStartX = 0;
	private long mKeyDownTime;
	private int mPicIndex = 0;
	private int mTotalPics = 0;
	private boolean mEntryFlag = false;
	/**
	 * True until a swipe has changed the picture in the current gesture, and reset on ACTION_UP.
	 * One gesture can therefore move at most one picture, and a gesture that swiped does not count
	 * as a tap.
	 */
	private boolean mFingleMoveFlag = true;
	/**
	 * Whether the title and bottom bars are visible. A tap flips it.
	 */
	private boolean isShow = true;

	/**
	 * These stay null until initWeiboView runs, so onResume and the VALID_SHARE_SUC case test them
	 * before use.
	 */
	private AbstractWeibo sinaWeibo, qqWeibo, renrenWeibo, weixinWeibo;
	private int colorGray = 0xaaaaaa;
	@Override
	protected void initLogic() {
		super.initLogic();
		// Looks up the share logic by interface. It is used for getWeiboMessage when the share
		// button is pressed and for commitWeiboMessage after a platform is authorized.
		issLogic = (IShareSendLogic) LogicBuilder.getInstance(this).getLogicByInterface(IShareSendLogic.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_pager);
		context = this;
		// The picture view can only be found after setContentView has inflated the layout.
		InitPicShowView();
		isMyPhoto = getIntent().getBooleanExtra("isMyphoto", false);
		curPosition = getIntent().getIntExtra("position", 0);
		sciList = (List<SceneCameraImgEntity>) getIntent().getSerializableExtra("sciList");
		type = getIntent().getStringExtra("type");
		// An empty or missing list shows a toast and finishes. Otherwise the entity at the
		// "position" extra, defaulting to 0, becomes the current one.
		if (sciList != null && sciList.size() > 0) {
			curSciEntity = sciList.get(curPosition);
			String imgesURL = curSciEntity.getUrl();
			// Stored URLs are relative, so HEAD_URL is put in front before the image is loaded.
			InitView(HttpHelper.HEAD_URL + imgesURL);
			// findView reads curSciEntity, so it runs after that is set. initTitleView and
			// refreshContent use the views it finds, so they come after it.
			findView();
			initTitleView();
			refreshContent();
		} else {
			Utility.showToast(this, R.string.SceneMyPhoto_invalid_picture);
			finish();
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// The share button showed a loading dialog before requesting the weibo data, so every
		// reply closes it first.
		closeLoadingDialog();
		switch (msg.what) {
		case ShareSendMsgType.GET_SHARE_SUC: // 获取微博信息成功
			AbstractWeibo.initSDK(this);
			// initWeiboView creates the platform objects and the sharing buttons' listeners. Until
			// this success message arrives, those buttons do nothing.
			initWeiboView();
			break;
		case ShareSendMsgType.GET_SHARE_FAIL: // 获取微博信息失败
			Utility.showToast(this, R.string.ShareSend_weibo_fail);
			break;

		default:
			break;
		}
	}

	private void findView() {
		titleBackBtn = (Button) findViewById(R.id.scene_pager_title_back);
		headerIV = (ImageView) findViewById(R.id.scene_pager_headerimg);
		shareBtn = (Button) findViewById(R.id.scene_pager_title_sharebtn);
		renrenBt = (TextView) findViewById(R.id.renren);
		xinlangBt = (TextView) findViewById(R.id.xinlang);
		sceneTitle = (RelativeLayout) findViewById(R.id.scene_title);
		sceneBottom = (RelativeLayout) findViewById(R.id.bottom);
		txBt = (TextView) findViewById(R.id.tengxun);
		weixinBt = (TextView) findViewById(R.id.weixin);
		shareCancle = (TextView) findViewById(R.id.cancle_share);
		desc = (TextView) findViewById(R.id.desc);
		viewpagerSlidingDrawer = (SemiClosedSlidingDrawer) findViewById(R.id.campusmap_sldingdrawer);
		// The share drawer starts closed. The share button opens it and the cancel text closes it.
		viewpagerSlidingDrawer.close();
		sceneRight = (TextView) findViewById(R.id.scene_right);
		// A name that is null, empty or the literal text "null" hides the description line.
		if (curSciEntity.getName() != null && !curSciEntity.getName().equals("") && !curSciEntity.getName().equals("null")) {
			desc.setText(curSciEntity.getName());
			desc.setVisibility(View.VISIBLE);
		} else {
			desc.setVisibility(View.GONE);
		}

		if ("guest".equals(ShareprefenceUtil.getUser(this))) {
			shareBtn.setClickable(false);
		} else {
			shareBtn.setClickable(false);
		}
		positionLayout = (ImageView) findViewById(R.id.scene_pager_positionlayout);

		positionLayout.setSelected(true);

		// 判断点赞
		zanBtn = (Button) findViewById(R.id.scene_pager_zanbtn);
		zanTV = (TextView) findViewById(R.id.scene_pager_zannumber);
	}

	private void initTitleView() {
		titleBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();

			}
		});

		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guests get no drawer and no request. The reply arrives in handleStateMessage as
				// GET_SHARE_SUC or GET_SHARE_FAIL.
				if (!"guest".equals(ShareprefenceUtil.getUser(ScenePagerActivity.this))) {
					viewpagerSlidingDrawer.animateOpen();
					showLoadingDialog(null);
					issLogic.getWeiboMessage();
				}
			}
		});

		zanBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The like result comes back to mHandler as MSG_ZAN, or as MSG_ACTION_ERROR, and
				// either one closes this loading dialog.
				showLoadingDialog(null);
				SceneHttpHelper.zanUserImage(ScenePagerActivity.this, curSciEntity.getId(), mHandler);
			}

		});

		positionLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				openMapActivity();
			}
		});

		sceneRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				rightSceneDialog();
			}
		});

		shareCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewpagerSlidingDrawer.animateClose();

			}

		});

	}

	/**
	 * Refills the header, location icon, like count and description from curSciEntity. It runs at
	 * start and again after each swipe, once curSciEntity has moved.
	 */
	private void refreshContent() {
		// Resets to the default avatar first, so a picture without a user photo does not keep the
		// previous picture's avatar after a swipe.
		headerIV.setImageResource(R.drawable.home01_pic_login_android);
		String headerURL = curSciEntity.getUserPhoto();
		if (headerURL != null && headerURL.length() > 0) {
			headerURL = HttpHelper.HEAD_URL + headerURL;
			imgLoader.displayImage(headerURL, headerIV, -1);
		}
		// The full picture URL is only logged here. InitView loads the image itself.
		String photoStr = curSciEntity.getUrl();
		if (photoStr != null) {
			photoStr = HttpHelper.HEAD_URL + photoStr;
			Log.d(TAG, photoStr);
		}
		String xPos = curSciEntity.getX();
		String yPos = curSciEntity.getY();
		// If either coordinate is missing or empty, the location icon turns gray and stops
		// responding to clicks.
		if (xPos == null || xPos.length() == 0 || yPos == null || yPos.length() == 0) {
			positionLayout.setBackgroundResource(R.drawable.scene_ic_orientate_gray);
			positionLayout.setClickable(false);
		} else {
			positionLayout.setClickable(true);
			positionLayout.setBackgroundResource(R.drawable.scene_location);
		}

		// Formats the count with one comma before the last three digits, so "1234" becomes "1,234"
		// and "123456" becomes "123,456". Any value of 999999 or more shows as "999,999+". Text
		// that does not parse keeps its raw form, because the exception is caught before the else
		// branch, and a null count leaves the old text in zanTV.
		String zanStr = curSciEntity.getZan();
		if (zanStr != null) {
			if (zanStr != null && zanStr != null) {
				try {
					if (Integer.parseInt(zanStr) >= 999999) {
						zanStr = "999,999+";
					} else if (zanStr != null && zanStr.length() > 3) {
						zanStr = zanStr.substring(0, zanStr.length() - 3) + "," + zanStr.substring(zanStr.length() - 3, zanStr.length());
					}
				} catch (Exception e) {
				}
			}

			zanTV.setText(zanStr);
		}
		// The description also depends on the title bar, so a hidden title bar keeps the
		// description hidden after a swipe.
		if (getDescIsVisibily()) {
			desc.setVisibility(View.VISIBLE);
			desc.setText(curSciEntity.getName());
		} else {
			desc.setVisibility(View.GONE);
		}
	}

	private boolean getDescIsVisibily() {
		// True only for a real name (not null, empty or "null") while the title bar is visible.
		return curSciEntity.getName() != null && !curSciEntity.getName().equals("") && !curSciEntity.getName().equals("null")
				&& sceneTitle.getVisibility() == View.VISIBLE;
	}

	private void openMapActivity() {
		// Coordinates are passed on as the same strings the entity holds.
		Intent i = new Intent(this, SceneMapActivity.class);
		i.putExtra("x", curSciEntity.getX());
		i.putExtra("y", curSciEntity.getY());
		startActivity(i);
		Log.d("GPS_", "openMapActivity xPos: " + curSciEntity.getX() + " yPos: " + curSciEntity.getY());
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the icons when returning, for example after an authorization screen. This only
		// marks valid platforms as checked and never clears an icon.
		if (sinaWeibo != null && qqWeibo != null && renrenWeibo != null) {
			if (sinaWeibo.isValid()) {
				setIconChecked(SINA_FLAG,true);
			}
			if (qqWeibo.isValid()) {
				setIconChecked(TENCENT_FLAG,true);
			}
			if (renrenWeibo.isValid()) {
				setIconChecked(RENREN_FLAG,true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The Handler is created with the activity, on the main thread, so its cases may touch views
	 * directly. Each message closes the loading dialog before it is handled.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			closeLoadingDialog();
			switch (msg.what) {
			case SceneHttpHelper.MSG_CANJUBAO: // 是否可以举报
				// The first element says whether the user may report this picture.
				boolean[] arrBoo = (boolean[]) msg.obj;
				if (arrBoo[0]) {
					jubaoIV.setClickable(true);
					jubaoIV.setBackgroundResource(R.drawable.custom_dialog_btn);
					jubaoIV.setText(getString(R.string.SceneMyPhoto_report));
				} else {
					jubaoIV.setClickable(false);
					jubaoIV.setBackgroundColor(getResources().getColor(R.color.half_translate));
					jubaoIV.setText(getString(R.string.SceneMyPhoto_report));
				}
				break;
			case SceneHttpHelper.MSG_ZAN: // 点赞
				// The new count arrives in arg1, and only a positive count changes the text and
				// the entity. 1000 shows as "1,000". The broadcasts below are sent whatever the
				// count.
				int count = msg.arg1;
				if (count > 0) {
					String zanStr = count + "";
					if (zanStr != null && zanStr != null) {
						try {
							if (Integer.parseInt(zanStr) >= 999999) {
								zanStr = "999,999+";
							} else if (zanStr != null && zanStr.length() > 3) {
								zanStr = zanStr.substring(0, zanStr.length() - 3) + "," + zanStr.substring(zanStr.length() - 3, zanStr.length());
							}
						} catch (Exception e) {
						}
					}
					zanTV.setText(zanStr);
					// The entity is updated before the broadcasts, so the "indexObj" extra carries
					// the new count back to the list.
					curSciEntity.setZan(count + "");
				}
				if (isMyPhoto) {
					Intent intent = new Intent(SceneMyPhotoActivity.BR_ACTION_REFRESHLIST);
					intent.putExtra("index", curPosition);
					intent.putExtra("indexObj", curSciEntity);
					sendBroadcast(intent);
				} else if (SceneActivity.TYPE_CAMERAIMG.equals(type)) {
					Intent intent = new Intent(SceneActivity.CAMERA_IMG_BR);
					intent.putExtra("index", curPosition);
					intent.putExtra("indexObj", curSciEntity);
					sendBroadcast(intent);
				}
				//热门风光大图点赞之后，需要将点赞数发生变化
				else if (SceneActivity.TYPE_HOTIMG.equals(type)) {
					Intent intent = new Intent(SceneActivity.HOT_IMG_BR);
					intent.putExtra("index", curPosition);
					intent.putExtra("indexObj", curSciEntity);
					sendBroadcast(intent);				
					}
				break;
			case SceneHttpHelper.MSG_DELETE: // 删除我的照片成功
				Utility.showToast(ScenePagerActivity.this, R.string.SceneMyPhoto_delete_success);
				// Tells the my-photo list which position was removed, then closes this screen.
				Intent intent = new Intent(SceneMyPhotoActivity.BR_ACTION_DELETEMYPHOTO);
				intent.putExtra("position", curPosition);
				sendBroadcast(intent);
				finish();
				break;
			case SceneHttpHelper.MSG_JUBAO: // 举报成功
				Utility.showToast(ScenePagerActivity.this, R.string.SceneMyPhoto_report_success);
				jubaoIV.setClickable(false);
				jubaoIV.setBackgroundColor(getResources().getColor(R.color.half_translate));
				break;
			case SceneHttpHelper.MSG_ACTION_ERROR: // 请求出错
				String errMsg = (String) msg.obj;
				// A reply with no message falls back to the generic unknown-error text.
				Utility.showToast(ScenePagerActivity.this, errMsg == null ? HttpTask.HTTPCONNECT_ERROR_UNKNOWN_STR : errMsg);
				break;
			case ShareSendMsgType.VALID_SHARE_SUC: // 刷新已绑定微博的图标
				if (sinaWeibo != null && qqWeibo != null && renrenWeibo != null) {
					if (sinaWeibo.isValid()) {
						setIconChecked(SINA_FLAG, true);
					}
					if (qqWeibo.isValid()) {
						setIconChecked(TENCENT_FLAG, true);
					}
					if (renrenWeibo.isValid()) {
						setIconChecked(RENREN_FLAG, true);
					}
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * MATRIX scale type lets ImageShowView position and scale the bitmap with its own matrix
	 * during drag and zoom.
	 */
	public void InitPicShowView() {
		mPictureShowView = (ImageShowView) findViewById(R.id.showimg_gallery_image_view);
		mPictureShowView.setScaleType(ImageView.ScaleType.MATRIX);
	}

	/**
	 * Loads the url into the picture view sized to the display, and installs a fresh touch
	 * listener. Each call, including each swipe, replaces the previous listener.
	 */
	public void InitView(final String url) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Display display = ScenePagerActivity.this.getWindowManager().getDefaultDisplay();
				mPictureShowView.setScreenSize(ScenePagerActivity.this, display.getWidth(), display.getHeight(), url);

				mPictureShowView.setOnTouchListener(new View.OnTouchListener() {

					// onePointFlag turns false when any finger lifts, so the finger left behind
					// after a pinch neither drags nor swipes. ZoomPointFlag turns false once two
					// fingers have moved. ACTION_DOWN resets both.
					boolean onePointFlag = true;
					boolean ZoomPointFlag = true;

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_POINTER_2_DOWN:
							// The second finger records the starting distance that zoom() scales
							// against.
							mPictureShowView.setFirstDist(event);
							break;
						case MotionEvent.ACTION_POINTER_UP:
							onePointFlag = false;
							break;
						case MotionEvent.ACTION_DOWN:
							onePointFlag = true;
							ZoomPointFlag = true;
							mStartX = event.getRawX();
							mKeyDownTime = event.getDownTime();
							mPictureShowView.init(event);
							break;
						case MotionEvent.ACTION_UP:
							mMode = NONE;
							mPictureShowView.up(event);
							// A tap is an up within 120 ms of the down with no swipe: a down at
							// 1000 ms and an up at 1100 ms is 100 ms, so the bars toggle.
							if (event.getEventTime() - mKeyDownTime <= 120 && mFingleMoveFlag) {
								if (isShow) {
									if (sceneTitle != null && sceneBottom != null) {
										sceneTitle.setVisibility(View.GONE);
										sceneBottom.setVisibility(View.GONE);
										if (getDescIsVisibily()) {
											desc.setVisibility(View.GONE);
											desc.setText(curSciEntity.getName());
										} else {
											desc.setVisibility(View.GONE);
										}
										isShow = false;
									}
								} else {
									if (sceneTitle != null && sceneBottom != null) {
										sceneTitle.setVisibility(View.VISIBLE);
										sceneBottom.setVisibility(View.VISIBLE);
										if (getDescIsVisibily()) {
											desc.setVisibility(View.VISIBLE);
											desc.setText(curSciEntity.getName());
										} else {
											desc.setVisibility(View.GONE);
										}
										isShow = true;
									}
								}
							}
							// Re-arms swiping for the next gesture.
							mFingleMoveFlag = true;
							break;
						case MotionEvent.ACTION_MOVE:
							float cal;
							switch (event.getPointerCount()) {
							case 1:
								mMode = DRAG;
								break;
							case 2:
								mMode = ZOOM;
								ZoomPointFlag = false;
								break;
							}

							// Swipe and drag are only considered for a single-finger gesture in
							// which no pinch happened.
							if (mMode == DRAG && onePointFlag && ZoomPointFlag) {
								// cal is start minus current X, so a finger moving left is
								// positive. A start at 300 with the finger now at 280 gives 20,
								// which is over 10, and the next picture is shown.
								cal = calculate(mStartX, event.getRawX());

								// A swipe must cross more than 10 px within 60 ms of the down.
								// Slower movement pans the picture instead.
								if ((event.getEventTime() - mKeyDownTime < 60) && cal > 10 && mFingleMoveFlag) {
									// At the last picture nothing changes, but the break still
									// skips the drag for this move event.
									if (curPosition >= 0 && curPosition < sciList.size() - 1) {
										// The pre-increment keeps curPosition and curSciEntity in
										// step before gotonextPic runs refreshContent on the new
										// entity.
										curSciEntity = sciList.get(++curPosition);
										gotonextPic(curSciEntity.getUrl());
										mFingleMoveFlag = false;
									}
									break;
								}

								if ((event.getEventTime() - mKeyDownTime < 60) && cal < -10 && mFingleMoveFlag) {
									// At the first picture a right swipe is ignored in the same
									// way.
									if (curPosition > 0 && curPosition < sciList.size()) {
										curSciEntity = sciList.get(--curPosition);
										gotoforwordPic(curSciEntity.getUrl());
										mFingleMoveFlag = false;
									}
									break;
								}
								mPictureShowView.drag(event);
							} else if (mMode == ZOOM) {
								mPictureShowView.zoom(event);
							}
							break;
						default:
							break;
						}
						// Returning true keeps the rest of the gesture's events coming to this
						// listener.
						return true;
					}
				});

			}
		});
	}

	private float calculate(float x1, float x2) {
		return x1 - x2;
	}

	/**
	 * Refreshes the bars for the new curSciEntity, then reloads the image, which also installs a
	 * new touch listener.
	 */
	private void gotonextPic(String url) {
		refreshContent();
		InitView(HttpHelper.HEAD_URL + url);
	}

	/**
	 * Does the same as gotonextPic. The caller has already moved curPosition back by one.
	 */
	private void gotoforwordPic(String url) {
		refreshContent();
		InitView(HttpHelper.HEAD_URL + url);
	}

	private void rightSceneDialog() {
		// A new dialog is built on each call, and the fields below are rebound to its views, so
		// mHandler always updates the newest dialog.
		final Dialog sceneRightDia = new Dialog(this, R.style.custom_dialog_style);
		sceneRightDia.setContentView(R.layout.scene_more_dialog);
		sceneRightDia.show();

		areaScene = (TextView) sceneRightDia.findViewById(R.id.schoolarea);
		typeScene = (TextView) sceneRightDia.findViewById(R.id.type);
		nameTV = (TextView) sceneRightDia.findViewById(R.id.scene_pager_title_name);
		dateTV = (TextView) sceneRightDia.findViewById(R.id.scene_pager_title_time);
		cancel = (TextView) sceneRightDia.findViewById(R.id.cancel);
		jubaoIV = (TextView) sceneRightDia.findViewById(R.id.scene_pager_title_jubao);
		save = (TextView) sceneRightDia.findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sceneRightDia.dismiss();
				sceneRightDia.cancel();
				// The saved image is the bitmap shown right now. A toast appears only on success,
				// and a failure shows nothing.
				Bitmap bit = mPictureShowView.getBitmap();
				boolean isCache = savePhotoToNative(bit);
				if (isCache) {
					// 保存图片到本地成功
					Utility.showToast(ScenePagerActivity.this, getString(R.string.scene_native_save));
				}
			}
		});

		// Campus and type names treat "null" text like an empty value.
		if (curSciEntity.getCampusName() != null && !curSciEntity.getCampusName().equals("") && !curSciEntity.getCampusName().equals("null")) {
			areaScene.setText(curSciEntity.getCampusName());
		} else {
			areaScene.setText("");
		}
		if (curSciEntity.getTypeName() != null && !curSciEntity.getTypeName().equals("") && !curSciEntity.getTypeName().equals("null")) {
			typeScene.setText(curSciEntity.getTypeName());
		} else {
			typeScene.setText("");
		}
		// The fields are cleared first, so a null creator name or time shows blank.
		nameTV.setText("");
		String nameStr = curSciEntity.getNameUser();
		if (nameStr != null) {
			nameTV.setText(nameStr);
		}
		dateTV.setText("");
		String dateStr = curSciEntity.getTimeCreate();
		if (dateStr != null) {
			dateTV.setText(dateStr);
		}
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sceneRightDia.dismiss();

			}
		});
		// Own photos get a delete action and guests a disabled button. Other users' pictures start
		// disabled until the server check (handler case MSG_CANJUBAO) allows reporting.
		if (isMyPhoto) {
			jubaoIV.setText(getString(R.string.delete_pho));
		} else if ("guest".equals(ShareprefenceUtil.getUser(this))) {
			jubaoIV.setClickable(false);
			jubaoIV.setBackgroundColor(getResources().getColor(R.color.half_translate));
		} else { // 如果是图片取判断是否举报
			if (!isMyPhoto) {
				jubaoIV.setClickable(false);
				jubaoIV.setBackgroundResource(R.drawable.campusmap_dialog_bt_select);
				SceneHttpHelper.isCanjubao(this, mHandler, curSciEntity.getId());
			}
		}
		// Both actions go through a confirm dialog, and the result returns to mHandler (MSG_DELETE
		// delete, MSG_JUBAO report).
		jubaoIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sceneRightDia.dismiss();
				// 如果是自己的相片，则弹出删除确认框
				if (isMyPhoto) {
					// Deleting asks for confirmation first, and the result returns as MSG_DELETE.
					showCustomDialog(getString(R.string.delete_pho), getString(R.string.SceneMyPhoto_delete_picture), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							closeCustomDialog();
							showLoadingDialog(null);
							SceneHttpHelper.deleteMyphoto(ScenePagerActivity.this, curSciEntity.getId(), mHandler);
						}
					});
				} else {// 其它都是举报
					String user = ShareprefenceUtil.getUser(ScenePagerActivity.this);
					// For a guest the click only dismisses the dialog.
					if (!"guest".equals(user)) {
						showCustomDialog(getResources().getString(R.string.SceneMyPhoto_report),
								getResources().getString(R.string.SceneMyPhoto_bad_picture), getResources().getString(R.string.public_confirm),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										closeCustomDialog();
										showLoadingDialog(null);
										SceneHttpHelper.jubaoUserImage(ScenePagerActivity.this, curSciEntity.getId(), mHandler);
									}
								});
					}
				}
			}
		});
		// setting the listener made the button clickable again: only an own photo is, until the
		// server check allows reporting
		jubaoIV.setClickable(isMyPhoto);
	}

	/**
	 * If Sina is already authorized, only the icon is marked. Otherwise a listener is set and
	 * authorize() starts. On completion the binding is uploaded, and cancelling does nothing.
	 */
	private void shareTosina() {
		if (sinaWeibo.isValid()) {
			setIconChecked(SINA_FLAG,true);
		} else {
			sinaWeibo.setWeiboActionListener(new WeiboActionListener() {

				@Override
				public void onError(AbstractWeibo weibo, int action, Throwable throwable) {
					Log.e(TAG, "onError -->arg1: " + action);
					Message msg = new Message();
					msg.arg1 = SINA_FLAG;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> result) {
					sendWeiboToService(SINA_FLAG);
				}

				@Override
				public void onCancel(AbstractWeibo weibo, int action) {
				}
			});
			sinaWeibo.authorize();
		}
	}

	/**
	 * Follows the same authorize-then-upload path as shareTosina, for Tencent Weibo.
	 */
	private void shareToTencent() {
		if (qqWeibo.isValid()) {
			setIconChecked(TENCENT_FLAG,true);
		} else {
			qqWeibo.setWeiboActionListener(new WeiboActionListener() {

				@Override
				public void onError(AbstractWeibo weibo, int action, Throwable throwable) {
					Log.e(TAG, "onError -->arg1: " + action);
					Message msg = new Message();
					msg.arg1 = TENCENT_FLAG;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> result) {
					sendWeiboToService(TENCENT_FLAG);
				}

				@Override
				public void onCancel(AbstractWeibo weibo, int action) {
				}
			});
			qqWeibo.authorize();
		}
	}

	/**
	 * Follows the same authorize-then-upload path as shareTosina, for Renren.
	 */
	private void shareToRenRen() {
		if (renrenWeibo.isValid()) {
			setIconChecked(RENREN_FLAG,true);
		} else {
			renrenWeibo.setWeiboActionListener(new WeiboActionListener() {

				@Override
				public void onError(AbstractWeibo weibo, int action, Throwable throwable) {
					Log.e(TAG, "onError -->arg1: " + action);
					Message msg = new Message();
					msg.arg1 = RENREN_FLAG;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> result) {
					sendWeiboToService(RENREN_FLAG);
				}

				@Override
				public void onCancel(AbstractWeibo weibo, int action) {
				}
			});
			renrenWeibo.authorize();
		}
	}

	private void sendWeiboToService(int which) {
		// Builds a GET URL from the base URL plus the user name, then appends one platform's
		// stored token data from its getDb(). Each platform sends a fixed weiboType value, with
		// binding=1.
		String sendMsgURL = HttpHelper.COMMINT_WEIBOMESSAGE_URL + ShareprefenceUtil.getUser(this);
		int sinaWeiboType = 2;
		int tencentWeiboType = 0;
		int renrenWeiboType = 1;
		switch (which) {
		case SINA_FLAG:
			// 新浪微博
			String sinaToken = sinaWeibo.getDb().getToken();
			String sinaTokenSecret = sinaWeibo.getDb().getTokenSecret();
			String sinaWeiboID = sinaWeibo.getDb().getWeiboId();
			String sinaWeiboName = sinaWeibo.getDb().getWeiboNname();
			long sinaExIn = sinaWeibo.getDb().getExpiresIn();
			long sinaExTime = sinaWeibo.getDb().getExpiresTime();
			int sinaVersion = sinaWeibo.getDb().getWeiboVersion();
			// Only the token and the display name are URL-encoded. The secret and id are appended
			// as they are.
			sendMsgURL = sendMsgURL + "&weiboType=" + sinaWeiboType + "&binding=1" + "&token=" + URLEncoder.encode(sinaToken) + "&tokenSecret=" + sinaTokenSecret
					+ "&weiboId=" + sinaWeiboID + "&weiboNname=" + URLEncoder.encode(sinaWeiboName) + "&expiresIn=" + sinaExIn + "&expiresTime=" + sinaExTime
					+ "&weiboVersion=" + sinaVersion;
			break;
		case TENCENT_FLAG:
			// 腾讯微博
			String qqToken = qqWeibo.getDb().getToken();
			String qqTokenSecret = qqWeibo.getDb().getTokenSecret();
			String qqWeiboID = qqWeibo.getDb().getWeiboId();
			String qqWeiboName = qqWeibo.getDb().getWeiboNname();
			long qqExIn = qqWeibo.getDb().getExpiresIn();
			long qqExTime = qqWeibo.getDb().getExpiresTime();
			int qqVersion = qqWeibo.getDb().getWeiboVersion();
			sendMsgURL = sendMsgURL + "&weiboType=" + tencentWeiboType + "&binding=1" + "&token=" + URLEncoder.encode(qqToken) + "&tokenSecret=" + qqTokenSecret
					+ "&weiboId=" + qqWeiboID + "&weiboNname=" + URLEncoder.encode(qqWeiboName) + "&expiresIn=" + qqExIn + "&expiresTime=" + qqExTime
					+ "&weiboVersion=" + qqVersion;
			break;
		case RENREN_FLAG:
			// 人人网
			String renrenToken = renrenWeibo.getDb().getToken();
			String renrenTokenSecret = renrenWeibo.getDb().getTokenSecret();
			String renrenWeiboID = renrenWeibo.getDb().getWeiboId();
			String renrenWeiboName = renrenWeibo.getDb().getWeiboNname();
			long renrenExIn = renrenWeibo.getDb().getExpiresIn();
			long renrenExTime = renrenWeibo.getDb().getExpiresTime();
			int renrenVersion = renrenWeibo.getDb().getWeiboVersion();
			// The Renren token is converted by its own rule; the others are URL-encoded above.
			renrenToken = Utility.renrenTokenToService(renrenToken);
			sendMsgURL = sendMsgURL + "&weiboType=" + renrenWeiboType + "&binding=1" + "&token=" + renrenToken + "&tokenSecret=" + renrenTokenSecret
					+ "&weiboId=" + renrenWeiboID + "&weiboNname=" + URLEncoder.encode(renrenWeiboName) + "&expiresIn=" + renrenExIn + "&expiresTime=" + renrenExTime
					+ "&weiboVersion=" + renrenVersion;
			break;
		default:
			break;
		}

		// An unknown flag sends the bare base URL. The reply is delivered to mHandler.
		issLogic.commitWeiboMessage(sendMsgURL, which, mHandler);
	}

	private void initWeiboView() {
		// Looks up the four platforms by name and sets each icon from its current authorization.
		// Since this runs on every GET_SHARE_SUC, the listeners are simply set again each time.
		AbstractWeibo.initSDK(this);
		sinaWeibo = AbstractWeibo.getWeibo(this, "SinaWeibo");
		qqWeibo = AbstractWeibo.getWeibo(this, "TencentWeibo");
		renrenWeibo = AbstractWeibo.getWeibo(this, "Renren");
		weixinWeibo = AbstractWeibo.getWeibo(this, "Wechat");
		setIconChecked(SINA_FLAG, sinaWeibo.isValid());
		setIconChecked(TENCENT_FLAG, qqWeibo.isValid());
		setIconChecked(RENREN_FLAG, renrenWeibo.isValid());
		setIconChecked(WEIXIN_FLAG,weixinWeibo.isValid());
		xinlangBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An unauthorized platform starts authorization. An authorized one opens the share
				// screen with the thumbnail URL, or the full URL when there is no thumbnail;
				// picList is empty if both are null.
				if (!sinaWeibo.isValid()) {
					shareTosina();
				} else {
					Intent intent = new Intent("com.solrifen.dgzyjsxy.action.ShareSendActivity");
					ArrayList<String> picList = new ArrayList<String>();
					if (curSciEntity.getThumbUrl() != null) {
						picList.add(curSciEntity.getThumbUrl());
					} else if (curSciEntity.getUrl() != null) {
						picList.add(curSciEntity.getUrl());
					}
					intent.putExtra("weiboTitle", getString(R.string.ShareSend_sina));
					intent.putStringArrayListExtra("picList", picList);
					intent.putExtra("newsTitle", "#校园风光# 大家快来帮我点赞冲人气^3^");
					startActivity(intent);
				}
			}
		});
		txBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!qqWeibo.isValid()) {
					shareToTencent();
				} else {
					Intent intent = new Intent("com.solrifen.dgzyjsxy.action.ShareSendActivity");
					ArrayList<String> picList = new ArrayList<String>();
					if (curSciEntity.getThumbUrl() != null) {
						picList.add(curSciEntity.getThumbUrl());
					} else if (curSciEntity.getUrl() != null) {
						picList.add(curSciEntity.getUrl());
					}
					intent.putExtra("weiboTitle", getString(R.string.ShareSend_tencent));
					intent.putStringArrayListExtra("picList", picList);
					intent.putExtra("newsTitle", "#校园风光# 大家快来帮我点赞冲人气^3^");
					startActivity(intent);
				}
			}
		});
		renrenBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!renrenWeibo.isValid()) {
					shareToRenRen();
				} else {
					Intent intent = new Intent("com.solrifen.dgzyjsxy.action.ShareSendActivity");
					ArrayList<String> picList = new ArrayList<String>();
					if (curSciEntity.getThumbUrl() != null) {
						picList.add(curSciEntity.getThumbUrl());
					} else if (curSciEntity.getUrl() != null) {
						picList.add(curSciEntity.getUrl());
					}
					intent.putExtra("weiboTitle", getString(R.string.ShareSend_renrensite));
					intent.putStringArrayListExtra("picList", picList);
					intent.putExtra("newsTitle", "#校园风光# 大家快来帮我点赞冲人气^3^");
					startActivity(intent);
				}
			}
		});
		weixinBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 微信不可用时提示下载客户端，否则分享当前图片
				if (!weixinWeibo.isValid()) {
					Utility.showToast(ScenePagerActivity.this, "请下载微信客户端！");

				} else {
					Wechat.ShareParams sp = new Wechat.ShareParams();
					sp.text = "";
					sp.title = "";
					sp.imageData = mPictureShowView.getBitmap();
					sp.shareType = 2;
					weixinWeibo.share(sp);
				}
			}
		});

		// Sets the same close action that initTitleView already set.
		shareCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewpagerSlidingDrawer.animateClose();

			}

		});
	}

	/**
	 * 保存图片到本地
	 */
	private boolean savePhotoToNative(Bitmap bitmap) {
		// Stays false unless compress succeeds and the stream closes without error.
		boolean isSuccess = false;
		// The directory is created if it is missing. The file name adds the current date string to
		// "scene_photo", and an existing file with that name is overwritten by the stream.
		File file = new File(MyConstant.CACHE_PHOTO_PATH);
		File fileBt = new File(MyConstant.CACHE_PHOTO_PATH + "/" + "scene_photo" + StringUtil.getCurrentDateString() + ".png");

		if (!file.exists()) {
			file.mkdirs();
		}
		if (!fileBt.exists()) {
			try {
				fileBt.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				isSuccess = false;
			}
		}
		FileOutputStream fs = null;
		try {
			fs = new FileOutputStream(fileBt);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			isSuccess = false;
		}
		Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
		// A null bitmap or a file that did not open leaves isSuccess false.
		if (bitmap != null && fs != null) {
			// PNG is lossless, so the quality argument of 0 has no effect on the output.
			isSuccess = bitmap.compress(format, 0, fs);
		}
		try {
			if (fs != null) {
				fs.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Shows the bound or unbound background for the platform named by the flag. Any other flag is
	 * ignored.
	 */
	private void setIconChecked(int which, boolean isSelected) {
		switch (which) {
		case SINA_FLAG:
			if (isSelected) {
				xinlangBt.setBackgroundResource(R.drawable.bt_sina_bangding2);
			} else {
				xinlangBt.setBackgroundResource(R.drawable.bt_sina_gray2);
			}
			break;
		case TENCENT_FLAG:
			if (isSelected) {
				txBt.setBackgroundResource(R.drawable.bt_qq_bangding2);
			} else {
				txBt.setBackgroundResource(R.drawable.bt_qq_gray2);

			}
			break;
		case RENREN_FLAG:
			if (isSelected) {
				renrenBt.setBackgroundResource(R.drawable.bt_renren_bangding2);
			}else {
				renrenBt.setBackgroundResource(R.drawable.bt_renren_gray2);
			}
			break;
		case WEIXIN_FLAG:
			if (isSelected) {
				weixinBt.setBackgroundResource(R.drawable.bt_friends_bangding);
			} else {
				weixinBt.setBackgroundResource(R.drawable.bt_friends_nobangding);

			}
			break;
		default:
			break;
		}
	}

}
