/*
 * Holds a login reply. LoginActivity reads status first, shows msg when status is false, and reads
 * userEntity only when status is true.
 */
package com.solrifen.dgzyjsxy.model;

/**
 * 登录结果
 */
public class LoginEntity {

	private boolean status;
	private String msg;
	private UserEntity userEntity;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public UserEntity getUserEntity() {
		return userEntity;
	}

	public void setUserEntity(UserEntity userEntity) {
		this.userEntity = userEntity;
	}
}
