/*
 * Lists the user's own photos in a two-column waterfall view, loaded page by page through
 * SceneHttpHelper. onCreate builds the list, asks for the current page when the network is up, and
 * otherwise shows the no-network layout with a retry. All replies come back to mHandler, which
 * stops the loading states and then either replaces or appends to cameraImg_sciList through
 * refreshCameraImg, or shows an error toast. The next page to ask for is cameraImgCurPage; a value
 * of 0 or less means there are no more pages. Two broadcast receivers, registered in onCreate and
 * unregistered in onDestroy, delete an entry or replace one by its list index and keep the header
 * count in step.
 */
package com.solrifen.dgzyjsxy.app.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.scene.adapter.Scene_WaterfallAdapter;
import com.solrifen.dgzyjsxy.app.scene.domain.SceneCameraImgEntity;
import com.solrifen.dgzyjsxy.app.scene.domain.SceneCameraImgObj;
import com.solrifen.dgzyjsxy.app.scene.http.SceneHttpHelper;
import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.ui.widget.multi.MultiColumnListView;
import com.solrifen.dgzyjsxy.ui.widget.multi.WaterfallListView;
import com.solrifen.dgzyjsxy.ui.widget.multi.internal.PLA_AdapterView;
import com.solrifen.dgzyjsxy.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SceneMyPhotoActivity extends BasicActivity {
	
	private static final String TAG = "SceneMyPhotoActivity";
	private Scene_WaterfallAdapter cameraimg_WaterAdapter;
	private WaterfallListView cameraimg_WaterLV;
	private View cameraimg_footView;
	/**
	 * Backing list shared with the adapter and with both receivers; each change to it is followed
	 * by notifyDataSetChanged.
	 */
	private List<SceneCameraImgEntity> cameraImg_sciList = new ArrayList<SceneCameraImgEntity>();
	/**
	 * Page number for the next request; starts at 1 and is overwritten by each reply's next page.
	 */
	private int cameraImgCurPage = 1;
	private Button titleBackBtn;
	private TextView headerNumberTV;
	private LinearLayout contentLayout;
	private RelativeLayout networkErrLayout,network_error_layout_rl;
	
	/**
	 * Total count from the last reply, lowered by one on each delete broadcast.
	 */
	private int photoNum = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_myphoto);
		findView();
		setCameraimg();
		if(Utility.CheckNetwork(this)){
			showLoadingDialog(null);
			SceneHttpHelper.getMyPhoto(this, cameraImgCurPage, mHandler,false);
		}else{
			showErrorNetworkLayout(true);
		}
		//注册删除广播
		registerReceiver(deleteMyPhotoBR, new IntentFilter(BR_ACTION_DELETEMYPHOTO));
		//注册刷新列表广播
		registerReceiver(refreshListBR,  new IntentFilter(BR_ACTION_REFRESHLIST));
	}

	private void findView() {
		initTitle(getString(R.string.SceneMyPhoto_my_paipai));
		contentLayout = (LinearLayout) findViewById(R.id.scene_myphoto_cameraimg_layout);
		networkErrLayout = (RelativeLayout)findViewById(R.id.network_error_layout);
		network_error_layout_rl =  (RelativeLayout)findViewById(R.id.network_error_layout_rl);
		cameraimg_WaterLV = (WaterfallListView) findViewById(R.id.scene_myphoto_cameraimg_waterfall);
	}

	private void setCameraimg() {
		// 设置瀑布流列表的adapter
		cameraimg_WaterAdapter = new Scene_WaterfallAdapter(this, cameraImg_sciList, screenWidth, 2);
		cameraimg_footView = getLayoutInflater().inflate(R.layout.scene_footerview, null);
		cameraimg_WaterLV.addFooterView(cameraimg_footView);
		headerNumberTV = new TextView(this);
		headerNumberTV.setPadding(5, 5, 5, 5);
		headerNumberTV.setTextSize(16);
		headerNumberTV.setTextColor(Color.WHITE);
		headerNumberTV.setBackgroundColor(0xaa000000);
		cameraimg_WaterLV.addHeaderView(headerNumberTV);
		cameraimg_WaterLV.setAdapter(cameraimg_WaterAdapter);
		
		cameraimg_WaterLV.setonRefreshListener(new WaterfallListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh asks for page 1 again with the same false flag as the first
				// load.
				SceneHttpHelper.getMyPhoto(SceneMyPhotoActivity.this, 1,mHandler,false);
			}
		});
		cameraimg_WaterLV.setOnLoadMoreListener(new MultiColumnListView.OnLoadMoreListener() {

					@Override
					public void onLoadMore() {
						Log.d(TAG, "onLoadMore");
						// Only asks for more while the last reply gave a positive next page.
						if (cameraImgCurPage > 0) {
							SceneHttpHelper.getMyPhoto(
									SceneMyPhotoActivity.this, cameraImgCurPage,
									SceneMyPhotoActivity.this.mHandler, true);
						}
					}
				});
		// 点击图片进入大图浏览
		cameraimg_WaterLV.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(TAG, "position: " + position);
				// Positions 0 and 1 are not photos, so position 2 maps to list index 0. For
				// example, position 5 opens the pager at index 3, along with the whole list.
				if (position > 1) {
					Intent intent = new Intent();
					intent.putExtra("isMyphoto", true);// 来自我的照片
					intent.putExtra("position", position - 2);
					intent.putExtra("sciList", (Serializable)cameraImg_sciList);
					intent.setClass(SceneMyPhotoActivity.this,
							ScenePagerActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, so spinners and refresh states stop on errors too.
			closeLoadingDialog();
			if (cameraimg_WaterLV != null) {
				cameraimg_WaterLV.onRefreshComplete();
				cameraimg_WaterLV.onLoadMoreComplete();
			}

			switch (msg.what) {
			// 获取成功
			case SceneHttpHelper.MSG_MYPHOTO:
				SceneCameraImgObj cameraImg_sciObj = (SceneCameraImgObj) msg.obj;
				// A first page that is null or has no images shows the no-data layout instead of
				// an empty grid.
				if (cameraImg_sciObj == null || cameraImg_sciObj.getImgList()==null || cameraImg_sciObj.getImgList().size() == 0) {
					showErrorNetworkLayout(false);
				} else {
					refreshCameraImg(cameraImg_sciObj, true);
				}
				
				break;
			// 加载更多成功
			case SceneHttpHelper.MSG_MYPHOTO_MORE:
				cameraImg_sciObj = (SceneCameraImgObj) msg.obj;
				refreshCameraImg(cameraImg_sciObj, false);
				break;
			// 请求失败
			case SceneHttpHelper.MSG_LIST_ERROR:
				String errMsg = (String)msg.obj;
				// Falls back to a generic message when the error text is null or empty.
				if(errMsg == null || errMsg.length() == 0){
					errMsg = HttpTask.HTTPCONNECT_ERROR_UNKNOWN_STR;
				}
				Utility.showToast(SceneMyPhotoActivity.this, errMsg);
				break;
			}
		}

	};


	private void refreshCameraImg(SceneCameraImgObj sciObj, boolean isClear) {
		// Brings the content back, which also hides any error layout shown earlier.
		showContentLayout();
		cameraImgCurPage = sciObj.getNextPage();
		// For example, a next page of 3 makes the next load-more ask for page 3, while 0 removes
		// the footer and stops load-more.
		if (cameraImgCurPage <= 0) {
			cameraimg_WaterLV.removeFooterView(cameraimg_footView);
		}

		List<SceneCameraImgEntity> _returnList = sciObj.getImgList();
		if (_returnList != null) {
			// A first page or refresh replaces the list; a later page is appended.
			if (isClear) {
				cameraImg_sciList.clear();

			}
			cameraImg_sciList.addAll(_returnList);
			cameraimg_WaterAdapter.notifyDataSetChanged();
			headerNumberTV.setText(getString(R.string.SceneMyPhoto_have_paipai)+sciObj.getTotal()+getString(R.string.SceneMyPhoto_have_picture));
			// The header and the stored count both come from the server total, not from the list
			// size.
			photoNum = sciObj.getTotal();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(deleteMyPhotoBR);
		unregisterReceiver(refreshListBR);
	}

	private void showContentLayout() {
		contentLayout.setVisibility(View.VISIBLE);
		networkErrLayout.setVisibility(View.GONE);
	}

	private void showErrorNetworkLayout(boolean isNoNet) {
		contentLayout.setVisibility(View.GONE);
		networkErrLayout.setVisibility(View.VISIBLE);
		ImageView networkIV = ((ImageView) (networkErrLayout.findViewById(R.id.network_error_layout_img)));
		// With no network the image becomes a retry button that asks again for the current page if
		// the network is back.
		if (isNoNet) {
			Utility.showToast(this, R.string.public_none_network);
			networkIV.setClickable(true);
			networkIV.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (Utility.CheckNetwork(SceneMyPhotoActivity.this)) {
						showLoadingDialog(null);
						SceneHttpHelper.getMyPhoto(SceneMyPhotoActivity.this, cameraImgCurPage,mHandler,false);
					} else {
						Utility.showToast(SceneMyPhotoActivity.this, R.string.public_none_network);
					}
				}
			});
		} else {
			// Otherwise it shows a no-data picture that cannot be clicked.
			networkIV.setClickable(false);
			network_error_layout_rl.setVisibility(View.VISIBLE);
			networkIV.setBackgroundResource(R.drawable.blank_pic_nodata);
		}
	}
	private BroadcastReceiver deleteMyPhotoBR = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives -1, and any index outside the list is ignored, so nothing
			// changes.
			int position = intent.getIntExtra("position", -1);
			if(position >= 0 && position < cameraImg_sciList.size()){
				// The count is lowered before the header text is rebuilt from it.
				photoNum = photoNum-1;
				String num =photoNum+"";
				cameraImg_sciList.remove(position);
				cameraimg_WaterAdapter.notifyDataSetChanged();
				headerNumberTV.setText(getString(R.string.SceneMyPhoto_have_paipai)+num+getString(R.string.SceneMyPhoto_have_picture));
			}
		}

	};
	public static final String BR_ACTION_DELETEMYPHOTO = "br_action_deletemyphoto";
	private BroadcastReceiver refreshListBR = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int index = intent.getIntExtra("index", -1);
			SceneCameraImgEntity indexObj = (SceneCameraImgEntity) intent.getSerializableExtra("indexObj");
			// The entry is replaced only when the index is in range and a non-null entity came
			// with the broadcast.
			if(index >= 0 && index < cameraImg_sciList.size() && indexObj != null){
				cameraImg_sciList.set(index, indexObj);
				cameraimg_WaterAdapter.notifyDataSetChanged();
			}
		}
		
	};
	public static final String BR_ACTION_REFRESHLIST = "br_action_refreshlist";
}
