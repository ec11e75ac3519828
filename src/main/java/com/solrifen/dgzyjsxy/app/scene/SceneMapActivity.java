/*
 * Shows a map centred on one marker whose position comes from the "x" and "y" string extras, each
 * multiplied by 1E6 into the integer GeoPoint units. onCreate must first make sure the app-wide
 * BMapManager exists, then inflate the layout and find the MapView, and only then parse the extras
 * and draw the point. drawPoint replaces all overlays with one OverlayTest that holds the marker
 * item. The MapView's pause, resume, state-saving and destroy calls are forwarded from the
 * matching activity lifecycle methods. Closing, whether by the title button or by any other
 * finish(), plays a slide-down exit animation.
 */
package com.solrifen.dgzyjsxy.app.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.util.MainApplication;

public class SceneMapActivity extends BasicActivity {
	
	private static final String TAG = "SceneMapActivity";
	private MapView mMapView = null;
		
	private LinearLayout titleCloseLayout;
	/**
	 * Coordinates scaled by 1E6; they stay 0.0 when an extra is missing or does not parse.
	 */
	private Double x = 0.0;
	private Double y = 0.0;
	private MapController mMapController = null;
	private OverlayTest ov;
	private OverlayItem mGeo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// the map manager must exist before the map view is made
		initData();
		setContentView(R.layout.scene_map);
		findView();
		
		try{
			// For example, "23.05" becomes 23050000.0; a null extra makes parseDouble throw, and
			// the exception is swallowed.
			x = Double.parseDouble(getIntent().getStringExtra("x"))*1E6;
			y = Double.parseDouble(getIntent().getStringExtra("y"))*1E6;
		}catch(Exception e){
			
		}
		
		//初始化地图
		drawPoint();
	}

	
	//在地图上标注位置
	private  void drawPoint() { 	
	
		Drawable res = getResources().getDrawable(R.drawable.pic_here);
		// x is passed as the first GeoPoint argument and y as the second.
		mGeo = new OverlayItem(new GeoPoint(x.intValue(),y.intValue()), "1", "在这儿");
		mGeo.setMarker(res);
		mMapController = mMapView.getController(); 
		
		//设置地图是否响应点击事件  .   
		mMapView.setLongClickable(true);
		// Zoom level 15 is applied before centring.
		mMapView.getController().setZoom(15);      
		mMapView.getController().enableClick(true);    
		
		// 设置缩放按钮无显示
		mMapView.setBuiltInZoomControls(false);
		
		GeoPoint geoPointer = new GeoPoint(x.intValue(),y.intValue());
		mMapController.setCenter(geoPointer);
		Drawable marker = this.getResources().getDrawable(R.drawable.pic_here);  
		
		// Clears any earlier overlays so only this one marker is shown.
		mMapView.getOverlays().clear();
		ov = new OverlayTest(marker,SceneMapActivity.this, mMapView);
		ov.addItem(mGeo);		
		mMapView.getOverlays().add(ov);	
		mMapView.refresh();
		//注册监听函数
		mMapView.regMapViewListener(MainApplication.getInstance().mBMapManager, null);
	}
	
	//标注图层
	class OverlayTest extends ItemizedOverlay<OverlayItem> {
		private Context mContext = null;
		public PopupOverlay pop = null;

		
		//用MapView构造ItemizedOverlay
		public OverlayTest(Drawable marker, Context context, MapView mapView) {
			super(marker, mapView);
			mContext = context; 
			//初始化pop类
			pop = new PopupOverlay(mMapView, new PopupClickListener() {
				@Override
				public void onClickedPopup(int arg0) {
				}
			});
		}

		@Override
		protected boolean onTap(int index) {
			// Item taps are not handled.
			return false;
		}
		
		/**
		 * Returns a mutable ARGB_8888 copy of bmp with text drawn in white at 20 px, wrapped to
		 * the bitmap width minus 8 and offset by 15,12. For example, a 100 px wide bitmap wraps at
		 * 92 px.
		 */
		public Bitmap getNewBitMap(String text, Bitmap bmp) {
			Bitmap newBitmap = Bitmap.createBitmap(bmp);
			newBitmap = newBitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(newBitmap);
			canvas.drawBitmap(bmp, 0.0f, 0.0f, null);

			TextPaint textPaint = new TextPaint();
			textPaint.setAntiAlias(true);
			textPaint.setColor(Color.WHITE);// 字体颜色
			textPaint.setTextSize((float) 20); // 字体大小

			StaticLayout sl = new StaticLayout(text, textPaint, newBitmap
					.getWidth() - 8, Layout.Alignment.ALIGN_NORMAL, (float) 0.5, 0.0f,
					true);
			canvas.translate(15.0f, 12.0f);
			sl.draw(canvas);
			return newBitmap;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			// Any open popup is hidden on a map tap; false is returned whatever the superclass
			// reports.
			if (pop != null) {
				pop.hidePop();
			}
			super.onTap(pt, mapView);
			return false;
		}
	}
	
	public void initData(){
		MainApplication app = (MainApplication) this.getApplication();
		// The manager is made and initialised once per application and then reused by later
		// instances of this activity.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new MainApplication.MyGeneralListener());
		}
	}
	
	
	private void findView(){
		//init环境信息
		mMapView = (MapView)findViewById(R.id.baidu_map_view);
		
		titleCloseLayout = (LinearLayout)findViewById(R.id.scene_map_closebtn);
		titleCloseLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SceneMapActivity.this.finish();
			}
			
		});
	}
	
	@Override
	protected void onPause() {
		// The map view is paused before super and resumed before super.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void finish() {
		super.finish();
		
		// No enter animation; the leaving activity slides down.
		overridePendingTransition(0, R.anim.slide_down_out);
	}
	
	@Override
	protected void onDestroy() {		
		//释放资源
		mMapView.destroy();
		super.onDestroy();
	}
}
