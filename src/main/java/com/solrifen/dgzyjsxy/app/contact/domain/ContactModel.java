/*
 * One unit of the directory's first page, filled by getContactList from each entry of the reply's
 * list using the JSON keys of the same names. Every field stays the string the server sent.
 */
package com.solrifen.dgzyjsxy.app.contact.domain;

/**
 * 电话本的一个单位
 */
public class ContactModel {

	private String codeDept;
	private String nameDept;
	private String userCount;

	public String getCodeDept() {
		return codeDept;
	}

	public void setCodeDept(String codeDept) {
		this.codeDept = codeDept;
	}

	public String getNameDept() {
		return nameDept;
	}

	public void setNameDept(String nameDept) {
		this.nameDept = nameDept;
	}

	public String getUserCount() {
		return userCount;
	}

	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}
}
