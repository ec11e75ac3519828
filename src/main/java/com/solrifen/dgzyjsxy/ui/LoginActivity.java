/*
 * Takes a user name and a password and logs in through the same ISlashLogic object the startup
 * screen uses. That object replies asynchronously with a message, which handleStateMessage
 * handles. iSlashLogic is set in the initLogic override. A true status stores the user in
 * preferences and restarts the home screen. A false status, a null entity or an SLASH_HTTP_ONERROR
 * message shows a toast.
 */
package com.solrifen.dgzyjsxy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.common.FusionAction;
import com.solrifen.dgzyjsxy.common.FusionMessageType;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.framework.ui.MCActivityManager;
import com.solrifen.dgzyjsxy.logic.logic.LogicBuilder;
import com.solrifen.dgzyjsxy.logic.logic.itf.ISlashLogic;
import com.solrifen.dgzyjsxy.model.LoginEntity;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;
import com.solrifen.dgzyjsxy.util.Utility;

/**
 * 登录：用开屏页的登录请求，成功后像开屏页一样保存用户，回到首页
 */
public class LoginActivity extends BasicActivity {

	private EditText userET;
	private EditText pwdET;
	private ISlashLogic iSlashLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initTitle(getString(R.string.Login_title));
		userET = (EditText) findViewById(R.id.login_user);
		pwdET = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		String user = userET.getText().toString().trim();
		String pwd = pwdET.getText().toString().trim();
		// Both fields are trimmed first, so input made only of spaces counts as empty and no
		// request is sent.
		if (user.length() == 0 || pwd.length() == 0) {
			Utility.showToast(this, R.string.Login_input_empty);
			return;
		}
		showLoadingDialog(getString(R.string.Login_ing));
		// Besides the credentials, the call passes the device id, the providers name, the screen,
		// the app version, the network and the fixed string "android".
		iSlashLogic.autoLogin(user, pwd, Utility.getDeviceId(this), Utility.getProvidersName(this), getscreen(),
				getAppVersionName(this), getNet(this), "android");
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// The dialog closes on every state message, not only on the login result.
		closeLoadingDialog();
		if (msg.what == FusionMessageType.SlashMsgType.AUTOLOGIN_SUC) {
			LoginEntity loginEntity = (LoginEntity) msg.obj;
			// A null entity shows the generic failure text; a false status shows the server's msg.
			if (loginEntity == null || !loginEntity.isStatus()) {
				Utility.showToast(this, loginEntity == null ? getString(R.string.Login_fail) : loginEntity.getMsg());
				return;
			}
			// Two pairs are stored: the id and name from the server, then the typed name and
			// password, trimmed again as they were for the request.
			ShareprefenceUtil.setUserName(this, loginEntity.getUserEntity().getUserName());
			ShareprefenceUtil.setUser(this, loginEntity.getUserEntity().getUserId());
			ShareprefenceUtil.setLoginUserName(this, userET.getText().toString().trim());
			ShareprefenceUtil.setLoginPassword(this, pwdET.getText().toString().trim());
			// home is built again for the user
			MCActivityManager.getInstance().clearActivities();
			Intent intent = new Intent(FusionAction.ENTER_HOME_ACTION);
			// FLAG_ACTIVITY_CLEAR_TOP drops any screens above an existing instance of the home
			// screen in this task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (msg.what == FusionMessageType.SLASH_HTTP_ONERROR) {
			Utility.showToast(this, (String) msg.obj);
		}
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		// The cast holds because LogicBuilder registers SlashLogic under ISlashLogic.
		iSlashLogic = (ISlashLogic) LogicBuilder.getInstance(this).getLogicByInterface(ISlashLogic.class);
	}
}
