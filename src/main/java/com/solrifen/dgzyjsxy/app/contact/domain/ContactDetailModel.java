/*
 * Holds a contact's fields as strings, one per JSON key in ContactLogic.detail and one per
 * ContactPeopleTB column, under the same names. It is Serializable so a whole instance can be
 * written with Java serialization.
 */
package com.solrifen.dgzyjsxy.app.contact.domain;

import java.io.Serializable;

/**
 * 一个人或部门的联系方式
 */
public class ContactDetailModel implements Serializable {

	/**
	 * Kept fixed so that instances written before a compatible field change can still be read
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The key that people rows are deleted and queried by.
	 */
	private String areaID;
	/**
	 * The department key of the per-department query in ContactDetailDbAdapter.
	 */
	private String dpmID;
	private String userCode;
	private String userName;
	private String position;
	private String mobileNum;
	private String tel1;
	private String tel2;
	private String email;
	private String address;
	private String nameDept;
	private String nameParent;
	private String des;

	public String getAreaID() {
		return areaID;
	}

	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}

	public String getDpmID() {
		return dpmID;
	}

	public void setDpmID(String dpmID) {
		this.dpmID = dpmID;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getMobileNum() {
		return mobileNum;
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}

	public String getTel1() {
		return tel1;
	}

	public void setTel1(String tel1) {
		this.tel1 = tel1;
	}

	public String getTel2() {
		return tel2;
	}

	public void setTel2(String tel2) {
		this.tel2 = tel2;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNameDept() {
		return nameDept;
	}

	public void setNameDept(String nameDept) {
		this.nameDept = nameDept;
	}

	public String getNameParent() {
		return nameParent;
	}

	public void setNameParent(String nameParent) {
		this.nameParent = nameParent;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}
}
