package com.solrifen.dgzyjsxy.ui;

import com.solrifen.dgzyjsxy.util.MyConstant;

/**
 * The web screen of a portal that logs the user in itself (MyConstant.isLoginDetail while open).
 */
public class LoginDetailActivity extends DetailActivity {

	@Override
	public void finish() {
		MyConstant.isLoginDetail = false;
		super.finish();
	}
}
