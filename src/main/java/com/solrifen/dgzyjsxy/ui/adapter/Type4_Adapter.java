package com.solrifen.dgzyjsxy.ui.adapter;

import android.content.Context;

/**
 * A list of CustomListActivity, of content type 4.
 */
public class Type4_Adapter extends Type1_Adapter {

	public Type4_Adapter(Context context) {
		super(context);
	}
}
