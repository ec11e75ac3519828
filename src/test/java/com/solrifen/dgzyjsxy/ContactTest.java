/*
 * Tests the phone directory. contactFromTile reaches ContactActivity from the "电话本" home tile and
 * waits for its two units. Depending on the server's directory type, a unit starts either an
 * expandable list of departments with their people or a flat list of departments. A person or a
 * department then opens ContactDetailActivity. Dial buttons are checked by the tel: intent they
 * start, and search is checked by its toasts or its results screen.
 */
package com.solrifen.dgzyjsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.app.contact.ContactActivity;
import com.solrifen.dgzyjsxy.app.contact.ContactDetailActivity;
import com.solrifen.dgzyjsxy.app.contact.ContactSearchActivity;
import com.solrifen.dgzyjsxy.app.contact.db.ContactDB;
import com.solrifen.dgzyjsxy.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The phone directory: units, departments, people, detail, search. */
public class ContactTest extends AppHarness {

	/**
	 * Returns only once the unit grid holds two children, so callers can click either unit at
	 * once.
	 */
	private ContactActivity contactFromTile() {
		HomeActivity home = (HomeActivity) startToHome();
		waitFor("the tiles", () -> HomeTest.tile(home.getWindow().getDecorView(), "电话本") != null);
		HomeTest.tile(home.getWindow().getDecorView(), "电话本").performClick();
		ContactActivity contact = open(nextStarted());
		GridView units = contact.findViewById(R.id.contact_gridview);
		waitFor("the units", () -> units.getChildCount() == 2);
		return contact;
	}

	/**
	 * Text of the TextView with that id under v. A missing id makes getText throw
	 * NullPointerException, and an id on a view that is not a TextView makes the cast throw.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The detail's rows: phones, e-mail, address, duty. */
	private static ViewGroup rows(ContactDetailActivity detail) {
		return detail.findViewById(R.id.contact_detail_bottomlayout);
	}

	@Test
	public void aPersonSavedForOfflineReadingIsAddressedInThePeopleTable() {
		// A row with only areaID set. The returned Uri must be the table's URI followed by a slash
		// and the new row's segment. The Uri itself is the failure message, so a wrong one is
		// shown.
		android.content.ContentValues person = new android.content.ContentValues();
		person.put("areaID", "1");
		android.net.Uri row = app.getContentResolver().insert(ContactDB.ContactPeopleTB.CONTENT_URI, person);
		assertTrue(row.toString(), row.toString().startsWith(ContactDB.ContactPeopleTB.CONTENT_URI + "/"));
	}

	@Test
	public void aPersonDirectoryShowsDepartmentsWithTheirPeopleAndAPersonsPhoneDials() {
		ContactActivity contact = contactFromTile();
		GridView units = contact.findViewById(R.id.contact_gridview);
		// With the server's default directory type, the first unit starts the expandable
		// department screen.
		units.performItemClick(units.getChildAt(0), 0, 0);
		Intent departments = nextStarted();
		assertEquals("com.solrifen.dgzyjsxy.CONTACT_DEPARMENT_2", departments.getAction());
		android.app.Activity screen = open(departments);
		ExpandableListView list = screen.findViewById(R.id.contactdpm2_listview);
		// Polls the group count because the departments load after the screen opens.
		waitFor("the departments", () -> list.getExpandableListAdapter().getGroupCount() == 2);
		// the unit's people without a department stand on top
		ViewGroup header = (ViewGroup) list.getChildAt(0);
		assertEquals("王强    副校长", text(header.getChildAt(0), R.id.contactdpmpeople_adapter_name));
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
		// Builds the first group's first child through the adapter, with no convertView, instead
		// of expanding the group in the list.
		View zhang = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		zhang.findViewById(R.id.contactdpmpeople_adapter_btn).performClick();
		assertEquals("tel:13800000001", nextStarted().getDataString());
		// A click on the whole row, not on its button, opens the person's detail.
		zhang.performClick();
		ContactDetailActivity detail = open(nextStarted());
		waitFor("the person", () -> "张明".equals(text(detail.getWindow().getDecorView(), R.id.contact_detail_dpm)));
		assertEquals("校长办公室", text(detail.getWindow().getDecorView(), R.id.contact_detail_parent));
		// The detail's first row is a phone row. Its right button must start ACTION_DIAL with the
		// same number as the list's button.
		rows(detail).getChildAt(0).findViewById(R.id.contact_detail_bottomview_rightbtn).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000001", dial.getDataString());
	}

	@Test
	public void aDepartmentDirectoryShowsTheNumbersToDialAndTheirDetail() {
		// Type 0 makes the second unit start the flat department list. It must be set before the
		// directory opens.
		server.setContactType(0);
		ContactActivity contact = contactFromTile();
		GridView units = contact.findViewById(R.id.contact_gridview);
		// Position and id 1 pick the second unit.
		units.performItemClick(units.getChildAt(1), 1, 1);
		Intent departments = nextStarted();
		assertEquals("com.solrifen.dgzyjsxy.CONTACT_DEPARMENT", departments.getAction());
		android.app.Activity screen = open(departments);
		ListView list = screen.findViewById(R.id.listView1);
		waitFor("the departments", () -> list.getChildCount() == 2);
		// Each department row shows its desk number.
		assertEquals("0769-22862001", text(list.getChildAt(0), R.id.contactDpm_mobile));
		list.getChildAt(0).performClick();
		ContactDetailActivity detail = open(nextStarted());
		waitFor("the department", () -> "计算机系".equals(text(detail.getWindow().getDecorView(), R.id.contact_detail_dpm)));
		assertEquals("教学院系", text(detail.getWindow().getDecorView(), R.id.contact_detail_parent));
		// The third detail row holds the e-mail text.
		assertTrue(text(rows(detail).getChildAt(2), R.id.contact_detail_bottomview_text).endsWith("cs@school.edu"));
	}

	@Test
	public void aSearchListsTheMatchingPeopleAndRefusesEmptyTextAndForbiddenCharacters() {
		ContactActivity contact = contactFromTile();
		// A search with an empty field only shows the empty-text toast.
		contact.findViewById(R.id.search_btn).performClick();
		assertEquals(app.getString(R.string.search_no_content2), ShadowToast.getTextOfLatestToast());
		((EditText) contact.findViewById(R.id.search_edit)).setText("李");
		contact.findViewById(R.id.search_btn).performClick();
		ContactSearchActivity search = open(nextStarted());
		ListView results = search.findViewById(R.id.contact_search_list);
		waitFor("the results", () -> results.getChildCount() == 1);
		assertEquals("李华", text(results.getChildAt(0), R.id.contactDpm_name));
		((EditText) search.findViewById(R.id.search_edit)).setText("50%");
		// A percent sign is refused with the forbidden-character toast. The earlier results stay
		// in the list, which the next step relies on.
		search.findViewById(R.id.search_btn).performClick();
		assertEquals(app.getString(R.string.ContactSearch_forbidden), ShadowToast.getTextOfLatestToast());
		// The earlier result row still opens its detail.
		results.getChildAt(0).performClick();
		ContactDetailActivity detail = open(nextStarted());
		assertEquals("李华", text(detail.getWindow().getDecorView(), R.id.contact_detail_dpm));
	}
}
