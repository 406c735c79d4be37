// Stand-in for the host SDK's sign-in helper: a platform's helper gives the authorize URL, and a
// cancel reaches the listener that the opener gave it.
package cn.jiguang.share.android.auth;

import cn.jiguang.share.android.api.AbsPlatform;

public abstract class AuthorizeHelper {

	private final AbsPlatform platform;
	private final Runnable cancelListener;

	protected AuthorizeHelper(AbsPlatform platform, Runnable cancelListener) {
		this.platform = platform;
		this.cancelListener = cancelListener;
	}

	public AbsPlatform getPlatform() {
		return platform;
	}

	public abstract String getAuthorizeUrl();

	public void onAuthCancle() {
		if (cancelListener != null) {
			cancelListener.run();
		}
	}
}
