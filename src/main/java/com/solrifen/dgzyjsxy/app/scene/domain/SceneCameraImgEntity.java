/*
 * Holds one campus photo as strings: ids and paths, caption, uploader, creation time, coordinates,
 * like count, campus and category. It implements Serializable, so whole instances can be stored or
 * passed as serialized data. There are no checks, and every field starts null.
 */
package com.solrifen.dgzyjsxy.app.scene.domain;

import java.io.Serializable;

/**
 * 一张校园风光照片；图片路径相对于HEAD_URL，x、y为纬度、经度（度）
 */
public class SceneCameraImgEntity implements Serializable {

	/**
	 * A fixed id keeps serialized copies readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String url;
	private String thumbUrl;
	private String name;
	private String userPhoto;
	private String nameUser;
	private String timeCreate;
	private String x;
	private String y;
	/**
	 * The like count is kept as text, exactly as received, and is shown without being parsed.
	 */
	private String zan;
	private String campusName;
	private String typeName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getNameUser() {
		return nameUser;
	}

	public void setNameUser(String nameUser) {
		this.nameUser = nameUser;
	}

	public String getTimeCreate() {
		return timeCreate;
	}

	public void setTimeCreate(String timeCreate) {
		this.timeCreate = timeCreate;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getZan() {
		return zan;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}

	public String getCampusName() {
		return campusName;
	}

	public void setCampusName(String campusName) {
		this.campusName = campusName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
