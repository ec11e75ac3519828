package com.solrifen.dgzyjsxy.framework.logic;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the one logic of each interface that the subclass registers.
 */
public abstract class BaseLogicBuilder {

	private final Map<Class<?>, Object> mLogics = new HashMap<Class<?>, Object>();

	protected void registerLogic(Class<?> itf, Object logic) {
		mLogics.put(itf, logic);
	}

	public Object getLogicByInterface(Class<?> itf) {
		return mLogics.get(itf);
	}
}
