package com.solrifen.dgzyjsxy.ui.adapter;

import android.content.Context;

/**
 * A list of CustomListActivity, of content type 2.
 */
public class Type2_Adapter extends Type1_Adapter {

	public Type2_Adapter(Context context) {
		super(context);
	}
}
