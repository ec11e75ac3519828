/*
 * Plain holder for one wallpaper: five strings, two boolean flags and an int homeStyle, each with
 * a getter and a setter and no checks. The IChangebgLogic operations name two sources, local and
 * server pages, and fromHttp can record which one applies. A new object has both flags false and
 * homeStyle 0.
 */
package com.solrifen.dgzyjsxy.model;

/**
 * 壁纸
 */
public class WallpaperEntity {

	private String idFile;
	private String imgSRC;
	private String name;
	private String path;
	private String smallImgSRC;
	private boolean fromHttp;
	private boolean selected;
	private int homeStyle;

	public String getIdFile() {
		return idFile;
	}

	public void setIdFile(String idFile) {
		this.idFile = idFile;
	}

	public String getImgSRC() {
		return imgSRC;
	}

	public void setImgSRC(String imgSRC) {
		this.imgSRC = imgSRC;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSmallImgSRC() {
		return smallImgSRC;
	}

	public void setSmallImgSRC(String smallImgSRC) {
		this.smallImgSRC = smallImgSRC;
	}

	public boolean isFromHttp() {
		return fromHttp;
	}

	public void setFromHttp(boolean fromHttp) {
		this.fromHttp = fromHttp;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getHomeStyle() {
		return homeStyle;
	}

	public void setHomeStyle(int homeStyle) {
		this.homeStyle = homeStyle;
	}
}
