/*
 * Shows one full-screen remote image whose address is the "images" extra with HttpHelper.HEAD_URL
 * put in front. onCreate hands that address to InitView, which on the UI thread sizes the image
 * view to the display and installs a touch listener. The listener tracks each gesture through the
 * shared fields mMode, mStartX, mKeyDownTime and mFingleMoveFlag. Two-finger moves zoom the image,
 * and a short tap with no movement closes the activity. The image's bitmap is recycled in
 * onDestroy.
 */
package com.solrifen.dgzyjsxy.app.scene;

import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.common.image.ImageShowView;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.framework.ui.GalleryActivity;

/**
 * @className: SceneGalleryActivity.java
 * 
 * @classDescription: 查看图片
 */
public class SceneGalleryActivity extends GalleryActivity {
	
	private static final String TAG = "SceneGalleryActivity";
	private ImageShowView mPictureShowView; // 图片
	private TextView mDownLoadImage; // 下载
	private Button mTitleLeftBtn;
	private TextView mTitleNumbers;

	private String[] names;
	private LinearLayout mInflater;

	//触屏时的模式
	private final int NONE = 0; //无 
	private final int DRAG = 1; //拖动
	private final int ZOOM = 2; //缩放
	private int mMode = NONE;

	private long mKeyDownTime;

	private float mStartX = 0;

	/**
	 * Index of the chosen picture; 0 until set.
	 */
	private  int mPicIndex=0;//选择第几张
	private  int mTotalPics=0;//总共有几张

	private boolean mEntryFlag = false;
	/**
	 * True until a move goes past the touch slop; ACTION_UP reads it to tell a tap from a drag.
	 */
	private boolean mFingleMoveFlag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		String imgesURL = getIntent().getStringExtra("images");
		InitView(HttpHelper.HEAD_URL + imgesURL);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 初始化图片显示
	 */
	@Override
	public void InitPicShowView() {
		setContentView(R.layout.gallery_activity);
		mPictureShowView = (ImageShowView) this
				.findViewById(R.id.showimg_gallery_image_view); // 图片

	}	

	/**
	 * 绑定数据
	 * 
	 * @param url
	 *            图片地址
	 */
	@Override
	public void InitView(String url) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Display display = SceneGalleryActivity.this.getWindowManager().getDefaultDisplay();
				// mPictureShowView must already be set by InitPicShowView when this runs, or this
				// line throws.
				mPictureShowView.setScreenSize(SceneGalleryActivity.this, display.getWidth(), display.getHeight(), url);
				
				mPictureShowView.setOnTouchListener(new View.OnTouchListener() {
					// Per-gesture flags, reset on each ACTION_DOWN.
					boolean onePointFlag = true; //是否一直只有一根手指
					boolean ZoomPointFlag = true; //放大缩小是否是两根手指
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						//图片初始化
						case MotionEvent.ACTION_DOWN:
							onePointFlag = true;
							ZoomPointFlag = true;
							mStartX = event.getRawX();
							mKeyDownTime = event.getDownTime();
							// Records the first touch for the image view, so later zoom and up
							// calls work from it.
							mPictureShowView.init(event);
							break;
						//离开初始化
						case MotionEvent.ACTION_UP:
							mMode= NONE;
                            mPictureShowView.up(event);
							// A release within 120 ms of the down event, with no move, is a tap and closes
							// the viewer.
							if (event.getEventTime() - mKeyDownTime <= 120
									&& mFingleMoveFlag) {
								
								 SceneGalleryActivity.this.finish();
								 
							}
							// Reset here so the next gesture starts as a possible tap.
							mFingleMoveFlag = true;
							break;
						//当有第二个点触摸图片上时
						case MotionEvent.ACTION_POINTER_2_DOWN:
							// The action value is not masked, so this case matches only when the
							// pointer at index 1 goes down; it stores the starting finger distance
							// that zoom scales against.
							mPictureShowView.setFirstDist(event);
							break;
						case MotionEvent.ACTION_MOVE:
							// a finger that moved off its start is no tap
							if (Math.abs(event.getRawX() - mStartX) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
								mFingleMoveFlag = false;
							}
							// Counts other than 1 or 2 keep the mode from the previous event.
							switch(event.getPointerCount()){
								case 1:
									mMode = DRAG;
									break;
								case 2:
									mMode = ZOOM;
									ZoomPointFlag = false;
									break;
							}
							//单指拖动时不缩放
							if((mMode == DRAG && onePointFlag) && ZoomPointFlag){
								break;
							}

							//放大缩小
							if(mMode == ZOOM){
								mPictureShowView.zoom(event);
							}
							break;
						
							//有手指离开图片时
						case MotionEvent.ACTION_POINTER_UP:
							// Because the action is not masked, this matches only when the pointer
							// at index 0 lifts.
							onePointFlag = false;
							break;
					
						}						
						// Every event is consumed, so the view gets the whole gesture.
						return true;
					}					
					});
			}
		});
	}

	
	//退出时执行的函数
	@Override
	protected void onDestroy() {	
		//回收图片
		mPictureShowView.recycleBitmap();
		super.onDestroy();
	}
	
	//开始时执行的函数
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}
	
	
}
