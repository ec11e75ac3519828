/*
 * Stand-in for ShareSDK's account session (see AbstractWeibo).
 */
package cn.sharesdk.framework;

public class WeiboDb {

	private String token;
	private String tokenSecret;
	private String weiboId;
	private String weiboNname;
	private long expiresIn;
	private long expiresTime;

	void signIn(String token, String tokenSecret, String weiboId, String weiboNname, long expiresIn, long expiresTime) {
		this.token = token;
		this.tokenSecret = tokenSecret;
		this.weiboId = weiboId;
		this.weiboNname = weiboNname;
		this.expiresIn = expiresIn;
		this.expiresTime = expiresTime;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public String getWeiboId() {
		return weiboId;
	}

	public String getWeiboNname() {
		return weiboNname;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public int getWeiboVersion() {
		return 2;
	}
}
