/*
 * Shows the top-level departments of the contact directory as a grid and lets the user search it.
 * onCreate binds the views, sets up the adapter and listeners, shows the loading dialog and asks
 * IContactLogic for the department list. The result comes back as a message to mHander, which
 * closes the dialog and either fills the shared mContactList and refreshes the adapter or shows
 * the error layout. The school type stored in the "typeschool_sp" preferences decides the search
 * hint, the empty-search toast and which department screen a tap opens.
 */
package com.solrifen.dgzyjsxy.app.contact;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.contact.domain.ContactModel;
import com.solrifen.dgzyjsxy.app.contact.logic.IContactLogic;
import com.solrifen.dgzyjsxy.common.FusionMessageType;
import com.solrifen.dgzyjsxy.common.FusionMessageType.ContactMsgType;
import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.logic.logic.LogicBuilder;
import com.solrifen.dgzyjsxy.util.StringUtil;
import com.solrifen.dgzyjsxy.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BasicActivity {
	private static final String TAG = "ContactActivity";

	// 界面元素
	private RelativeLayout networkerrLayout;
	private EditText mEditText;
	private Button mSearchBtn;
	private GridView mGridView;
	// 单位名称
	private TextView mCompanyNameTV;
	
	private LinearLayout contentLayout;

	private ContactAdapter mAdapter;
	private List<ContactModel> mContactList = new ArrayList<ContactModel>();
	private IContactLogic iContactLogic;

	/**
	 * Static reference to the most recently created instance. getContactContext returns it, and it
	 * is null until onCreate first runs.
	 */
	private static ContactActivity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so getContactContext already returns this instance
		// during the base class's setup.
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);

		findView();
		initView();

		showLoadingDialog(null);
		// iContactLogic is only assigned in initLogic, so initLogic must have run before this
		// line. The reply arrives asynchronously through mHander.
		iContactLogic.getContactList();

	}

	/** 获取ContactActivity的context **/
	public static ContactActivity getContactContext() {
		return mContext;
	}

	private void findView() {
		networkerrLayout = (RelativeLayout) findViewById(R.id.network_error_layout);
		contentLayout = (LinearLayout) findViewById(R.id.contact_contentlayout);
		mEditText = (EditText) findViewById(R.id.search_edit);
		
		// 根据用户选择的不同学校，显示不同的搜索框提示语
		SharedPreferences spf = getSharedPreferences("typeschool_sp", 0);
		int typeSchool = spf.getInt("typeschool_sp_type", -1);
		// Only a type of 0 gets the first hint. Type 1, a missing value (-1) and any other value
		// all get the second hint.
		if(typeSchool == 0) {
			mEditText.setHint(R.string.search_contact_hint);
		} else {
			mEditText.setHint(R.string.search_contact_hint2);
		}
		
		mSearchBtn = (Button) findViewById(R.id.search_btn);
		mCompanyNameTV = (TextView) findViewById(R.id.contact_company_name);
		mGridView = (GridView) findViewById(R.id.contact_gridview);
	}

	/**
	 * 初始化界面元素：标题titlebar，gridview，添加gridview adapter
	 */
	private void initView() {
		Intent intent = this.getIntent();
		String name = intent.getStringExtra("name");
		// A missing or empty "name" extra falls back to the default title.
		if (name != null && name.length() > 0) {
			initTitle(name);
		} else {
			initTitle(getString(R.string.contact_title));
		}

		mSearchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doSearch(mEditText.getText().toString());
			}
		});

		mAdapter = new ContactAdapter(this, mContactList);
		// The transparent selector hides the default highlight, so only the alternating
		// backgrounds set in getView are visible.
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The school type is read again on every click. Values other than 0 or 1
				// (including a missing value, -1) start no screen.
				SharedPreferences spf = getSharedPreferences("typeschool_sp", 0);
				int typeSchool = spf.getInt("typeschool_sp_type", -1);
				Log.d(TAG, "typeSchool--> " + typeSchool);
				if(typeSchool == 0) {
					Intent intent = new Intent("com.solrifen.dgzyjsxy.CONTACT_DEPARMENT");
					// position indexes mContactList directly because the adapter was given that
					// same list object, and getItem is not used.
					intent.putExtra("codeDept", mContactList.get(position).getCodeDept());
					intent.putExtra("name", mContactList.get(position).getNameDept());
					startActivity(intent);
				} else if(typeSchool == 1) {
					Intent intent = new Intent("com.solrifen.dgzyjsxy.CONTACT_DEPARMENT_2");
					intent.putExtra("codeDept", mContactList.get(position).getCodeDept());
					intent.putExtra("name", mContactList.get(position).getNameDept());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 执行搜索操作
	 * 
	 * @param searchText
	 */
	private void doSearch(String searchText) {
		// Blank characters are removed before the empty check, so input that is only whitespace
		// counts as empty and shows the toast for the current school type.
		searchText = StringUtil.replaceBlank(searchText);
		if (searchText == null || searchText.equals("")) {
			SharedPreferences spf = getSharedPreferences("typeschool_sp", 0);
			int typeSchool = spf.getInt("typeschool_sp_type", -1);
			if(typeSchool == 0) {
				showToast(R.string.search_no_content, Toast.LENGTH_SHORT);
			} else {
				showToast(R.string.search_no_content2, Toast.LENGTH_SHORT);
			}
			return;
		}
		
		// The field is cleared before the search screen starts, so it is empty when the user
		// returns.
		mEditText.setText("");
		Intent intent = new Intent();
		intent.putExtra("searchText", searchText);
		intent.setClass(this, ContactSearchActivity.class);
			
		startActivity(intent);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		iContactLogic = (IContactLogic) LogicBuilder.getInstance(this)
				.getLogicByInterface(IContactLogic.class);
	}

	// 通讯录的adapter
	public class ContactAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<ContactModel> contactList;

		public ContactAdapter(Context context, List<ContactModel> contactList) {
			this.context = context;
			this.contactList = contactList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as zero items, so the grid shows nothing instead of failing.
			return contactList == null ? 0 : contactList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView is reused, and text, line limit and background are all set
			// again on every call so no state from the previous item carries over.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.contact_adapter, null);
			}
			ContactModel contactModel = contactList.get(position);
			TextView textView = (TextView) convertView
					.findViewById(R.id.contact_adapter_text);
			textView.setText(contactModel.getNameDept());
			textView.setLines(2);
			textView.setEllipsize(TextUtils.TruncateAt.END);

			// 设置列表项背景
			if (position % 2 == 0) {
				convertView.setBackgroundResource(R.drawable.yp_list_bg_left);
			} else {
				convertView.setBackgroundResource(R.drawable.yp_list_bg_right);
			}

			return convertView;
		}
	}

	/**
	 * Created as a field, so it is bound to the looper of the thread that constructs the activity.
	 * Every message closes the loading dialog before it is dispatched on msg.what.
	 */
	public Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeLoadingDialog();
			Log.e(TAG, "mHander ");
			switch (msg.what) {
			case ContactMsgType.WHAT_CONTACT_LIST:// 获取通讯录成功
				SharedPreferences spCompanyNumber = getSharedPreferences(
						"company_SP", 0);
				String nameCompany = getString(R.string.school_name);
				spCompanyNumber.getString("companySP_number", "");
				mCompanyNameTV.setText(nameCompany);

				List<ContactModel> returnList = (List<ContactModel>) msg.obj;
				// A null or empty list is treated as the no-data case, showing the error layout
				// without a reload button.
				if (returnList == null || returnList.size() == 0) {
					showNetworkErrLayout(false);
				} else {
					showContentLayout();
					// The list is cleared and refilled rather than replaced, because the adapter
					// holds this same object and would not see a new one.
					mContactList.clear();
					mContactList.addAll(returnList);
					mAdapter.notifyDataSetChanged();
				}
				break;
			case FusionMessageType.WHAT_CONTACT_NO_NETWORK:// 网络连接错误，显示网络错误报错界面
				showNetworkErrLayout(true);
				break;

			// This code is handled the same way as WHAT_CONTACT_FAIL, showing the no-data layout.
			case -1048582:
			case ContactMsgType.WHAT_CONTACT_FAIL:// 数据异常，显示无数据报错界面
				showNetworkErrLayout(false);
				break;
			}
		};
	};
	
	// 显示内容界面
	private void showContentLayout() {
		contentLayout.setVisibility(View.VISIBLE);
		networkerrLayout.setVisibility(View.GONE);
	}

	// 显示主界面的 错误界面
	private void showNetworkErrLayout(boolean isNoNet) {
		contentLayout.setVisibility(View.GONE);
		networkerrLayout.setVisibility(View.VISIBLE);
		ImageView networkIV = (ImageView) networkerrLayout
				.findViewById(R.id.network_error_layout_img);
		// Only the no-network case makes the image clickable for a retry. The else branch turns
		// clickability off again, so a listener left from an earlier no-network state no longer
		// fires.
		if (isNoNet) {// 无网络错误，提供刷新按钮
			networkIV.setClickable(true);
			networkIV.setBackgroundResource(R.drawable.blank_pic_reload);
			networkIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The retry only switches back to the content layout and requests again when a
					// network is available; otherwise a toast is shown and the error layout stays.
					if (Utility.CheckNetwork(ContactActivity.this)) {
						showContentLayout();
						showLoadingDialog(null);
						iContactLogic.getContactList();
					} else {
						Utility.showToast(ContactActivity.this,
								HttpTask.HTTPCONNECT_ERROR_NONETWORK_STR);
					}
				}
			});
		} else {// 服务器数据异常或者数据无法处理异常，提供无数据界面
			networkIV.setClickable(false);
			networkIV.setBackgroundResource(R.drawable.blank_pic_nodata);
		}
	}
}
