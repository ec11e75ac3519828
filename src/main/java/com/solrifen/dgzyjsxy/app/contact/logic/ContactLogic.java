/*
 * Fetches the phone directory from the campus server: the units list, a unit's departments (and,
 * for a by-people directory, its people), one contact's detail and a name search. Each method
 * appends its argument to a ContactHttpHelper URL and sends a GET through HttpTask. Reply then
 * unwraps jsonp and checks the code before the data is turned into models. Results go out as
 * messages: the units and search replies to the handler of ContactActivity or
 * ContactSearchActivity, the others through BaseLogic's sendMessage. getContactList has to run
 * first, because the directory type it stores decides how getContactDpmList reads and reports its
 * reply.
 */
package com.solrifen.dgzyjsxy.app.contact.logic;

import android.content.Context;
import android.os.Handler;

import com.solrifen.dgzyjsxy.app.contact.ContactActivity;
import com.solrifen.dgzyjsxy.app.contact.ContactSearchActivity;
import com.solrifen.dgzyjsxy.app.contact.db.ContactDetailDbAdapter;
import com.solrifen.dgzyjsxy.app.contact.domain.ContactDepartmentModel;
import com.solrifen.dgzyjsxy.app.contact.domain.ContactDetailModel;
import com.solrifen.dgzyjsxy.app.contact.domain.ContactModel;
import com.solrifen.dgzyjsxy.app.contact.http.ContactHttpHelper;
import com.solrifen.dgzyjsxy.common.FusionMessageType;
import com.solrifen.dgzyjsxy.common.FusionMessageType.ContactMsgType;
import com.solrifen.dgzyjsxy.component.http.HttpTask;
import com.solrifen.dgzyjsxy.component.http.IHttpResponseListener;
import com.solrifen.dgzyjsxy.component.http.RequestObject;
import com.solrifen.dgzyjsxy.framework.logic.BaseLogic;
import com.solrifen.dgzyjsxy.util.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 电话本：单位、部门（及人员）、详情、搜索。单位的回复带有电话本的类型，保存在typeschool_sp中：
 * 0 按部门查电话，1 按人员查电话。
 */
