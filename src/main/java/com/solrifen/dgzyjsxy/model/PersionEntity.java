/*
 * Holds the profile that PersionLogic fetches. Every field is a string, including photo. The four
 * editable fields match the names listed for savePersion: signature, qq, email and mobile.
 */
package com.solrifen.dgzyjsxy.model;

/**
 * 个人信息
 */
public class PersionEntity {

	private String userName;
	private String signature;
	private String qq;
	private String email;
	private String mobile;
	private String photo;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * These accessors spell QQ in capitals, unlike the field qq.
	 */
	public String getQQ() {
		return qq;
	}

	public void setQQ(String qq) {
		this.qq = qq;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
