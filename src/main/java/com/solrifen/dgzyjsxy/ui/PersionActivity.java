/*
 * Shows the user's profile and lets each field be changed, with loading and saving done by the
 * persion logic, whose answers come back in handleStateMessage. Tapping a field opens the input
 * screen with the current text; its result is saved under the field's server name and the profile
 * is then read again. Tapping the header picks an image, which is scaled to a square and uploaded.
 * On success the bitmap and a round copy go into Utility's static fields and a broadcast tells
 * other screens to redraw the header.
 */
package com.solrifen.dgzyjsxy.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.common.FusionAction;
import com.solrifen.dgzyjsxy.common.FusionCode;
import com.solrifen.dgzyjsxy.common.FusionMessageType;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.logic.logic.LogicBuilder;
import com.solrifen.dgzyjsxy.logic.logic.itf.IPersionLogic;
import com.solrifen.dgzyjsxy.model.PersionEntity;
import com.solrifen.dgzyjsxy.util.Utility;

import java.io.InputStream;

/**
 * 个人信息：签名、QQ、邮箱、手机在输入页修改后保存；头像从图库选取后上传
 */
public class PersionActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Side in pixels of the square the picked photo is scaled to before upload.
	 */
	private static final int PHOTO_SIZE = 120;
	private ImageView headerIV;
	private TextView nameTV, signatureTV, qqTV, emailTV, mobileTV;
	private IPersionLogic iPersionLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persion);
		initTitle(getString(R.string.Persion_title));
		// The input screen's static titles are filled from this screen's strings, so they hold the
		// localized labels before any edit opens.
		InputActivity.EDIT_QIANMING = getString(R.string.Persion_signature);
		InputActivity.EDIT_QQ = getString(R.string.Persion_qq);
		InputActivity.EDIT_EMAIL = getString(R.string.Persion_email);
		InputActivity.EDIT_PHONE = getString(R.string.Persion_mobile);
		headerIV = (ImageView) findViewById(R.id.persion_headerimg);
		nameTV = (TextView) findViewById(R.id.persion_name);
		signatureTV = (TextView) findViewById(R.id.persion_signature);
		qqTV = (TextView) findViewById(R.id.persion_qq);
		emailTV = (TextView) findViewById(R.id.persion_email);
		mobileTV = (TextView) findViewById(R.id.persion_mobile);
		for (int id : new int[] {R.id.persion_headerimg, R.id.persion_signature_layout, R.id.persion_qq_layout,
				R.id.persion_email_layout, R.id.persion_mobile_layout}) {
			findViewById(id).setOnClickListener(this);
		}
		// A header uploaded earlier in this process is shown at once, before the profile loads.
		if (Utility.headerBitmap != null) {
			headerIV.setImageBitmap(Utility.headerBitmap);
		}
		showLoadingDialog(null);
		// iPersionLogic is set in initLogic, so that must have run before this call.
		iPersionLogic.getPersion();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.persion_headerimg:
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, FusionCode.ONRESULT_REQUEST_PHOTOLIST_LOCALPHOTO);
			break;
		case R.id.persion_signature_layout:
			edit(InputActivity.EDIT_QIANMING, signatureTV, FusionCode.ONRESULT_REQUEST_PERSION_SIGNNAME);
			break;
		case R.id.persion_qq_layout:
			edit(InputActivity.EDIT_QQ, qqTV, FusionCode.ONRESULT_REQUEST_PERSION_QQ);
			break;
		case R.id.persion_email_layout:
			edit(InputActivity.EDIT_EMAIL, emailTV, FusionCode.ONRESULT_REQUEST_PERSION_EMAIL);
			break;
		case R.id.persion_mobile_layout:
			edit(InputActivity.EDIT_PHONE, mobileTV, FusionCode.ONRESULT_REQUEST_PERSION_MOBILE);
			break;
		default:
			break;
		}
	}

	/**
	 * The current value goes out as the context extra, with the field's label as the screen title;
	 * the request code tells onActivityResult which field came back.
	 */
	private void edit(String title, TextView valueTV, int requestCode) {
		Intent intent = new Intent(FusionAction.INPUT_ACTION);
		intent.putExtra("title", title);
		intent.putExtra("context", valueTV.getText().toString());
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or input screen changes nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == FusionCode.ONRESULT_REQUEST_PHOTOLIST_LOCALPHOTO) {
			try {
				// A stream that can't be opened, or an image that decodes to null (scaling a null
				// bitmap throws), lands in the catch and shows the failure toast.
				InputStream in = getContentResolver().openInputStream(data.getData());
				Bitmap picked = BitmapFactory.decodeStream(in);
				in.close();
				showLoadingDialog(null);
				iPersionLogic.uploadPhoto(Bitmap.createScaledBitmap(picked, PHOTO_SIZE, PHOTO_SIZE, true));
			} catch (Exception e) {
				Utility.showToast(this, R.string.Persion_photo_fail);
			}
			return;
		}
		// The request codes sent from onClick map to server field names, the last branch standing
		// for mobile; the new text comes back in the content extra.
		String field = requestCode == FusionCode.ONRESULT_REQUEST_PERSION_SIGNNAME ? "signature"
				: requestCode == FusionCode.ONRESULT_REQUEST_PERSION_QQ ? "qq"
				: requestCode == FusionCode.ONRESULT_REQUEST_PERSION_EMAIL ? "email" : "mobile";
		showLoadingDialog(null);
		iPersionLogic.savePersion(field, data.getStringExtra("content"));
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Every state message ends the loading shown by the request that caused it.
		closeLoadingDialog();
		switch (msg.what) {
		case FusionMessageType.PersionMsgType.PERSION:
			PersionEntity persion = (PersionEntity) msg.obj;
			nameTV.setText(persion.getUserName());
			signatureTV.setText(persion.getSignature());
			qqTV.setText(persion.getQQ());
			emailTV.setText(persion.getEmail());
			mobileTV.setText(persion.getMobile());
			break;
		case FusionMessageType.PersionMsgType.PERSION_SAVE:
			Utility.showToast(this, (String) msg.obj);
			// After a save the profile is read again so the fields show what the server holds.
			iPersionLogic.getPersion();
			break;
		case FusionMessageType.PersionMsgType.NOTIFY_PHOTO_UPLOAD_SUCCESSFULLY:
			Utility.headerBitmap = (Bitmap) msg.obj;
			// Both the bitmap and its round form are cached in Utility, then the broadcast asks
			// listeners to refresh the header.
			Utility.headerBitmap_round = Utility.toRoundBitmap(Utility.headerBitmap);
			headerIV.setImageBitmap(Utility.headerBitmap);
			sendBroadcast(new Intent("com.solrifen.dgzyjsxy.br.REFRESH_HEADERIMAGE_BR_ACTION"));
			break;
		case FusionMessageType.PersionMsgType.NOTIFY_PHOTO_UPLOAD_FAILED:
		case FusionMessageType.PERSION_HTTP_ONERROR:
			Utility.showToast(this, (String) msg.obj);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		iPersionLogic = (IPersionLogic) LogicBuilder.getInstance(this).getLogicByInterface(IPersionLogic.class);
	}
}
