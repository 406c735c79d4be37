/*
 * Handles taps on the cancel text by cancelling authorization through the owning activity, then
 * finishing it.
 */
package cn.jiguang.share.weibo.a;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final AuthBaseActivity owner;

    CancelClickListener(AuthBaseActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		owner.cancelAuth();
		owner.finish();
	}

}
