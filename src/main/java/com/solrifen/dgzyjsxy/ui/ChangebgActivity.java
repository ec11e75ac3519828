/*
 * Shows two wallpaper grids and lets the user pick the background: one grid holds locally stored
 * images, the other is filled page by page over HTTP. onCreate binds each grid's adapter to a list
 * owned by this class and asks the logic layer for the local images. Results come back through
 * handleStateMessage, keyed by message type, which changes those lists in place and notifies the
 * adapters. Tapping an item either stores it as the selected wallpaper through WallpaperDBManager,
 * keeping one check mark across both grids, or, for an item still flagged as from HTTP, opens a
 * browse screen. A DOWNLOADWALLPAPER_BR_ACTION broadcast redraws the HTTP grid, and the static
 * nextPage drives paging.
 */
package com.solrifen.dgzyjsxy.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.common.FusionAction;
import com.solrifen.dgzyjsxy.common.FusionMessageType;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.logic.adapter.db.WallpaperDBManager;
import com.solrifen.dgzyjsxy.logic.logic.LogicBuilder;
import com.solrifen.dgzyjsxy.logic.logic.itf.IChangebgLogic;
import com.solrifen.dgzyjsxy.model.WallpaperEntity;
import com.solrifen.dgzyjsxy.ui.adapter.ChangebgGridViewAdapter;
import com.solrifen.dgzyjsxy.ui.widget.MyGridView;
import com.solrifen.dgzyjsxy.util.Utility;

import java.util.ArrayList;

public class ChangebgActivity extends BasicActivity {
	private static final String TAG = "ChangebgActivity";
	/**
	 * The receiver below is registered for this action in onCreate, so any sender of it makes the
	 * HTTP grid reset and redraw.
	 */
	public static final String DOWNLOADWALLPAPER_BR_ACTION = "com.solrifen.dgzyjsxy.ui.downloadwallpaper_broadcast_action";
	
	private IChangebgLogic iChangebgLogic;
	/**
	 * Both lists are handed to adapters in initView, so they are only changed in place with clear
	 * and addAll; assigning a new list would leave a grid showing the old one.
	 */
	private ArrayList<WallpaperEntity> localWallpaperList = new ArrayList<WallpaperEntity>();//本地图列表
	private ArrayList<WallpaperEntity> httpWallpaperList = new ArrayList<WallpaperEntity>();//网络图列表
	
	private MyGridView localGridView,httpGridView;
	private Button loadmoreBtn;
	private LinearLayout moreLayout;
	
	private ChangebgGridViewAdapter localAdapter,httpAdapter; 

	/**
	 * Page number passed to getHttpImage; handleStateMessage treats 0 or less as no further pages
	 * and hides the load-more button, and being public static it is shared with any other class
	 * that writes it.
	 */
	public static int nextPage=1;
	
