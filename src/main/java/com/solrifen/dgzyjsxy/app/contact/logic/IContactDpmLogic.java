/*
 * Declares a single call that asks for the contact list of the department given by codeDept.
 */
package com.solrifen.dgzyjsxy.app.contact.logic;

/**
 * 电话本逻辑（ContactLogic）
 */
public interface IContactDpmLogic {
	void getContactDpmList(String codeDept);
}
