/*
 * Stand-in for ShareSDK, a sign-in and sharing service that no registry serves: nothing leaves the
 * phone. authorize() signs the account in at once, with the session fields that getDb() gives, and
 * it then reads as valid until removeAccount(); share() reports completion. Listeners are called at
 * once, on the calling thread.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AbstractWeibo {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	private static final String[] NAMES = {"SinaWeibo", "TencentWeibo", "Renren", "Wechat"};
	private static final Map<String, AbstractWeibo> WEIBOS = new LinkedHashMap<String, AbstractWeibo>();

	/** What a share sends. */
	public static class ShareParams {
		public String text;
		public String title;
		public String imagePath;
		public Bitmap imageData;
		public int shareType;
	}

	private final String name;
	private final WeiboDb db = new WeiboDb();
	private WeiboActionListener listener;

	private AbstractWeibo(String name) {
		this.name = name;
	}

	public static synchronized void initSDK(Context context) {
		if (WEIBOS.isEmpty()) {
			for (String name : NAMES) {
				WEIBOS.put(name, new AbstractWeibo(name));
			}
		}
	}

	public static synchronized void stopSDK(Context context) {
	}

	public static synchronized AbstractWeibo getWeibo(Context context, String name) {
		initSDK(context);
		return WEIBOS.get(name);
	}

	public static synchronized AbstractWeibo[] getWeiboList(Context context) {
		initSDK(context);
		return WEIBOS.values().toArray(new AbstractWeibo[0]);
	}

	public boolean isValid() {
		return db.getToken() != null;
	}

	public WeiboDb getDb() {
		return db;
	}

	public void setWeiboActionListener(WeiboActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		long now = System.currentTimeMillis();
		db.putToken("token-" + name + "-" + now);
		db.putTokenSecret("secret-" + name);
		db.putWeiboId(name + "-user");
		db.putWeiboNname("user");
		db.putExpiresIn(7 * 24 * 3600L);
		db.putExpiresTime(now + 7 * 24 * 3600 * 1000L);
		if (listener != null) {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		}
	}

	public void share(ShareParams params) {
		if (listener != null) {
			HashMap<String, Object> result = new HashMap<String, Object>();
			result.put("text", params.text);
			listener.onComplete(this, ACTION_SHARE, result);
		}
	}

	public void removeAccount() {
		db.putToken(null);
	}
}
