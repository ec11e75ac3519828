/*
 * Shows the newest-messages list, built on the paging list, adapter and message store that
 * MessageBaseActivity provides through the inherited listView, messageList, msgAdapter and
 * pageIndex fields. onCreate sets up the title and list, then loads the first page; depending on
 * the home style, the title also gets a delete button that clears every stored message for the
 * current user.
 */
package com.solrifen.dgzyjsxy.ui;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.component.database.message.MessageManage;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;
import com.solrifen.dgzyjsxy.util.Utility;

/**
 * 最新消息
 */
public class MessageNewActivity extends MessageBaseActivity {
	private String TAG = "MessageNewActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_new);
		// Home style 1 gets a plain title, so users of that style cannot clear messages from this
		// screen.
		if(ShareprefenceUtil.getHomeStyle(this) == 1){
			initTitle(getString(R.string.message_titlename));
		}else{
			initTitle(getString(R.string.message_titlename), R.drawable.scene_ic_delete, new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showClearMessageDialog();
				}
			});
		}
		
		// listView has to be assigned before findListView and initMessageViews run, because those
		// inherited setups work on this list.
		listView  = (PullToRefreshListView) findViewById(R.id.message_list);
		super.findListView(listView);
		super.initMessageViews();
		getAllMessage(pageIndex);
	}
	
	
	/**
	 * 显示清空消息的确认对话框
	 */
	private void showClearMessageDialog() {
		showCustomDialog(getString(R.string.prompt),
				getString(R.string.message_clear_message), getString(R.string.delete_pho), R.drawable.custom_dialog_delete_btn,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeCustomDialog();
						// The store is opened for the user saved in preferences, so only that
						// user's messages are cleared.
						MessageManage msgManage = new MessageManage(MessageNewActivity.this, ShareprefenceUtil.getUser(MessageNewActivity.this));
						msgManage.clearMessage();
						// Resetting to page 1 makes the next pull-to-refresh or load start from
						// the beginning of the now-empty store.
						pageIndex = 1;
						if (messageList != null) {
							messageList.clear();
							msgAdapter.notifyDataSetChanged();
						}
						Utility.showToast(MessageNewActivity.this, R.string.message_clear_suc);
					}
				});
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
}
