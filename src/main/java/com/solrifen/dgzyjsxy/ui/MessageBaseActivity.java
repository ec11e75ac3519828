/*
 * Keeps a page counter and an in-memory list of the current user's push messages, loaded from the
 * local message store and shown through an inner adapter. A subclass hands over its list view with
 * findListView, then calls initMessageViews, and only then getAllMessage, since each step uses the
 * field the one before set. A pull from the end loads the next page and appends it; any other pull
 * reloads page 1 and replaces the list. Every load marks all of the user's stored messages read.
 */
package com.solrifen.dgzyjsxy.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.component.database.message.MessageManage;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.model.PushMessageEntity;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screens with the user's push messages in a pull-to-refresh list, newest first, ten to a page:
 * pulled down the first page again, pulled up the next one. Shown messages count as read.
 */
public class MessageBaseActivity extends BasicActivity {

	public PullToRefreshListView listView;
	/**
	 * One-based; only the refresh listener changes it, so it names the last page asked for.
	 */
	public int pageIndex = 1;
	public List<PushMessageEntity> messageList = new ArrayList<PushMessageEntity>();
	public BaseAdapter msgAdapter;

	public void findListView(PullToRefreshListView listView) {
		this.listView = listView;
	}

	public void initMessageViews() {
		msgAdapter = new MessageAdapter();
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().setAdapter(msgAdapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					pageIndex++;
				} else {
					pageIndex = 1;
				}
				getAllMessage(pageIndex);
				// Posted rather than called at once, so the refresh state ends after this callback
				// has returned; the load above runs synchronously.
				listView.post(new Runnable() {
					public void run() {
						listView.onRefreshComplete();
					}
				});
			}
		});
	}

	public void getAllMessage(int page) {
		String user = ShareprefenceUtil.getUser(this);
		MessageManage msgManage = new MessageManage(this, user);
		List<PushMessageEntity> pageList = msgManage.getAllPushMessage(user, page);
		// Page 1 starts the list over; later pages add to what is shown, e.g. page 2 after page 1
		// leaves both pages in the list.
		if (page == 1) {
			messageList.clear();
		}
		messageList.addAll(pageList);
		msgAdapter.notifyDataSetChanged();
		msgManage.setAllPushMessageToRead(user);
	}

	private class MessageAdapter extends BaseAdapter {

		private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		@Override
		public int getCount() {
			return messageList.size();
		}

		@Override
		public Object getItem(int position) {
			return messageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView
					: LayoutInflater.from(MessageBaseActivity.this).inflate(R.layout.message_item, parent, false);
			PushMessageEntity message = messageList.get(position);
			((TextView) view.findViewById(R.id.message_item_title)).setText(message.getTitle());
			((TextView) view.findViewById(R.id.message_item_content)).setText(message.getContPushmsg());
			String time = "";
			try {
				// The push time is read as epoch milliseconds; a null or non-numeric value throws
				// NumberFormatException and shows an empty time.
				time = format.format(new Date(Long.parseLong(message.getTimePush())));
			} catch (NumberFormatException e) {
				time = "";
			}
			((TextView) view.findViewById(R.id.message_item_time)).setText(time);
			return view;
		}
	}
}
