/*
 * Shows the bus guide page: onCreate sets up the title bar and a JavaScript-enabled WebView, then
 * requests the guide through BusHttpHelper.getCarshowData. doHttpResponse loads the HTML string
 * found at data.busAbout into the WebView, or swaps in the error layout, whose image retries the
 * request once a network is found. Links tapped in the page stay in this WebView for http and
 * https, and tel links open the dialer.
 */
package com.solrifen.dgzyjsxy.app.bus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.util.Utility;

import org.json.JSONObject;

public class CarshowActivity extends Activity implements IHttpResponse {
	WebView mWebView;
	private LinearLayout contentLayout;
	private RelativeLayout networkerrLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_carshow_activity);
		contentLayout = (LinearLayout) findViewById(R.id.bus_carshow_contentlayout);
		networkerrLayout = (RelativeLayout) findViewById(R.id.network_error_layout);
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_leftbtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		 TextView title = (TextView) findViewById(R.id.title_text);		 
		 title.setText(R.string.busmain_btn_info);
		 findViewById(R.id.title_rightbtn).setVisibility(View.INVISIBLE);
		

		mWebView = (WebView) findViewById(R.id.webView1);
		WebSettings webSetting = mWebView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setBuiltInZoomControls(false);
		webSetting.setLightTouchEnabled(true);
		webSetting.setSupportZoom(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(this, "android");
		}

		mWebView.requestFocus();
		mWebView.setWebViewClient(new WebViewClient() {
			// Returning true for every URL keeps the WebView from navigating by itself: http and
			// https are reloaded here explicitly, tel goes to the dialer, and any other scheme is
			// ignored.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http:") || url.startsWith("https:")) {
					mWebView.loadUrl(url);
					mWebView.requestFocus();
				}
				if (url.startsWith("tel:")) {
					openURl(url);
				}
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		BusHttpHelper.getCarshowData(CarshowActivity.this);
	}

	/**
	 * ACTION_DIAL only fills the number into the dialer; the user still has to place the call.
	 */
	public void openURl(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(intent);
	}

	@Override
	public void doHttpResponse(Object... param) {
		// The request id is not checked, and the content layout is shown before the check below
		// may replace it with the error layout.
		showContentLayout();
		// an error reply has no data: shown as a failed request
		if (param[0] != null && ((JSONObject) param[0]).optJSONObject("data") != null) {
			// A reply with data but no busAbout yields an empty string, which loads a blank page
			// rather than the error layout.
			String data = ((JSONObject) param[0]).optJSONObject("data").optString("busAbout");
			// With a null base URL the HTML is loaded as a standalone UTF-8 document.
			mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
		} else {
			showNetworkErrLayout();
		}
	}

	@Override
	public void doHttpCanceled(Object... param) {
	}

	private void showContentLayout() {
		contentLayout.setVisibility(View.VISIBLE);
		networkerrLayout.setVisibility(View.GONE);
	}

	private void showNetworkErrLayout() {
		Utility.showToast(this, com.solrifen.dgzyjsxy.component.http.HttpTask.HTTPCONNECT_ERROR_NONETWORK_STR);
		contentLayout.setVisibility(View.GONE);
		networkerrLayout.setVisibility(View.VISIBLE);

		// The listener is set again on every error; a retry shows the content layout at once,
		// before any reply arrives.
		networkerrLayout.findViewById(R.id.network_error_layout_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utility.CheckNetwork(CarshowActivity.this)) {
					showContentLayout();
					BusHttpHelper.getCarshowData(CarshowActivity.this);
				} else {
					Utility.showToast(CarshowActivity.this,
							com.solrifen.dgzyjsxy.component.http.HttpTask.HTTPCONNECT_ERROR_NONETWORK_STR);
				}
			}
		});
	}

}
