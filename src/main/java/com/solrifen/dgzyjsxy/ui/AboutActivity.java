/*
 * Shows the about screen. It sets the layout and title, then fills the version line by formatting
 * About_version with the name returned by getAppVersionName.
 */
package com.solrifen.dgzyjsxy.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		initTitle(getString(R.string.About_title));
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.About_version, getAppVersionName(this)));
	}
}
