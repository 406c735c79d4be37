package cn.jiguang.share.weibo;

/**
 * WeiboAuthHelper calls this on a worker thread of its own, never on the UI thread.
 */
public interface UserInfoCallback {

	// resp: the body of the answer, or null when the request failed.
	void onResult(String resp);
}