	/**
	 * Set in onCreate and returned by getInstance; nothing in this class sets it back to null, so
	 * callers get the most recently created instance.
	 */
	private static ChangebgActivity instance=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changebg);
		instance=this;
		
		// Reset on every create so a reopened screen starts paging from page 1 instead of where an
		// earlier instance stopped.
		nextPage=1;
		// findView has to run first, since initView attaches adapters and listeners to the grid
		// views it looks up.
		findView();
		initView();
		
		// handleStateMessage replaces localWallpaperList with the result under LOCAL_IMAGE.
		iChangebgLogic.getLocalImage();//获取本地背景图片
		// No HTTP request is made at start; the first HTTP page is fetched only when this button
		// is tapped.
		setLoadMoreBtn();
		
		// 注册广播接收器
		IntentFilter intentFilter = new IntentFilter(DOWNLOADWALLPAPER_BR_ACTION);
		// Unregistered in onDestroy.
		registerReceiver(downloadWallpaperBR, intentFilter);
	}
	
	public static ChangebgActivity getInstance(){
		return instance;
	}
	
	private void findView() {
		initTitle(getString(R.string.changebg_titlename));
		localGridView=(MyGridView) findViewById(R.id.changebg_local_gridview);
		httpGridView=(MyGridView) findViewById(R.id.changebg_http_gridview);
		loadmoreBtn=(Button) findViewById(R.id.changebg_loadmorebtn);
		moreLayout=(LinearLayout) findViewById(R.id.changebg_morelayout);

		// Idle state: button offered, loading row hidden until a request is in flight.
		loadmoreBtn.setVisibility(View.VISIBLE);
		moreLayout.setVisibility(View.GONE);
	}

	private void initView() {
		localAdapter=new ChangebgGridViewAdapter(this, localWallpaperList);
		httpAdapter=new ChangebgGridViewAdapter(this, httpWallpaperList);
		
		localGridView.setAdapter(localAdapter);
		httpGridView.setAdapter(httpAdapter);
		
		localGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//设置listview被选中item时的样式—背景透明
		httpGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//设置listview被选中item时的样式—背景透明
		
		//localGridView的item监听
		localGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 1 selects the local branch of changeWallpaper; the HTTP grid below passes 2.
				changeWallpaper(1,position);
			}
		});
		
		//httpGridView的item监听
		httpGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				changeWallpaper(2,position);
			}
		});
	}
	
	/**
	 *设置背景 
	 *
	 *@param from:点击表格 1-本地 2-http
	 *@param index:点击项的索引
	 */
	private void changeWallpaper(int from,int index){
		Log.d(TAG, "changeWallpaper index : " + index);
		// Each branch walks every adapter position and reads the check-mark view through
		// getChildAt(i), so position i must match child i of the grid; the tapped item is marked
		// and saved only when the DB says it is not already selected, and every other item is
		// unmarked.
		switch (from) {
		case 1:
			ImageView selectIV;
			int i=0,iLen;
			
			//选中点击项，其它的都隐藏
			for ( i=0,iLen = localAdapter.getCount();i<iLen;i++) {
				selectIV = (ImageView) localGridView.getChildAt(i).findViewById(R.id.wallpager_item_select);
				if (index==i) {
					// When the item is already the selected wallpaper only a toast is shown; its
					// mark is not changed here.
					if(WallpaperDBManager.getInstance(ChangebgActivity.this).getSelectedWallpaperState(localAdapter.getItem(index))){//当前已经是选择的图片
						Utility.showToast(this, R.string.Changebg_wallpaper_ing);
					}else{
						//设置当前图片为选中图片
						selectIV.setVisibility(View.VISIBLE);
						WallpaperDBManager.getInstance(ChangebgActivity.this).updateSelectedWallpaper(localAdapter.getItem(index));
						Utility.showToast(this, R.string.Changebg_wallpaper_set);
					}
				} else {
					selectIV.setVisibility(View.GONE);
				}
			}
			//httpGridView全部隐藏
			for ( i=0,iLen = httpAdapter.getCount();i<iLen;i++) {
				selectIV = (ImageView) httpGridView.getChildAt(i).findViewById(R.id.wallpager_item_select);
				selectIV.setVisibility(View.GONE);
				httpAdapter.getItem(i).setSelected(false);
			}
			break;
		
		//点击的是网络上的图片
		case 2:
			// Example: an item with isFromHttp true opens the browse screen with its name and
			// position and changes no selection; false selects it the same way as a local item.
			boolean isFromHttp=httpAdapter.mInputList.get(index).isFromHttp();
				if (isFromHttp) {
					//进入该图片的浏览界面
					Intent browseIntent = new Intent(FusionAction.BROWSEWALLPAPER_ACTION);
					browseIntent.putExtra("name", httpAdapter.mInputList.get(index).getName());
					browseIntent.putExtra("wallPaperIndex", index);
					startActivity(browseIntent);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				} else {
					ImageView curSelectedIV,curHttpIV;
					//隐藏localGridView全部
					for ( i=0,iLen = localAdapter.getCount();i<iLen;i++) {
						curSelectedIV = (ImageView) localGridView.getChildAt(i).findViewById(R.id.wallpager_item_select);
						curSelectedIV.setVisibility(View.GONE);
					}
					//选中点击项，其它的都隐藏
					for ( i=0,iLen = httpAdapter.getCount();i<iLen;i++) {
						curHttpIV = (ImageView) httpGridView.getChildAt(i).findViewById(R.id.wallpager_item_select);
						if (i==index) {
							if(WallpaperDBManager.getInstance(ChangebgActivity.this).getSelectedWallpaperState(httpAdapter.getItem(index))){
								//该图片如果已经为选定背景，不做操作
								Utility.showToast(this, R.string.Changebg_wallpaper_ing);
							} else {
								curHttpIV.setVisibility(View.VISIBLE);
								//设置为选定背景
								WallpaperDBManager.getInstance(ChangebgActivity.this).updateSelectedWallpaper(httpAdapter.getItem(index));
								//更新该图片属性为：选中状态
								httpAdapter.getItem(i).setSelected(true);
								Utility.showToast(this, R.string.Changebg_wallpaper_set);
							}
						} else {
							httpAdapter.getItem(i).setSelected(false);
							curHttpIV.setVisibility(View.GONE);
						}
					}
				}//if isFromHttp end
			break;

		default:
			break;
		}
	}
	
	
	//更多的点击监听
	private void setLoadMoreBtn() {
		loadmoreBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button stays disabled and the loading row visible until handleStateMessage
				// gets a result or an error, either of which restores the button.
				loadmoreBtn.setText(R.string.WaterfallList_uploading);
				loadmoreBtn.setClickable(false);
				moreLayout.setVisibility(View.VISIBLE);
				iChangebgLogic.getHttpImage(nextPage);//获取新内容
			}
		});
	}

	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Each case answers a logic call: an error restores the button, LOCAL_IMAGE replaces the
		// local list and HTTP_IMAGE appends a page to the HTTP list.
		switch (msg.what) {
		case FusionMessageType.CHANGEBG_HTTP_ONERROR:
			// msg.obj carries the error text; nextPage is left unchanged, so tapping again
			// requests the same page.
			Utility.showToast(this, (String)msg.obj);
			loadmoreBtn.setText(R.string.Changebg_wallpaper_more);
			moreLayout.setVisibility(View.GONE);
			loadmoreBtn.setClickable(true);
			break;
		
		case FusionMessageType.ChangebgMsgType.LOCAL_IMAGE://本地图片加载完成
			// Cleared before the null check, so a null result empties the list without notifying
			// the adapter.
			localWallpaperList.clear();
			@SuppressWarnings("unchecked")
			ArrayList<WallpaperEntity> _localList=(ArrayList<WallpaperEntity>) msg.obj;
			
			Log.d(TAG, " _list : " + (null==_localList?" null ":_localList.size()));
			
			if(_localList!=null){
				localWallpaperList.addAll(_localList);
				localAdapter.notifyDataSetChanged();
				
			}
			break;
		case FusionMessageType.ChangebgMsgType.HTTP_IMAGE://网络图片
			
			ArrayList<WallpaperEntity> _httpList=(ArrayList<WallpaperEntity>) msg.obj;
			if (_httpList!=null && _httpList.size()>0) {
				// Pages are appended, so each load-more adds items after those already shown.
				httpWallpaperList.addAll(_httpList);
				httpAdapter.notifyDataSetChanged();
				moreLayout.setVisibility(View.GONE);
				// nextPage is read after the request returns; above 0 keeps the button available,
				// and 0 or less hides it for good.
				if (nextPage>0) {
					loadmoreBtn.setVisibility(View.VISIBLE);
					loadmoreBtn.setText(R.string.wallpaper_more);
					loadmoreBtn.setClickable(true);
				} else {
					loadmoreBtn.setVisibility(View.GONE);
				}
			} else {//没有拿到网络数据但nextpage>0，继续拿网络数据
				// An empty page with nextPage still above 0 re-requests at once without user
				// action; for example, an empty result with nextPage 3 calls getHttpImage(3) again
				// while the button stays disabled, until a non-empty page arrives or nextPage
				// drops to 0 or below.
				if (nextPage>0) {
					loadmoreBtn.setText(R.string.WaterfallList_uploading);
					loadmoreBtn.setClickable(false);
					moreLayout.setVisibility(View.VISIBLE);
					iChangebgLogic.getHttpImage(nextPage);//获取新内容
				}else{
					loadmoreBtn.setVisibility(View.GONE);
				}
			}
			Log.d(TAG,  "nextPage: " + nextPage);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void initLogic() {
		super.initLogic();
		// The logic object is looked up by interface through LogicBuilder; onCreate calls it, so
		// this must already have run by then.
		iChangebgLogic= (IChangebgLogic) LogicBuilder.getInstance(this).getLogicByInterface(IChangebgLogic.class);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(downloadWallpaperBR != null) {
			unregisterReceiver(downloadWallpaperBR);
		}
		
		// Releases the bitmaps held by both adapters when the screen goes away.
		httpAdapter.bitmapRecycle();
		localAdapter.bitmapRecycle();
	}
	
	// 网络图片下载广播接收处理
	public BroadcastReceiver downloadWallpaperBR = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (DOWNLOADWALLPAPER_BR_ACTION.equals(action)) {
				if ( null != httpAdapter ) {
					// resetZeroPosition runs before notifyDataSetChanged, so the grid redraws
					// after that reset.
					httpAdapter.resetZeroPosition();
					httpAdapter.notifyDataSetChanged();
				}
			} 
		}
	};
}
