/*
 * Shows one building, whose id comes from the intent extra "id". It requests the building's
 * details and fills the name, description and picture views from the reply. Both reply paths are
 * posted through mHandler to the main looper before they close the loading dialog or touch a view.
 */
package com.solrifen.dgzyjsxy.app.campusmap;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.campusmap.http.CampusmapHttpManager;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.component.http.IHttpResponseListener;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.util.Utility;

import org.json.JSONObject;

/**
 * 建筑详情：名称、图片和介绍
 */
public class CampusDetailActivity extends BasicActivity {

	/**
	 * Bound to the main looper so listener callbacks can be run where views may be changed.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.campusmap_detail);
		initTitle(getString(R.string.Campusmap_detail_title));
		showLoadingDialog(null);
		CampusmapHttpManager.getInstance(this).getSchoolAreaDetail(getIntent().getStringExtra("id"), this,
				new IHttpResponseListener() {
					@Override
					public void doHttpResponse(final String result) {
						mHandler.post(new Runnable() {
							public void run() {
								closeLoadingDialog();
								try {
									// The reply path is jsonp.data. Bad JSON or a missing key at
									// either level falls to the server-exception toast, and no
									// code field is checked here.
									show(new JSONObject(result).getJSONObject("jsonp").getJSONObject("data"));
								} catch (Exception e) {
									Utility.showToast(CampusDetailActivity.this, R.string.public_server_exception);
								}
							}
						});
					}

					@Override
					public void onError(final String errString) {
						mHandler.post(new Runnable() {
							public void run() {
								closeLoadingDialog();
								Utility.showToast(CampusDetailActivity.this, errString);
							}
						});
					}
				});
	}

	private void show(JSONObject bulid) {
		((TextView) findViewById(R.id.campusmap_detail_name)).setText(bulid.optString("name"));
		((TextView) findViewById(R.id.campusmap_detail_des)).setText(bulid.optString("des"));
		// The image field is a path joined to HttpHelper.HEAD_URL, and the default drawable is
		// passed to imgLoader alongside it.
		imgLoader.displayImage(HttpHelper.HEAD_URL + bulid.optString("image"),
				(ImageView) findViewById(R.id.campusmap_detail_img), R.drawable.news_list_img_default);
	}
}
