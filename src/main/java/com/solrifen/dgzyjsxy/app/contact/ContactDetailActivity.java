/*
 * Shows the details of one contact, from one of two sources. A search result arrives whole in the
 * intent as the serializable extra "model" and is drawn at once. Otherwise a code read from the
 * intent is sent to the detail logic, and handleStateMessage later stores the returned model and
 * calls initView. initView fills the two header texts and appends one row per field through
 * addViewToBottomLayout, whose index from 1 to 5 picks the label, layout and click action. The
 * integer stored under "typeschool_sp_type" chooses which model getters feed the screen, and any
 * value other than 0 or 1 draws no header text and no rows.
 */
package com.solrifen.dgzyjsxy.app.contact;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.contact.domain.ContactDetailModel;
import com.solrifen.dgzyjsxy.app.contact.logic.IContactDetailLogic;
import com.solrifen.dgzyjsxy.common.FusionMessageType.ContactMsgType;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.logic.logic.LogicBuilder;
import com.solrifen.dgzyjsxy.util.Utility;

public class ContactDetailActivity extends BasicActivity {
	private static final String TAG = "ContactDetailActivity";

	// content layout(for loading data)
	private ScrollView contentLayout;

	// network error layout(for reload data)
	private RelativeLayout networkErrLayout;

	// bottomLayout
	private LinearLayout bottomLayout;

	// contact dpm name
	private TextView mDpmNameTV;
	// contact parent name
	private TextView mParentNameTV;

	// contact detail data's mode
	private ContactDetailModel mDetailModel;

	private IContactDetailLogic iContacDetailLogic;

	private LayoutInflater mInflater;

	private String ContactDetail_phone_one;
	private String ContactDetail_none_data;
	private String ContactDetail_phone_two;
	private String ContactDetail_mailbox;
	private String ContactDetail_place;
	private String ContactDetail_main_function;

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to the instance being
	 * destroyed, so an older screen's teardown cannot clear a newer one; read through
	 * getContactDetailContext.
	 */
	private static Context mContext;

