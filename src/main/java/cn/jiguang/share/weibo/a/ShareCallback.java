/*
 * The share page calls this on send with its Activity, the params and the image choice.
 */
package cn.jiguang.share.weibo.a;

import android.app.Activity;

import cn.jiguang.share.android.api.ShareParams;

public interface ShareCallback {

	void onShare(Activity activity, ShareParams shareParams, boolean includeImage);
}
