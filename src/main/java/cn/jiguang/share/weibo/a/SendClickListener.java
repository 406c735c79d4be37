/*
 * Send-button handler that passes the owner's activity, share parameters and include-image choice
 * to its callback; without a callback, taps do nothing.
 */
package cn.jiguang.share.weibo.a;

import android.view.View;

class SendClickListener implements View.OnClickListener {
	final ShareEditActivity owner;

	SendClickListener(ShareEditActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		if (owner.callback != null) {
			owner.callback.onShare(owner.activity, owner.shareParams, owner.includeImage);
		}

	}
}
