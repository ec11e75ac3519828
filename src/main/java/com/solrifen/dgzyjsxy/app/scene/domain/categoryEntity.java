/*
 * Holds one filter choice, a category or a campus, as a code and a name. It is serializable, and
 * both fields start null.
 */
package com.solrifen.dgzyjsxy.app.scene.domain;

import java.io.Serializable;

/**
 * 筛选的一项：分类或校区
 */
public class categoryEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
