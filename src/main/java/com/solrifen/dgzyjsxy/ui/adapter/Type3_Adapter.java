package com.solrifen.dgzyjsxy.ui.adapter;

import android.content.Context;

/**
 * A list of CustomListActivity, of content type 3.
 */
public class Type3_Adapter extends Type1_Adapter {

	public Type3_Adapter(Context context) {
		super(context);
	}
}
