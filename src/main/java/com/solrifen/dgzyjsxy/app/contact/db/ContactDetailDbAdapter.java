/*
 * Stores a unit's people in ContactPeopleTB through the content resolver and reads them back one
 * department at a time. ContactLogic saves a unit's whole people list when its departments reply
 * arrives, and the screen reads from the table after that. A read before any save returns an empty
 * list.
 */
package com.solrifen.dgzyjsxy.app.contact.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solrifen.dgzyjsxy.app.contact.domain.ContactDetailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 单位人员（ContactPeopleTB）：按单位保存，按单位和部门读取
 */
public class ContactDetailDbAdapter {

	private static ContactDetailDbAdapter sInstance;
	/**
	 * Column names in the same order as the values array that saveContactPeopleList builds. Adding
	 * a column means adding it in both places and in the table as well.
	 */
	private static final String[] COLUMNS = {"areaID", "dpmID", "userCode", "userName", "position", "mobileNum", "tel1",
			"tel2", "email", "address", "nameDept", "nameParent", "des"};
	private ContentResolver mResolver;

	/**
	 * Keeps the resolver of the first context it is given and uses it for every later call.
	 */
	public static synchronized ContactDetailDbAdapter getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ContactDetailDbAdapter(context);
		}
		return sInstance;
	}

	private ContactDetailDbAdapter(Context context) {
		mResolver = context.getContentResolver();
	}

	/** 替换一个单位的全部人员 */
	public void saveContactPeopleList(String areaID, List<ContactDetailModel> people) {
		// Deleting before inserting means a second save of the same unit leaves no old rows. The
		// delete matches the areaID argument while each row stores the person's own areaID, so the
		// two must agree for the next save to replace those rows.
		mResolver.delete(ContactDB.ContactPeopleTB.CONTENT_URI, "areaID = ?", new String[] {areaID});
		for (ContactDetailModel person : people) {
			String[] values = {person.getAreaID(), person.getDpmID(), person.getUserCode(), person.getUserName(),
					person.getPosition(), person.getMobileNum(), person.getTel1(), person.getTel2(), person.getEmail(),
					person.getAddress(), person.getNameDept(), person.getNameParent(), person.getDes()};
			ContentValues row = new ContentValues();
			for (int i = 0; i < COLUMNS.length; i++) {
				row.put(COLUMNS[i], values[i]);
			}
			mResolver.insert(ContactDB.ContactPeopleTB.CONTENT_URI, row);
		}
	}

	/** 单位areaID中部门dpmID的人员；dpmID为"-1"时是不属于部门的人员 */
	public List<ContactDetailModel> getContactPeopleList(String areaID, String dpmID) {
		List<ContactDetailModel> people = new ArrayList<ContactDetailModel>();
		Cursor c = mResolver.query(ContactDB.ContactPeopleTB.CONTENT_URI, null, "areaID = ? and dpmID = ?",
				new String[] {areaID, dpmID}, "id");
		// No cursor gives an empty list, the same result as no matching rows.
		if (c == null) {
			return people;
		}
		try {
			while (c.moveToNext()) {
				ContactDetailModel person = new ContactDetailModel();
				person.setAreaID(c.getString(c.getColumnIndex("areaID")));
				person.setDpmID(c.getString(c.getColumnIndex("dpmID")));
				person.setUserCode(c.getString(c.getColumnIndex("userCode")));
				person.setUserName(c.getString(c.getColumnIndex("userName")));
				person.setPosition(c.getString(c.getColumnIndex("position")));
				person.setMobileNum(c.getString(c.getColumnIndex("mobileNum")));
				person.setTel1(c.getString(c.getColumnIndex("tel1")));
				person.setTel2(c.getString(c.getColumnIndex("tel2")));
				person.setEmail(c.getString(c.getColumnIndex("email")));
				person.setAddress(c.getString(c.getColumnIndex("address")));
				person.setNameDept(c.getString(c.getColumnIndex("nameDept")));
				person.setNameParent(c.getString(c.getColumnIndex("nameParent")));
				person.setDes(c.getString(c.getColumnIndex("des")));
				people.add(person);
			}
		} finally {
			// Closed in finally so that a failing column read does not leave the cursor open.
			c.close();
		}
		return people;
	}
}
