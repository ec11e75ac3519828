/*
 * Declares a single call, with no arguments, that asks for the whole contact list.
 */
package com.solrifen.dgzyjsxy.app.contact.logic;

/**
 * 电话本逻辑（ContactLogic）
 */
public interface IContactLogic {
	void getContactList();
}
