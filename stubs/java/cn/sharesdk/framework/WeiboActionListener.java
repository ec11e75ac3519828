/*
 * Stand-in for ShareSDK's listener (see AbstractWeibo).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface WeiboActionListener {
	void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> result);

	void onError(AbstractWeibo weibo, int action, Throwable throwable);

	void onCancel(AbstractWeibo weibo, int action);
}