public class ContactLogic extends BaseLogic implements IContactLogic, IContactDpmLogic, IContactDetailLogic,
		IContactSearchLogic {

	/**
	 * Used for the network check, the type preference, the database and every request.
	 */
	private Context mContext;

	public ContactLogic(Context context) {
		super();
		this.mContext = context;
	}

	/** The school's directory type, as the units reply gave it. */
	private int typeSchool() {
		// Mode 0 is private. -1 is returned until a units reply has stored a type, and any value
		// but 1 takes the departments path.
		return mContext.getSharedPreferences("typeschool_sp", 0).getInt("typeschool_sp_type", -1);
	}

	/** A reply's data, or null after the failure was reported with its message. */
	private abstract static class Reply implements IHttpResponseListener {
		abstract void onData(Object data) throws Exception;

		@Override
		public void doHttpResponse(String result) {
			// Three failure paths reach onError. Bad JSON or no jsonp gives the unknown-error
			// text, a code other than 1 gives the server's msg, and an exception thrown by onData
			// also gives the unknown-error text.
			try {
				JSONObject jsonp = new JSONObject(result).getJSONObject("jsonp");
				if (jsonp.optInt("code") != 1) {
					onError(jsonp.optString("msg"));
				} else {
					onData(jsonp.get("data"));
				}
			} catch (Exception e) {
				onError(HttpTask.HTTPCONNECT_ERROR_UNKNOWN_STR);
			}
		}
	}

	private void request(String url, Reply reply) {
		// Sends no parameters and request code 0, since the reply goes to the listener and not to
		// a screen.
		new HttpTask().start(new RequestObject(mContext, url, null), 0, HttpTask.REQUEST_TYPE_GET, reply);
	}

	@Override
	public void getContactList() {
		// The handler is taken when the call starts, from whichever ContactActivity instance the
		// static getter returns.
		final Handler handler = ContactActivity.getContactContext().mHander;
		if (!Utility.CheckNetwork(mContext)) {
			handler.sendEmptyMessage(FusionMessageType.WHAT_CONTACT_NO_NETWORK);
			return;
		}
		request(ContactHttpHelper.CONTACT_LIST_URL, new Reply() {
			@Override
			void onData(Object data) throws Exception {
				JSONObject school = (JSONObject) data;
				// Stored with commit before the list is parsed, so the type is written before the
				// units message is sent. A reply without typeSchool throws here and leaves the old
				// value.
				mContext.getSharedPreferences("typeschool_sp", 0).edit()
						.putInt("typeschool_sp_type", school.getInt("typeSchool")).commit();
				List<ContactModel> units = new ArrayList<ContactModel>();
				JSONArray list = school.getJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					ContactModel unit = new ContactModel();
					unit.setCodeDept(list.getJSONObject(i).optString("codeDept"));
					unit.setNameDept(list.getJSONObject(i).optString("nameDept"));
					unit.setUserCount(list.getJSONObject(i).optString("userCount"));
					units.add(unit);
				}
				handler.sendMessage(handler.obtainMessage(ContactMsgType.WHAT_CONTACT_LIST, units));
			}

			@Override
			public void onError(String errString) {
				handler.sendMessage(handler.obtainMessage(ContactMsgType.WHAT_CONTACT_FAIL, errString));
			}
		});
	}

	@Override
	public void getContactDpmList(final String codeDept) {
		if (!Utility.CheckNetwork(mContext)) {
			sendEmptyMessage(ContactMsgType.WHAT_CONTACT_NONETWORK);
			return;
		}
		// Read once when the request starts, so a type that changes before the reply does not
		// switch the messages this reply sends. With no stored type (-1), the departments path is
		// taken.
		final boolean byPeople = typeSchool() == 1;
		request(ContactHttpHelper.CONTACT_DPM_URL + codeDept, new Reply() {
			@Override
			void onData(Object data) throws Exception {
				JSONObject unit = (JSONObject) data;
				List<ContactDepartmentModel> departments = new ArrayList<ContactDepartmentModel>();
				JSONArray list = unit.getJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					JSONObject item = list.getJSONObject(i);
					ContactDepartmentModel department = new ContactDepartmentModel();
					department.setCodeDept(item.optString("codeDept"));
					department.setNameDept(item.optString("nameDept"));
					department.setUserCount(item.optString("userCount"));
					department.setAreaID(item.optString("areaID"));
					departments.add(department);
				}
				// Only this path needs the people array, and they are saved with codeDept as the
				// areaID argument, replacing the unit's earlier rows.
				if (byPeople) {
					// the screen reads the unit's people from the database
					ContactDetailDbAdapter.getInstance(mContext).saveContactPeopleList(codeDept, details(unit.getJSONArray("people")));
					sendMessage(ContactMsgType.WHAT_CONTACT_DPM_2_LIST, departments);
				} else {
					sendMessage(ContactMsgType.WHAT_CONTACT_DPM_LIST, departments);
				}
			}

			@Override
			public void onError(String errString) {
				// The failure message matches the path chosen when the request started.
				sendMessage(byPeople ? ContactMsgType.WHAT_CONTACT_DPM_2_FAIL : ContactMsgType.WHAT_CONTACT_DPM_FAIL, errString);
			}
		});
	}

	@Override
	public void getContactDetail(String code) {
		// The code goes into the URL without encoding, unlike the search text.
		request(ContactHttpHelper.CONTACT_DETAIL_URL + code, new Reply() {
			@Override
			void onData(Object data) {
				sendMessage(ContactMsgType.WHAT_CONTACT_DETAIL, detail((JSONObject) data));
			}

			@Override
			public void onError(String errString) {
				sendMessage(ContactMsgType.WHAT_CONTACT_DETAIL_FAIL, errString);
			}
		});
	}

	@Override
	public void getSearchData(String text) {
		final Handler handler = ContactSearchActivity.getContext().mHander;
		// The search text is URL-encoded with the platform default charset because it is free
		// text.
		request(ContactHttpHelper.CONTACT_SEARCH_URL + URLEncoder.encode(text), new Reply() {
			@Override
			void onData(Object data) throws Exception {
				handler.sendMessage(handler.obtainMessage(ContactMsgType.WHAT_CONTACT__SEARCH, details((JSONArray) data)));
			}

			@Override
			public void onError(String errString) {
				handler.sendMessage(handler.obtainMessage(ContactMsgType.WHAT_CONTACT_SEARCH_FAIL, errString));
			}
		});
	}

	/**
	 * An entry that is not an object throws, and Reply turns that into the unknown-error message.
	 */
	private static List<ContactDetailModel> details(JSONArray list) throws Exception {
		List<ContactDetailModel> details = new ArrayList<ContactDetailModel>();
		for (int i = 0; i < list.length(); i++) {
			details.add(detail(list.getJSONObject(i)));
		}
		return details;
	}

	/**
	 * Every field is read with optString, so a missing key gives an empty string and this never
	 * throws.
	 */
	private static ContactDetailModel detail(JSONObject item) {
		ContactDetailModel detail = new ContactDetailModel();
		detail.setAreaID(item.optString("areaID"));
		detail.setDpmID(item.optString("dpmID"));
		detail.setUserCode(item.optString("userCode"));
		detail.setUserName(item.optString("userName"));
		detail.setPosition(item.optString("position"));
		detail.setMobileNum(item.optString("mobileNum"));
		detail.setTel1(item.optString("tel1"));
		detail.setTel2(item.optString("tel2"));
		detail.setEmail(item.optString("email"));
		detail.setAddress(item.optString("address"));
		detail.setNameDept(item.optString("nameDept"));
		detail.setNameParent(item.optString("nameParent"));
		detail.setDes(item.optString("des"));
		return detail;
	}
}
