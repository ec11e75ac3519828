/*
 * Stand-in for ShareSDK's WeChat platform (see AbstractWeibo): its share parameters.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.AbstractWeibo;

public class Wechat {

	public static class ShareParams extends AbstractWeibo.ShareParams {
	}
}
