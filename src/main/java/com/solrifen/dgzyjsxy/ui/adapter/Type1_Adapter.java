package com.solrifen.dgzyjsxy.ui.adapter;

import android.content.Context;

/**
 * A list of CustomListActivity; no content source fills it yet, so it stays empty.
 */
public class Type1_Adapter extends ApplistBaseAdapter {

	public Type1_Adapter(Context context) {
		super(context);
	}
}
