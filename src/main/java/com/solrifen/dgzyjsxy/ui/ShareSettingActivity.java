/*
 * Shows which of four share accounts are bound and toggles a binding when its row is tapped. The
 * rows, icons, state texts and both icon sets are parallel arrays indexed by weiboType, which also
 * indexes ParseJson.WEIBO_NAMES, so all must keep the same order. The bound state shown is the
 * share library's own isValid, redrawn after the server list arrives and after each successful
 * commit. A tap on a bound account removes it locally and tells the server; on an unbound one it
 * first runs the library's authorization, then sends the account's session to the server.
 */
package com.solrifen.dgzyjsxy.ui;

import java.net.URLEncoder;
import java.util.HashMap;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.framework.WeiboActionListener;
import cn.sharesdk.framework.WeiboDb;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.common.FusionMessageType.ShareSettingMsgType;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.logic.json.ParseJson;
import com.solrifen.dgzyjsxy.logic.logic.LogicBuilder;
import com.solrifen.dgzyjsxy.logic.logic.itf.IShareSettingLogic;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;
import com.solrifen.dgzyjsxy.util.Utility;

/**
 * 分享设置：各分享帐号是否已绑定，点击未绑定的帐号授权并绑定，点击已绑定的帐号解除绑定
 */
public class ShareSettingActivity extends BasicActivity {

	/** The rows by the server's weiboType: Tencent, Renren, Sina, WeChat. */
	private static final int[] ROW_IDS = {R.id.share_setting_tencent, R.id.share_setting_renren,
			R.id.share_setting_sina, R.id.share_setting_wechat};
	private static final int[] ICON_IDS = {R.id.share_setting_tencent_icon, R.id.share_setting_renren_icon,
			R.id.share_setting_sina_icon, R.id.share_setting_wechat_icon};
	private static final int[] STATE_IDS = {R.id.share_setting_tencent_state, R.id.share_setting_renren_state,
			R.id.share_setting_sina_state, R.id.share_setting_wechat_state};
	private static final int[] BOUND_ICONS = {R.drawable.bt_qq_bangding, R.drawable.bt_renren_bangding,
			R.drawable.bt_sina_bangding, R.drawable.bt_friends_bangding};
	private static final int[] UNBOUND_ICONS = {R.drawable.bt_qq_gray, R.drawable.bt_renren_gray,
			R.drawable.bt_sina_gray, R.drawable.bt_friends_nobangding};

	private IShareSettingLogic iShareSettingLogic;

	@Override
	protected void initLogic() {
		super.initLogic();
		iShareSettingLogic = (IShareSettingLogic) LogicBuilder.getInstance(this).getLogicByInterface(IShareSettingLogic.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_setting);
		initTitle(getString(R.string.setting_share));
		for (int i = 0; i < ROW_IDS.length; i++) {
			// The anonymous listener can only capture a final local, so the loop index is copied
			// for each row.
			final int weiboType = i;
			findViewById(ROW_IDS[i]).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changeBinding(weiboType);
				}
			});
		}
		showLoadingDialog(null);
		iShareSettingLogic.getWeiboMessage();
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Every state message ends the loading started in onCreate or by the handler's re-read;
		// only success redraws the rows.
		closeLoadingDialog();
		switch (msg.what) {
		case ShareSettingMsgType.GET_SHARE_SUC:
			showBinding();
			break;
		case ShareSettingMsgType.GET_SHARE_FAIL:
			Utility.showToast(this, R.string.ShareSend_weibo_fail);
			break;
		default:
			break;
		}
	}

	private AbstractWeibo getWeibo(int weiboType) {
		return AbstractWeibo.getWeibo(this, ParseJson.WEIBO_NAMES[weiboType]);
	}

	private void showBinding() {
		for (int i = 0; i < ROW_IDS.length; i++) {
			// Icon and text come from the library's stored session for the account, not from the
			// server's answer.
			boolean bound = getWeibo(i).isValid();
			((ImageView) findViewById(ICON_IDS[i])).setImageResource(bound ? BOUND_ICONS[i] : UNBOUND_ICONS[i]);
			((TextView) findViewById(STATE_IDS[i])).setText(bound ? R.string.ShareSetting_bound : R.string.ShareSetting_unbound);
		}
	}

	/** A bound account is signed out and unbound; another is authorized first, then bound. */
	private void changeBinding(final int weiboType) {
		AbstractWeibo weibo = getWeibo(weiboType);
		if (weibo.isValid()) {
			// The local session goes first, then binding 0 is sent; the next redraw reads this
			// account as unbound whatever the server answers.
			weibo.removeAccount();
			commitBinding(weiboType, 0);
			return;
		}
		weibo.setWeiboActionListener(new WeiboActionListener() {

			// answers this authorization only: a later share of the account is not a binding
			@Override
			public void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> result) {
				weibo.setWeiboActionListener(null);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The commit runs on the UI thread because it shows the loading dialog.
						commitBinding(weiboType, 1);
					}
				});
			}

			@Override
			public void onError(AbstractWeibo weibo, int action, Throwable throwable) {
				weibo.setWeiboActionListener(null);
				// An authorization error reaches the handler as a failed commit, which shows the
				// failure toast and reads the accounts again.
				handler.sendEmptyMessage(ShareSettingMsgType.VALID_SHARE_FAIL);
			}

			@Override
			public void onCancel(AbstractWeibo weibo, int action) {
				weibo.setWeiboActionListener(null);
			}
		});
		// Only starts authorization; the binding is committed from onComplete.
		weibo.authorize();
	}

	/**
	 * Binding sends the account's session fields; the Renren token is converted by its own rule,
	 * the other tokens and the nickname are URL-encoded.
	 */
	private void commitBinding(int weiboType, int binding) {
		// The user name is appended right after the base URL, so that URL must end with the
		// parameter name it fills; binding 0 sends only the user, type and flag.
		String url = HttpHelper.COMMINT_WEIBOMESSAGE_URL + ShareprefenceUtil.getUser(this) + "&weiboType=" + weiboType
				+ "&binding=" + binding;
		if (binding == 1) {
			WeiboDb db = getWeibo(weiboType).getDb();
			String token = weiboType == 1 ? Utility.renrenTokenToService(db.getToken()) : URLEncoder.encode(db.getToken());
			url += "&token=" + token + "&tokenSecret=" + db.getTokenSecret() + "&weiboId=" + db.getWeiboId()
					+ "&weiboNname=" + URLEncoder.encode(db.getWeiboNname()) + "&expiresIn=" + db.getExpiresIn() + "&expiresTime="
					+ db.getExpiresTime() + "&weiboVersion=" + db.getWeiboVersion();
		}
		showLoadingDialog(null);
		iShareSettingLogic.commitWeiboMessage(url, weiboType, binding, handler);
	}

	/** After a failed commit the accounts are read again from the server. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeLoadingDialog();
			// arg1 1 means the commit was a binding, anything else an unbinding.
			if (msg.what == ShareSettingMsgType.VALID_SHARE_SUC) {
				Utility.showToast(ShareSettingActivity.this, msg.arg1 == 1 ? R.string.ShareSetting_bind_suc
						: R.string.ShareSetting_unbind_suc);
				showBinding();
			} else {
				Utility.showToast(ShareSettingActivity.this, R.string.ShareSetting_commit_fail);
				showLoadingDialog(null);
				iShareSettingLogic.getWeiboMessage();
			}
		}
	};
}
