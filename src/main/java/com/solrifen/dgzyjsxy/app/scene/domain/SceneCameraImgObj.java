/*
 * Carries one page of scene-camera image results: a list of image entities, two lists of category
 * entities, the current and next page numbers and a total count. Plain getters and setters expose
 * each field, with no validation and no derived values.
 */
package com.solrifen.dgzyjsxy.app.scene.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes the three lists and every element in them, so the
 * element classes must be Serializable at runtime or writeObject throws NotSerializableException.
 */
public class SceneCameraImgObj implements Serializable{
	private List<categoryEntity> category;
	private List<categoryEntity> schoolAreaList;
	/**
	 * The getters hand back the stored list reference itself, so a caller that adds to or clears
	 * it changes this object's state too.
	 */
	public List<categoryEntity> getCategory() {
		return category;
	}
	public void setCategory(List<categoryEntity> category) {
		this.category = category;
	}
	public List<categoryEntity> getSchoolAreaList() {
		return schoolAreaList;
	}
	public void setSchoolAreaList(List<categoryEntity> schoolAreaList) {
		this.schoolAreaList = schoolAreaList;
	}
	/**
	 * Unset int fields default to 0, so a freshly built object reports page 0, next page 0 and
	 * total 0 until the setters run.
	 */
	private int currPage;
	private int nextPage;
	public int getCurrPage() {
		return currPage;
	}
	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}
	public int getNextPage() {
		return nextPage;
	}
	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}
	public List<SceneCameraImgEntity> getImgList() {
		return imgList;
	}
	public void setImgList(List<SceneCameraImgEntity> imgList) {
		this.imgList = imgList;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	/**
	 * These fields are declared after the accessors that use them, which Java allows for instance
	 * fields.
	 */
	private List<SceneCameraImgEntity> imgList;
	private int total;
}
