/*
 * Builds a two-tab screen in onCreate. The first tab runs SceneActivity, and the second runs
 * whatever activity is registered for the named my-photos action. Each tab's label is an
 * icon-and-text view made by indicator. The scenery tab is shown first.
 */
package com.solrifen.dgzyjsxy.app.scene;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.R;

/**
 * 校园风光（登录用户）：风光和我的照片两个标签
 */
public class SceneTabActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_tab);
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("sceneTab").setIndicator(indicator(R.drawable.scene_tab_scene, R.string.scene_tab_scene))
				.setContent(new Intent(this, SceneActivity.class)));
		// This tab is found through an intent action, not a class, so it only opens if an activity
		// declares that action.
		tabHost.addTab(tabHost.newTabSpec("myPhotoTab").setIndicator(indicator(R.drawable.scene_tab_myphoto, R.string.SceneMyPhoto_my_paipai))
				.setContent(new Intent("com.solrifen.dgzyjsxy.action.SceneMyPhotoActivity")));
		tabHost.setCurrentTab(0);
	}

	/** A tab's indicator, as Style2_HomeTab makes them. */
	private View indicator(int imgRes, int textRes) {
		// The item is inflated without a parent, so any layout parameters on its root are dropped.
		View view = getLayoutInflater().inflate(R.layout.scene_tab_item, null);
		((ImageView) view.findViewById(R.id.scene_tab_item_img)).setBackgroundResource(imgRes);
		TextView text = (TextView) view.findViewById(R.id.scene_tab_item_text);
		// The text is forced visible here, so the label shows even if the layout hides it.
		text.setVisibility(View.VISIBLE);
		text.setText(textRes);
		return view;
	}
}
