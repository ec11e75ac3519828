/*
 * Shows a list of apps fetched through the app-market logic and keeps it redrawn while the screen
 * is open. onCreate builds the views, binds the adapter to appList, registers downLoadBR for
 * APPDOWNLOAD_BROADCAST_ACTION and asks iAppmarketLogic for the list behind a loading dialog, so
 * iAppmarketLogic must already be set by initLogic when onCreate reaches that call. The reply
 * arrives as a message in handleStateMessage, which refills appList in place and notifies the
 * adapter, or switches to the error layout. The receiver only redraws the list and never changes
 * its data.
 */
package com.solrifen.dgzyjsxy.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.common.FusionMessageType;
import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.logic.logic.LogicBuilder;
import com.solrifen.dgzyjsxy.logic.logic.itf.IAppmarketLogic;
import com.solrifen.dgzyjsxy.model.AppEntity;
import com.solrifen.dgzyjsxy.model.AppmarketEntity;
import com.solrifen.dgzyjsxy.ui.adapter.AppMarketListAdapter;
import com.solrifen.dgzyjsxy.util.Utility;

import java.util.ArrayList;

public class AppMarketActivity extends BasicActivity{
	private static final String TAG = "AppMarketActivity";
	
	private LinearLayout titleLayout;
	private ListView listView;
	private LinearLayout contentLayout;
	private RelativeLayout networkerrLayout;
	private AppMarketListAdapter listViewAdapter;
	private TextView titleTV;
	private Button rightTitleBtn;
	private LinearLayout leftTitleBtnLayout;
	private ImageView leftTitleBtnIcon;
	
	private IAppmarketLogic iAppmarketLogic;
	
	/**
	 * Public so other code can send it; a broadcast with this action makes the open list redraw
	 * its rows.
	 */
	public static final String APPDOWNLOAD_BROADCAST_ACTION = "com.solrifen.dgzyjsxy.ui.appdownload_broadcast_action";
	
	/**
	 * The adapter is built on this list object, and handleStateMessage refills it with clear and
	 * addAll instead of assigning a new list.
	 */
	private ArrayList<AppEntity> appList = new ArrayList<AppEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appmarket);
		findView();
		
		// The receiver is registered here and unregistered once, in finish() or, when the screen
		// is destroyed without it, in onDestroy().
		IntentFilter intentFilter = new IntentFilter(APPDOWNLOAD_BROADCAST_ACTION);
		registerReceiver(downLoadBR, intentFilter);
		
		// The dialog is closed in handleStateMessage, whichever message arrives first.
		showLoadingDialog(null);
		iAppmarketLogic.getAppList();
	}
	
	private void findView(){
		contentLayout = (LinearLayout)findViewById(R.id.appmarket_content_layout);
		networkerrLayout = (RelativeLayout)findViewById(R.id.network_error_layout);
		titleLayout = (LinearLayout)findViewById(R.id.title_layout);
		
		rightTitleBtn = (Button)findViewById(R.id.title_rightbtn);
		titleTV = (TextView)findViewById(R.id.title_text);
		
		listView = (ListView)findViewById(R.id.appmarket_listview);
		// appList is still empty here; rows appear only after a successful reply refills it.
		listViewAdapter = new AppMarketListAdapter(this,appList);
		
		titleLayout.setBackgroundResource(R.drawable.supermarket_bg_titlebar);
		
		leftTitleBtnLayout = (LinearLayout)findViewById(R.id.title_leftbtn);
		leftTitleBtnIcon = (ImageView)findViewById(R.id.title_leftbtn_icon);
		leftTitleBtnLayout.setBackgroundResource(R.drawable.market_closebtn);
		leftTitleBtnIcon.setBackgroundResource(R.drawable.supermarket_ic_close);
		leftTitleBtnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppMarketActivity.this.finish();
			}
		});
		
		titleTV.setText(getString(R.string.appmarket_titlename));
		
		listView.setAdapter(listViewAdapter);
	}
	
	private void initView(){
		listViewAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Runs before the switch, so even a message type the switch ignores closes the loading
		// dialog.
		closeLoadingDialog();
		switch (msg.what) {
		// The content layout is shown first. A null entity then leaves it with the previous rows,
		// while a null or empty list replaces it with the no-data image.
		case FusionMessageType.AppmarketMsgType.APPMARKET_SUC:
			showContentLayout();
			AppmarketEntity appmarketEntity = (AppmarketEntity)msg.obj;
			if(appmarketEntity != null){
				ArrayList<AppEntity> _appList = appmarketEntity.getAppList();
				if(_appList != null && _appList.size()>0 ){
					appList.clear();
					appList.addAll(_appList);
					initView();
				}else{
					showNetworkErrLayout(false);
				}
			}
			break;
		// Shows the tappable reload image and toasts the error text carried in msg.obj.
		case FusionMessageType.APPMARKET_HTTP_ONERROR:
			showNetworkErrLayout(true);
			Utility.showToast(this, (String)msg.obj);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		iAppmarketLogic = (IAppmarketLogic) LogicBuilder.getInstance(this).getLogicByInterface(IAppmarketLogic.class);
	}
	
	@Override
	public void finish(){
		super.finish();
		// Passing 0 gives no enter animation; only this screen slides down.
		overridePendingTransition(0, R.anim.slide_down_out);
		
		// unregisterReceiver throws if the receiver is not registered, so it is dropped once
		// unregistered.
		if(downLoadBR != null){
			unregisterReceiver(downLoadBR);
			downLoadBR = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Covers destruction that did not go through finish(); the null check stops a second
		// unregister after finish() has already dropped the receiver.
		if(downLoadBR != null){
			unregisterReceiver(downLoadBR);
			downLoadBR = null;
		}
	}
	
	private void showContentLayout(){
		contentLayout.setVisibility(View.VISIBLE);
		networkerrLayout.setVisibility(View.GONE);
	}
	
	/**
	 * With isNoNet true the image becomes a reload button; with false it shows the no-data picture
	 * and ignores taps.
	 */
	private void showNetworkErrLayout(boolean isNoNet){
		contentLayout.setVisibility(View.GONE);
		networkerrLayout.setVisibility(View.VISIBLE);
		
		ImageView networkIV = (ImageView)networkerrLayout.findViewById(R.id.network_error_layout_img);
		if(isNoNet){
			networkIV.setClickable(true);
			networkIV.setBackgroundResource(R.drawable.blank_pic_reload);
			networkIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// A retry is sent only when a network is available; otherwise the error layout
					// stays and a toast explains why.
					if(Utility.CheckNetwork(AppMarketActivity.this)){
						showContentLayout();
						showLoadingDialog(null);
						iAppmarketLogic.getAppList();
					}else{
						Utility.showToast(AppMarketActivity.this, HttpTask.HTTPCONNECT_ERROR_NONETWORK_STR);
					}
				}
			});
		}else{
			networkIV.setClickable(false);
			networkIV.setBackgroundResource(R.drawable.blank_pic_nodata); 
		}
	}
	
	private BroadcastReceiver downLoadBR = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the matching action redraws the list; any other action received here is
			// ignored.
			if(AppMarketActivity.APPDOWNLOAD_BROADCAST_ACTION.equals(action)
					&& AppMarketActivity.this != null && listViewAdapter != null){
				listViewAdapter.notifyDataSetChanged();
			}
		}
	};
}
