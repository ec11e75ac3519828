/*
 * Lets the user edit a share and send it through one share account. The weiboTitle extra is
 * matched against each account's display string, and the matching index picks the account name in
 * ParseJson.WEIBO_NAMES, so both arrays must list the accounts in the same order. The text starts
 * as the newsTitle extra and only the first picture is shown. Sending hands the text and the shown
 * bitmap to the share library, whose listener reports back through the handler on the UI thread.
 */
package com.solrifen.dgzyjsxy.ui;

import java.util.ArrayList;
import java.util.HashMap;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.framework.WeiboActionListener;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.common.FusionMessageType.ShareSendMsgType;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.logic.json.ParseJson;
import com.solrifen.dgzyjsxy.util.Utility;

/**
 * 分享：编辑分享内容，通过已绑定的帐号发送。extras: weiboTitle（帐号名称）、picList（图片）、newsTitle（内容）
 */
public class ShareSendActivity extends BasicActivity {

	/** The account names by the server's weiboType: Tencent, Renren, Sina. */
	private static final int[] WEIBO_TITLES = {R.string.ShareSend_tencent, R.string.ShareSend_renrensite,
			R.string.ShareSend_sina};

	private AbstractWeibo weibo;
	private EditText contentET;
	private ImageView picIV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_send);
		String weiboTitle = getIntent().getStringExtra("weiboTitle");
		initTitle(weiboTitle, getString(R.string.ShareSend_send), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				send();
			}
		});
		for (int i = 0; i < WEIBO_TITLES.length; i++) {
			if (getString(WEIBO_TITLES[i]).equals(weiboTitle)) {
				weibo = AbstractWeibo.getWeibo(this, ParseJson.WEIBO_NAMES[i]);
			}
		}
		contentET = (EditText) findViewById(R.id.share_send_content);
		contentET.setText(getIntent().getStringExtra("newsTitle"));
		picIV = (ImageView) findViewById(R.id.share_send_pic);
		ArrayList<String> picList = getIntent().getStringArrayListExtra("picList");
		if (picList != null && !picList.isEmpty()) {
			String path = picList.get(0);
			// A path beginning with http is used as is; any other is taken as relative to the
			// server's HEAD_URL.
			imgLoader.displayImage(path.startsWith("http") ? path : HttpHelper.HEAD_URL + path, picIV, -1);
		} else {
			// With no picture the image view is hidden, so send finds no bitmap in it.
			picIV.setVisibility(View.GONE);
		}
	}

	private void send() {
		String text = contentET.getText().toString().trim();
		// Text is trimmed first, so whitespace alone counts as empty and nothing is sent.
		if (text.length() == 0) {
			Utility.showToast(this, R.string.ShareSend_empty);
			return;
		}
		AbstractWeibo.ShareParams sp = new AbstractWeibo.ShareParams();
		sp.text = text;
		// The image goes along only once the view holds a bitmap; any other drawable, or none,
		// leaves the share text-only.
		if (picIV.getDrawable() instanceof BitmapDrawable) {
			sp.imageData = ((BitmapDrawable) picIV.getDrawable()).getBitmap();
		}
		weibo.setWeiboActionListener(new WeiboActionListener() {

			@Override
			public void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> result) {
				// The callbacks go through the handler so the toast and finish run on the thread
				// that created it, the UI thread; arg1 carries 1 for success and 0 for failure.
				handler.obtainMessage(ShareSendMsgType.SHARE_MESSAGE_SEND, 1, 0).sendToTarget();
			}

			@Override
			public void onError(AbstractWeibo weibo, int action, Throwable throwable) {
				handler.obtainMessage(ShareSendMsgType.SHARE_MESSAGE_SEND, 0, 0).sendToTarget();
			}

			@Override
			public void onCancel(AbstractWeibo weibo, int action) {
				// A cancel only needs the loading dialog closed, which handleMessage does for any
				// message before checking its type.
				handler.sendEmptyMessage(0);
			}
		});
		showLoadingDialog(null);
		weibo.share(sp);
	}

	/** SHARE_MESSAGE_SEND with arg1 1 when the share went out; the screen then closes. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeLoadingDialog();
			if (msg.what == ShareSendMsgType.SHARE_MESSAGE_SEND) {
				Utility.showToast(ShareSendActivity.this, msg.arg1 == 1 ? R.string.ShareSend_sent
						: R.string.ShareSend_send_fail);
				if (msg.arg1 == 1) {
					finish();
				}
			}
		}
	};
}
