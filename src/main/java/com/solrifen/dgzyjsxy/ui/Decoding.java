/*
 * Opens an image picker as soon as the screen starts. When a picture comes back, it decodes a QR
 * code from the picture's pixels with ZXing. A cancelled pick closes the screen. A failure to read
 * or decode the image shows the Decoding_none text. A decoded http or https link also opens
 * DetailActivity under the same title.
 */
package com.solrifen.dgzyjsxy.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;

import java.io.InputStream;

/**
 * 二维码：读出用户选的图片里的二维码，显示它的内容；网址在网页中打开。
 */
public class Decoding extends BasicActivity {

	private static final int REQUEST_PICK_IMAGE = 1;
	private TextView resultTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decoding);
		initTitle(getIntent().getStringExtra("name"));
		resultTV = (TextView) findViewById(R.id.decoding_result);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		// The picture arrives later in onActivityResult under REQUEST_PICK_IMAGE.
		startActivityForResult(pick, REQUEST_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel, a different request code, or no data ends the screen, because there is nothing
		// to decode.
		if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null) {
			finish();
			return;
		}
		String text;
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// ZXing reads packed ARGB ints. Example: a 640x480 image needs 307200 ints, about 1.2
			// MB.
			int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
			// HybridBinarizer turns luminance into black and white before QRCodeReader looks for a
			// code. When no code is found it throws, and control moves to the catch.
			text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (Exception e) {
			resultTV.setText(R.string.Decoding_none);
			return;
		}
		resultTV.setText(text);
		if (text.startsWith("http://") || text.startsWith("https://")) {
			Intent web = new Intent(this, DetailActivity.class);
			web.putExtra("html", text);
			web.putExtra("titletext", getIntent().getStringExtra("name"));
			startActivity(web);
		}
	}
}