	/**
	 * Stays "" when the stored type is neither 0 nor 1. The retry click in showNetworkErrLayout
	 * resends whatever value this holds.
	 */
	private String userCode="";
	private int height = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail);
		// Labels cached once; addViewToBottomLayout prefixes one of them to each row's text, and
		// ContactDetail_none_data replaces a missing value.
		ContactDetail_phone_one = getResources().getString(
				R.string.ContactDetail_phone_one);
		ContactDetail_none_data = getResources().getString(
				R.string.ContactDetail_none_data);
		ContactDetail_phone_two = getResources().getString(
				R.string.ContactDetail_phone_two);
		ContactDetail_mailbox = getResources().getString(
				R.string.ContactDetail_mailbox);
		ContactDetail_place = getResources().getString(
				R.string.ContactDetail_place);
		ContactDetail_main_function = getResources().getString(
				R.string.ContactDetail_main_function);
		mInflater = LayoutInflater.from(this);
		// Must run before initView or showNetworkErrLayout, which both use the views found here.
		findView();

		boolean isFromSearch = getIntent().getBooleanExtra("search",
				false);
		Log.d(TAG, "isFromSearch  : " + isFromSearch);
		// The search path makes no network check and sends no request, because the model is
		// already complete in the intent.
		if (isFromSearch) {

			mDetailModel = (ContactDetailModel) getIntent().getSerializableExtra(
					"model");
			initView();
		} else {
			SharedPreferences sp = getSharedPreferences(
					"typeschool_sp", MODE_PRIVATE);
			// -1 is returned when the key was never written, and then neither branch assigns
			// userCode.
			int typeSchool = sp.getInt("typeschool_sp_type", -1);
			if(typeSchool == 0){
				userCode = getIntent().getStringExtra("dpmId");
			}else if(typeSchool == 1){
				userCode = getIntent().getStringExtra("userCode");
			}
			// Without a network no request is sent; the error layout's image becomes the retry
			// button.
			if (!Utility.CheckNetwork(this)) {
				showNetworkErrLayout();
			} else {
				// iContacDetailLogic is assigned only in initLogic, which this class never calls
				// itself, so it must be set before this line runs. The dialog is closed in
				// handleStateMessage.
				showLoadingDialog(null);
				
				iContacDetailLogic.getContactDetail(userCode);
			}
		}

	}

	private void findView() {
		initTitle(getString(R.string.contact_detail_title));
		contentLayout = (ScrollView) findViewById(R.id.contact_detail_contentlayout);
		networkErrLayout = (RelativeLayout) findViewById(R.id.network_error_layout);
		// contact dpm name
		mDpmNameTV = (TextView) findViewById(R.id.contact_detail_dpm);
		// contact parent name
		mParentNameTV = (TextView) findViewById(R.id.contact_detail_parent);
		// bottom layout
		bottomLayout = (LinearLayout) findViewById(R.id.contact_detail_bottomlayout);
	}

	private void initView() {
		showContentLayout();
		SharedPreferences sp = getSharedPreferences(
				"typeschool_sp", MODE_PRIVATE);
		int typeSchool = sp.getInt("typeschool_sp_type", -1);
		if(typeSchool == 0){
			if(mDetailModel.getNameDept()!=null){
				mDpmNameTV.setText(""+mDetailModel.getNameDept());
			}

			String positionStr = mDetailModel.getNameParent();

			// The literal text "null" is treated like a missing value, so the header line is left
			// empty rather than showing that word.
			if (positionStr == null || positionStr.equals("null")) {
				positionStr = "";
			}
			mParentNameTV.setText(positionStr);

			// Rows stack vertically. initView never clears bottomLayout, so each call appends
			// another five rows.
			bottomLayout.setOrientation(LinearLayout.VERTICAL);
			// Type 0 rows, in order: tel1, tel2, email, address, des. Left icons are always -1;
			// only rows 1 to 3 get a right icon, and a right icon is the only way to act on a row.
			addViewToBottomLayout(mDetailModel.getTel1(), -1,
					R.drawable.ic_mobile, 1);
			addViewToBottomLayout(mDetailModel.getTel2(), -1,
					R.drawable.ic_mobile, 2);
			addViewToBottomLayout(mDetailModel.getEmail(), -1,
					R.drawable.yellowpage_ic_email_normal, 3);
			addViewToBottomLayout(mDetailModel.getAddress(), -1, -1, 4);
			addViewToBottomLayout(mDetailModel.getDes(), -1, -1, 5);
		}else if(typeSchool == 1){
			if(mDetailModel.getUserName()!=null){
				mDpmNameTV.setText(""+mDetailModel.getUserName());
			}

			String positionStr = mDetailModel.getNameDept();

			if (positionStr == null || positionStr.equals("null")) {
				positionStr = "";
			}
			mParentNameTV.setText(positionStr);

			bottomLayout.setOrientation(LinearLayout.VERTICAL);
			// Type 1 puts the mobile number in the first row. The header shows the user name with
			// the department below it, where type 0 shows the department with its parent below it.
			addViewToBottomLayout(mDetailModel.getMobileNum(), -1,
					R.drawable.ic_mobile, 1);
			Log.d(TAG, "tel2 : "+mDetailModel.getTel2());
			addViewToBottomLayout(mDetailModel.getTel2(), -1,
					R.drawable.ic_mobile, 2);
			addViewToBottomLayout(mDetailModel.getEmail(), -1,
					R.drawable.yellowpage_ic_email_normal, 3);
			addViewToBottomLayout(mDetailModel.getAddress(), -1, -1, 4);
			addViewToBottomLayout(mDetailModel.getDes(), -1, -1, 5);
		}
		
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Runs for every message, including codes not handled below, so the dialog never stays
		// open after a reply.
		closeLoadingDialog();
		switch (msg.what) {
		// detail loaded
		case ContactMsgType.WHAT_CONTACT_DETAIL:
			mDetailModel = (ContactDetailModel) msg.obj;
			// A null result leaves the screen as it was, with only the dialog closed.
			if (mDetailModel != null) {
				initView();
			}

			break;
		// loading failed, msg.obj holds the error text
		case ContactMsgType.WHAT_CONTACT_DETAIL_FAIL:
			Utility.showToast(this, (String) msg.obj);
			break;
		}

	}

	/**
	 * Inflates one row, using the larger layout for index 5, and attaches it to bottomLayout
	 * before filling it. The label and the click action both follow index. For example, index 3
	 * with an email value shows the mailbox label followed by the value, and the right icon opens
	 * sendEmail.
	 */
	private void addViewToBottomLayout(final String viewText, int leftBtnDrawable,
			int rightBtnDrawable, final int index) {
		Log.d(TAG, "viewText --> " + viewText);
		View view;
		if (index == 5) {
			view = mInflater.inflate(R.layout.contact_detail_bottomview_big,
					null);
		} else {
			view = mInflater.inflate(R.layout.contact_detail_bottomview, null);
		}

		TextView textView = (TextView) view
				.findViewById(R.id.contact_detail_bottomview_text);
		ImageView leftBtnIV = (ImageView) view
				.findViewById(R.id.contact_detail_bottomview_leftbtn);
		ImageView rightBtnIV = (ImageView) view
				.findViewById(R.id.contact_detail_bottomview_rightbtn);

		bottomLayout.addView(view);

		// null, "" and "null" all count as missing. For example, getTel2 returning "null" gives
		// the phone-two label plus the none-data text and hides both icons, so the row does
		// nothing when tapped.
		if (viewText == null || viewText.equals("") || viewText.equals("null")) {

			switch (index) {
			case 1:
				textView.setText(ContactDetail_phone_one
						+ ContactDetail_none_data);
				break;
			case 2:
				textView.setText(ContactDetail_phone_two
						+ ContactDetail_none_data);
				break;
			case 3:
				textView.setText(ContactDetail_mailbox
						+ ContactDetail_none_data);
				break;
			case 4:
				textView.setText(ContactDetail_place + ContactDetail_none_data);
				break;
			case 5:
				textView.setText(ContactDetail_main_function
						+ ContactDetail_none_data);
				break;
			}
			leftBtnIV.setVisibility(View.GONE);
			rightBtnIV.setVisibility(View.GONE);
		} else {
			// -1 means no icon. A drawable is set as the background and makes that side visible.
			if (leftBtnDrawable != -1) {
				leftBtnIV.setVisibility(View.VISIBLE);
				leftBtnIV.setBackgroundResource(leftBtnDrawable);
			} else {
				leftBtnIV.setVisibility(View.GONE);
			}
			if (rightBtnDrawable != -1) {
				rightBtnIV.setVisibility(View.VISIBLE);
				rightBtnIV.setBackgroundResource(rightBtnDrawable);
			} else {
				rightBtnIV.setVisibility(View.GONE);
			}

			switch (index) {
			case 1:
				textView.setText(ContactDetail_phone_one + viewText);
				break;
			case 2:
				textView.setText(ContactDetail_phone_two + viewText);
				break;
			case 3:
				textView.setText(ContactDetail_mailbox + viewText);
				break;
			case 4:
				textView.setText(ContactDetail_place + viewText);
				break;
			case 5:
				textView.setText(ContactDetail_main_function + viewText);
				break;
			}

			// Both listeners capture the final viewText and index. On this side only indexes 1 and
			// 2 act, by dialling.
			leftBtnIV.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (index) {
					case 1:
						showTelephone(viewText);
						break;
					case 2:
						showTelephone(viewText);
						break;
					default:
						break;
					}

				}
			});

			// Indexes 1 and 2 dial and 3 emails. Rows 4 and 5 get no right icon, because initView
			// passes -1.
			rightBtnIV.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (index) {
					case 1:
						showTelephone(viewText);
						break;
					case 2:
						showTelephone(viewText);
						break;
					case 3:
						Log.d(TAG, "rightBtnIV");
						sendEmail(viewText);
						break;
					}

				}
			});

		}

	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in and does not place the call
	 * itself.
	 */
	private void showTelephone(String phoneText) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ phoneText));
		// a device without a dialer, such as a tablet, has nothing to open
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "showTelephone e--> " + e.getMessage());
		}
	}

	private void sendMessage(String phoneNum) {
		Uri uri = Uri.parse("smsto:" + phoneNum);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		startActivity(it);
	}

	private void sendEmail(String email) {
		Log.d(TAG, "sendEmail");
		// Catches any failure to start the mail app, such as no app handling mailto:, and tells
		// the user to set up a mailbox instead.
		try {
			Uri uri = Uri.parse("mailto:" + email);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(it);
		} catch (Exception e) {
			Log.e(TAG, "sendEmail e--> " + e.getMessage());
			Utility.showToast(this, R.string.ContactDetail_register_mailbox);
		}
	}

	@Override
	protected void onDestroy() {
		// the static field keeps no destroyed screen
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}

	/**
	 * The instance created last, until it is destroyed.
	 */
	public static Context getContactDetailContext() {
		return mContext;
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		// The logic object is obtained by its interface; its getContactDetail replies reach
		// handleStateMessage.
		iContacDetailLogic = (IContactDetailLogic) LogicBuilder.getInstance(
				this).getLogicByInterface(IContactDetailLogic.class);
	}

	private void showContentLayout() {
		contentLayout.setVisibility(View.VISIBLE);
		networkErrLayout.setVisibility(View.GONE);
	}

	private void showNetworkErrLayout() {

		Utility.showToast(this, R.string.public_none_network);
		contentLayout.setVisibility(View.GONE);
		networkErrLayout.setVisibility(View.VISIBLE);
		// A tap checks the network again. If it is up, the content is shown and the same userCode
		// is re-requested; otherwise the no-network toast repeats and the error layout stays.
		networkErrLayout.findViewById(R.id.network_error_layout_img)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Utility.CheckNetwork(ContactDetailActivity.this)) {
							showContentLayout();
							showLoadingDialog(null);
							iContacDetailLogic.getContactDetail(userCode);
						} else {
							Utility.showToast(ContactDetailActivity.this,
									R.string.public_none_network);
						}
					}
				});
	}

}
