/*
 * Builds, once, the lookup of logic objects by interface that screens use. getInstance creates the
 * single LogicBuilder on its first call, and the constructor registers one implementation per
 * interface through registerLogic. Screens such as LoginActivity then fetch an implementation with
 * getLogicByInterface and cast it to the interface they asked for.
 */
package com.solrifen.dgzyjsxy.logic.logic;

import android.content.Context;

import com.solrifen.dgzyjsxy.app.contact.logic.ContactLogic;
import com.solrifen.dgzyjsxy.app.contact.logic.IContactDetailLogic;
import com.solrifen.dgzyjsxy.app.contact.logic.IContactDpmLogic;
import com.solrifen.dgzyjsxy.app.contact.logic.IContactLogic;
import com.solrifen.dgzyjsxy.app.contact.logic.IContactSearchLogic;
import com.solrifen.dgzyjsxy.framework.logic.BaseLogicBuilder;
import com.solrifen.dgzyjsxy.logic.logic.itf.IAppmarketLogic;
import com.solrifen.dgzyjsxy.logic.logic.itf.IChangebgLogic;
import com.solrifen.dgzyjsxy.logic.logic.itf.IHomeLogic;
import com.solrifen.dgzyjsxy.logic.logic.itf.IMessageSettingLogic;
import com.solrifen.dgzyjsxy.logic.logic.itf.IPersionLogic;
import com.solrifen.dgzyjsxy.logic.logic.itf.ISettingLogic;
import com.solrifen.dgzyjsxy.logic.logic.itf.IShareSendLogic;
import com.solrifen.dgzyjsxy.logic.logic.itf.IShareSettingLogic;
import com.solrifen.dgzyjsxy.logic.logic.itf.ISlashLogic;

/**
 * Hands out the one implementation of each logic interface.
 */
public class LogicBuilder extends BaseLogicBuilder {

	private static LogicBuilder sInstance;

	/**
	 * Synchronized so that two threads making the first call at once cannot create two builders
	 * and two sets of logic objects. Only the first call's context is used; later calls ignore
	 * their argument.
	 */
	public static synchronized LogicBuilder getInstance(Context context) {
		if (sInstance == null) {
			// The application context is stored, not the caller's activity, so the logic objects
			// built here do not keep a reference to a screen that may later be destroyed.
			sInstance = new LogicBuilder(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * Every logic object gets the application context passed down from getInstance.
	 */
	private LogicBuilder(Context context) {
		registerLogic(ISlashLogic.class, new SlashLogic(context));
		registerLogic(IHomeLogic.class, new Style2_HomeLogic(context));
		registerLogic(IMessageSettingLogic.class, new MessageSettingLogic(context));
		registerLogic(ISettingLogic.class, new SettingLogic(context));
		registerLogic(IPersionLogic.class, new PersionLogic(context));
		registerLogic(IChangebgLogic.class, new ChangebgLogic(context));
		registerLogic(IAppmarketLogic.class, new AppmarketLogic(context));
		// Both share interfaces resolve to this one ShareSettingLogic object rather than to two
		// separate instances.
		ShareSettingLogic shareLogic = new ShareSettingLogic(context);
		registerLogic(IShareSettingLogic.class, shareLogic);
		registerLogic(IShareSendLogic.class, shareLogic);
		// In the same way, all four contact interfaces resolve to a single ContactLogic instance.
		ContactLogic contactLogic = new ContactLogic(context);
		registerLogic(IContactLogic.class, contactLogic);
		registerLogic(IContactDpmLogic.class, contactLogic);
		registerLogic(IContactDetailLogic.class, contactLogic);
		registerLogic(IContactSearchLogic.class, contactLogic);
	}
}
