/*
 * Filled by getContactDpmList from each entry of a unit's list, one field per JSON key of the same
 * name. userCount stays text because its meaning depends on the directory type.
 */
package com.solrifen.dgzyjsxy.app.contact.domain;

/**
 * 单位的一个部门：按部门查的电话本中userCount是部门电话，按人员查的是部门人数
 */
public class ContactDepartmentModel {

	private String codeDept;
	private String nameDept;
	private String userCount;
	private String areaID;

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

	public String getAreaID() {
		return areaID;
	}

	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}
}
