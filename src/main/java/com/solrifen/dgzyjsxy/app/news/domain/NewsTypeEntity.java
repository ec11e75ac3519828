/*
 * Holds one news column as plain strings: its id, name, user type, image, address, file id, state
 * and slide data. There is one getter and one setter per field, with no checks. Every field starts
 * null.
 */
package com.solrifen.dgzyjsxy.app.news.domain;

/**
 * 新闻栏目
 */
public class NewsTypeEntity {

	private String idType;
	private String nameType;
	private String userType;
	private String img;
	private String address;
	private String idFile;
	private String state;
	/**
	 * Slide data is kept as unparsed text under this spelling of the name. Nothing in this class
	 * parses it.
	 */
	private String sildeJson;

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getNameType() {
		return nameType;
	}

	public void setNameType(String nameType) {
		this.nameType = nameType;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIdFile() {
		return idFile;
	}

	public void setIdFile(String idFile) {
		this.idFile = idFile;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSildeJson() {
		return sildeJson;
	}

	public void setSildeJson(String sildeJson) {
		this.sildeJson = sildeJson;
	}
}
