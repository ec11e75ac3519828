/*
 * Holds a version-check result. All four fields are strings, so status arrives as text such as "1"
 * or "2" and must be compared as text, not as a number.
 */
package com.solrifen.dgzyjsxy.model;

/**
 * 版本检查结果：status 1 询问更新，2 强制更新
 */
public class CheckVersionModel {

	private String status;
	private String msg;
	private String dataMsg;
	private String apkURL;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getDataMsg() {
		return dataMsg;
	}

	public void setDataMsg(String dataMsg) {
		this.dataMsg = dataMsg;
	}

	public String getApkURL() {
		return apkURL;
	}

	public void setApkURL(String apkURL) {
		this.apkURL = apkURL;
	}
}
