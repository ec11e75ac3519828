/*
 * Declares a single call that asks for contact search results matching the given text.
 */
package com.solrifen.dgzyjsxy.app.contact.logic;

/**
 * 电话本逻辑（ContactLogic）
 */
public interface IContactSearchLogic {
	void getSearchData(String text);
}
