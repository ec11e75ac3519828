/*
 * Static helpers for screens: toasts, network and device queries, a time-of-day greeting, bitmap
 * cropping and saving, icon loading, input checks and one shared confirm dialog. The dialog lives
 * in a static field, so showing a new one cancels the last, and the confirm listener must call
 * closeCustomDialog. The header-image fields are static, so every screen sees the same values.
 */
package com.solrifen.dgzyjsxy.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Calendar;

/**
 * Helpers of the screens and logics.
 */
public class Utility {

	/** 用户头像：服务器上的路径、图片和圆形的图片 */
	public static String headerBitmapUrl;
	public static Bitmap headerBitmap;
	public static Bitmap headerBitmap_round;

	private static Dialog customDialog;

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** 是否有可用的网络 */
	public static boolean CheckNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when there is no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** 运营商名称 */
	public static String getProvidersName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? "" : tm.getSimOperatorName();
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/** 按时间问候 */
	public static String getWelcome(Context context) {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Hour 11 gives morning, 12 to 17 afternoon, and 18 to 23 evening.
		if (hour < 12) {
			return context.getString(R.string.Home_good_morning);
		} else if (hour < 18) {
			return context.getString(R.string.Home_good_afternoon);
		}
		return context.getString(R.string.Home_good_evening);
	}

	/** 裁成圆形 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// The side of the largest square that fits.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The circle is drawn first as the mask; SRC_IN then keeps the bitmap's pixels only where
		// the circle lies.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Crops from the centre: 200x300 gives size 200, left 0 and top 50.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * 应用图标：localPath 是服务器上图标的地址，或手机上的图标文件。
	 */
	public static void setIconBitmap(Context context, String appType, String localPath, ImageView imgView,
			ImageLoader imgLoader, DisplayImageOptions options) {
		// The default icon stays when the path is empty or the file does not decode, and it shows
		// while the loader fetches.
		imgView.setImageResource(R.drawable.icon);
		if (localPath == null || localPath.length() == 0) {
			return;
		}
		// Any path starting with "http" goes to the image loader; others are read as local files.
		if (localPath.startsWith("http")) {
			imgLoader.displayImage(localPath, imgView, -1, options);
		} else {
			// decodeFile gives null for a missing or unreadable file.
			Bitmap icon = BitmapFactory.decodeFile(localPath);
			if (icon != null) {
				imgView.setImageBitmap(icon);
			}
		}
	}

	/** 确认对话框：确定按钮由listener处理，它须调用closeCustomDialog */
	public static void showCustomDialog(Context context, String title, String message, View.OnClickListener listener) {
		// Only one confirm dialog is open at a time.
		closeCustomDialog();
		customDialog = new Dialog(context, R.style.custom_dialog_style);
		customDialog.setContentView(R.layout.custom_dialog);
		((TextView) customDialog.findViewById(R.id.custom_dialog_title)).setText(title);
		((TextView) customDialog.findViewById(R.id.custom_dialog_content)).setText(message);
		((Button) customDialog.findViewById(R.id.custom_dialog_surebtn)).setOnClickListener(listener);
		((Button) customDialog.findViewById(R.id.custom_dialog_cancelbtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeCustomDialog();
			}
		});
		customDialog.show();
	}

	public static void closeCustomDialog() {
		if (customDialog != null) {
			customDialog.cancel();
			// Cleared so that a second close does nothing.
			customDialog = null;
		}
	}

	/** 关闭当前界面的加载框 */
	public static void closeLoadingDialog() {
		// The loading dialog belongs to whatever activity BasicActivity reports as current.
		if (BasicActivity.getCurrentActivity() != null) {
			BasicActivity.getCurrentActivity().closeLoadingDialog();
		}
	}

	/** 签名：不超过20个字 */
	public static boolean isQianmin(String str) {
		// Counts characters; null throws.
		return str.length() <= 20;
	}

	/** QQ号：4到10位数字 */
	public static boolean isQQ(String str) {
		// "12345" passes and "123" fails.
		return str.matches("[0-9]{4,10}");
	}

	public static boolean isEmail(String str) {
		return str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 手机号：1开头的11位数字 */
	public static boolean isPhone(String str) {
		return str.matches("1[0-9]{10}");
	}

	public static String replaceBlank(String str) {
		return StringUtil.replaceBlank(str);
	}

	/** 把图片存为dir下的name（PNG） */
	public static void saveBitmapToSDcard(Bitmap bitmap, String dir, String name) {
		// mkdirs does nothing when the folder already exists.
		new File(dir).mkdirs();
		try {
			// An existing file of that name is overwritten.
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			// A failure is only logged; the caller gets no sign of it.
			Log.e("Utility", "saveBitmapToSDcard e--> " + e.getMessage());
		}
	}

	/** 人人网的令牌含有'|'等字符，编码后才能放进提交给服务器的地址 */
	public static String renrenTokenToService(String token) {
		try {
			// "a|b" becomes "a%7Cb".
			return URLEncoder.encode(token, "UTF-8");
		} catch (Exception e) {
			return token;
		}
	}
}
