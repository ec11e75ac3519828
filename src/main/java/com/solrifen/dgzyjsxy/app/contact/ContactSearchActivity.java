/*
 * Searches contacts by typed text and lists the matches. The text passed in the intent is searched
 * at once, and the button re-searches whatever is in the field. doSearch cleans the text, rejects
 * empty text or text with certain symbols, checks the network and then asks the search logic.
 * Replies handled by mHander refill mSearchList, which the adapter shares. Each row shows a name
 * and number chosen by the stored school type and has a dial icon. Tapping a row opens the detail
 * screen with "search" set to true and the row's model attached.
 */
package com.solrifen.dgzyjsxy.app.contact;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.contact.common.ContactFusionConfig;
import com.solrifen.dgzyjsxy.app.contact.domain.ContactDetailModel;
import com.solrifen.dgzyjsxy.app.contact.logic.IContactSearchLogic;
import com.solrifen.dgzyjsxy.common.FusionMessageType.ContactMsgType;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.logic.logic.LogicBuilder;
import com.solrifen.dgzyjsxy.util.StringUtil;
import com.solrifen.dgzyjsxy.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchActivity extends BasicActivity {
	private static final String TAG = "ContactSearchActivity";
	private EditText mEditText;
	private Button mSearchBtn;

	private ListView mSearchLV;
	
	private LinearLayout mNomessageTV;

	/**
	 * The adapter holds this same list object, so mHander edits it in place and notifies the
	 * adapter instead of building a new list.
	 */
	List<ContactDetailModel> mSearchList = new ArrayList<ContactDetailModel>();
	private ContactSearchAdapter mSearchAdapter;
	private IContactSearchLogic iContactSearchLogic;
	/**
	 * Read by the adapter's getView. findView and doSearch read the preference again themselves
	 * rather than using this field.
	 */
	private int typeSchool;
	/**
	 * Cleared in onDestroy only while it still refers to the instance being destroyed.
	 */
	private static ContactSearchActivity context;
	public Handler mHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The dialog closes for every message, including codes not handled below.
			closeLoadingDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			// An unsupported URL and a failure both show the non-clickable no-results picture, not
			// the reload picture.
			case ContactMsgType.WHAT_CONTACT__SEARCH_UNSUPPORT_URL:
			case ContactMsgType.WHAT_CONTACT_SEARCH_FAIL:
				showNetworkErrLayout(false, null);
				break;
			case ContactMsgType.WHAT_CONTACT__SEARCH:
				// The list is cleared before the result is checked, so an empty reply drops the
				// old rows; the list view is hidden in that branch.
				mSearchList.clear();
				List<ContactDetailModel> _searchList = (List<ContactDetailModel>) msg.obj;

				if (_searchList == null || _searchList.size() == 0) {
					showNetworkErrLayout(false, null);
				} else {
					showContentLayout();
					mSearchList.addAll(_searchList);
					mSearchAdapter.notifyDataSetChanged();
				}
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_search);
		findView();
		initView();
		String searchText = getIntent().getStringExtra("searchText");
		// A missing extra shows the text "null" in the field, while doSearch receives null itself.
		mEditText.setText("" + searchText);
		doSearch(searchText);
		SharedPreferences sp = getSharedPreferences(
				"typeschool_sp", MODE_PRIVATE);
		typeSchool = sp.getInt("typeschool_sp_type", -1);
	}
	@Override
	protected void onDestroy() {
		// the static field keeps no destroyed screen
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}

	public static ContactSearchActivity getContext(){
		return context;
	}

	private void findView() {
		mEditText = (EditText) findViewById(R.id.search_edit);
		SharedPreferences sp = getSharedPreferences(
				"typeschool_sp", MODE_PRIVATE);
		int typeSchool = sp.getInt("typeschool_sp_type", -1);
		if(typeSchool == 0){
			mEditText.setHint(getString(R.string.search_contact_hint));	
		}else{
			mEditText.setHint(getString(R.string.search_contact_hint2));	
		}
	
		mSearchBtn = (Button) findViewById(R.id.search_btn);
		mSearchLV = (ListView) findViewById(R.id.contact_search_list);
		mNomessageTV = (LinearLayout) findViewById(R.id.contact_search_nomessage);
		showContentLayout();
	}

	private void initView() {
		initTitle(getResources().getString(R.string.ContactSearch_search));
		mSearchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doSearch(mEditText.getText().toString());
			}
		});
		mSearchAdapter = new ContactSearchAdapter(this, mSearchList);
		mSearchLV.setAdapter(mSearchAdapter);

	}

	/**
	 * search 搜索
	 */
	private void doSearch(String searchText) {

		// The cleaned text is what gets checked and sent; the raw text is kept only for a retry
		// through showNetworkErrLayout.
		String _searchText = StringUtil.replaceBlank(searchText);

		// The toast wording differs when the stored type is 0.
		if (_searchText == null || _searchText.equals("")) {
			SharedPreferences sp = getSharedPreferences(
					"typeschool_sp", MODE_PRIVATE);
			int typeSchool = sp.getInt("typeschool_sp_type", -1);
			if(typeSchool == 0){
				showToast(R.string.search_no_content, Toast.LENGTH_SHORT);
			}else{
				showToast(R.string.search_no_content2, Toast.LENGTH_SHORT);
			}
		} else if (_searchText.contains("%") || _searchText.contains("#")
				|| _searchText.contains("@") || _searchText.contains("$")
				|| _searchText.contains("&") || _searchText.contains("*")||_searchText.contains("\uff05")) {
			// For example, "li%" produces the forbidden-character tip and the no-results picture
			// without contacting the logic. The full-width percent sign is rejected too.
			showToast(ContactFusionConfig.getForbiddenTip(this), Toast.LENGTH_SHORT);
			showNetworkErrLayout(false, null);
		} else if (!Utility.CheckNetwork(ContactSearchActivity.this)) {
			// The raw text is passed so that the reload picture runs the whole doSearch again,
			// including cleaning and the checks.
			showNetworkErrLayout(true, searchText);
		} else {
			showLoadingDialog(null);

			// mHander's closeLoadingDialog ends the dialog shown above.
			iContactSearchLogic.getSearchData(_searchText);
		}

	}

	private void setPeopleDetail(View view, ContactDetailModel detailModel) {
	}

	public class ContactSearchAdapter extends BaseAdapter {
		private Context context;
		private List<ContactDetailModel> searchList;
		private LayoutInflater inflater;

		public ContactSearchAdapter(Context context,
				List<ContactDetailModel> searchList) {
			super();
			this.context = context;
			this.searchList = searchList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return (searchList == null ? 0 : searchList.size());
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
	
				// A recycled row is reused. Its text, icon visibility and both listeners are set
				// again below, but only when typeSchool is 0 or 1.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.yp_dpmlist_item, null);
			
				}
				TextView contactDpm_name = (TextView) convertView
						.findViewById(R.id.contactDpm_name);
				TextView contactDpm_mobile = (TextView) convertView
						.findViewById(R.id.contactDpm_mobile);
				ImageView phoneBtn = (ImageView) convertView
						.findViewById(R.id.contactDpm_call);
	
				final ContactDetailModel mContactDetailModel = searchList
						.get(position);
		
				// Type 0 rows show the department name and tel1, and type 1 rows show the user
				// name and mobile number. A null or "null" number is blanked and its dial icon
				// hidden.
				if(typeSchool == 0){
					contactDpm_name.setText(""+mContactDetailModel.getNameDept());
					String mobileNum = mContactDetailModel.getTel1();
					if (mobileNum == null || mobileNum.equals("null")) {
						mobileNum = "";
						phoneBtn.setVisibility(View.GONE);
					} else {
						phoneBtn.setVisibility(View.VISIBLE);
					}
					contactDpm_mobile.setText(mobileNum);
				}else if(typeSchool == 1){
					contactDpm_name.setText(""+mContactDetailModel.getUserName());
					String mobileNum = mContactDetailModel.getMobileNum();
					if (mobileNum == null || mobileNum.equals("null")) {
						mobileNum = "";
						phoneBtn.setVisibility(View.GONE);
					} else {
						phoneBtn.setVisibility(View.VISIBLE);
					}
					contactDpm_mobile.setText(mobileNum);
				}
				
				// dial the number shown in the row
				final String phoneStr = typeSchool == 1 ? mContactDetailModel
						.getMobileNum() : mContactDetailModel.getTel1();
				
	
				// phoneStr comes from the same getter as the shown number. The icon is hidden when
				// that number is null or "null", so those values are not dialled from here.
				phoneBtn.setOnClickListener(new OnClickListener() {
	
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + phoneStr));
						startActivity(intent);
					}
				});
				
				convertView.setOnClickListener(new OnClickListener() {
	
					@Override
					public void onClick(View v) {
						// The detail screen's search branch reads "search" and "model" and draws
						// this model without a network request.
						Intent intent = new Intent(
								"com.solrifen.dgzyjsxy.CONTACT_DETAIL");
						intent.putExtra("search", true);
						intent.putExtra("model", mContactDetailModel);
						startActivity(intent);
					}
				});
				return convertView;
			}

		
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		// The search logic is obtained by its interface from LogicBuilder.
		iContactSearchLogic = (IContactSearchLogic) LogicBuilder.getInstance(
				this).getLogicByInterface(IContactSearchLogic.class);
	}
	private void showContentLayout() {
		mSearchLV.setVisibility(View.VISIBLE);
		mNomessageTV.setVisibility(View.GONE);
	}

	/**
	 * With noNetwork true, a toast appears and the reload picture becomes clickable to rerun
	 * doSearch with searchText. With false, the no-results picture is shown and clicks are turned
	 * off.
	 */
	private void showNetworkErrLayout(boolean noNetwork, final String searchText) {
		mSearchLV.setVisibility(View.GONE);
		mNomessageTV.setVisibility(View.VISIBLE);
		ImageView imgView=(ImageView) mNomessageTV.findViewById(R.id.contact_search_nomessage_img);
			if (noNetwork) {
				Utility.showToast(this, R.string.public_none_network);
				imgView.setClickable(true);
				imgView.setBackgroundResource(R.drawable.blank_pic_reload);
				imgView.setOnClickListener(new OnClickListener() {
		
					@Override
					public void onClick(View v) {
						doSearch(searchText);
					}
				});
			} else {
				imgView.setClickable(false);
				imgView.setBackgroundResource(R.drawable.blank_pic_noresults);
			}
	}
	

}
