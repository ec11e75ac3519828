/*
 * Stand-in for ShareSDK's account session (see AbstractWeibo): the account is signed in while it
 * holds a token.
 */
package cn.sharesdk.framework;

public class WeiboDb {

	private String token;
	private String tokenSecret;
	private String weiboId;
	private String weiboNname;
	private long expiresIn;
	private long expiresTime;

	public void putToken(String token) {
		this.token = token;
	}

	public void putTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	public void putWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}

	public void putWeiboNname(String weiboNname) {
		this.weiboNname = weiboNname;
	}

	public void putExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public void putExpiresTime(long expiresTime) {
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
