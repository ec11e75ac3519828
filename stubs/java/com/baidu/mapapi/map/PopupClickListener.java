/*
 * Stand-in for the Baidu map SDK's popup listener (see PopupOverlay).
 */
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
