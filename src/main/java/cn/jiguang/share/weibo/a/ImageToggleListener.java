/*
 * Each tap on the thumbnail flips whether the share includes its image, showing the check mark
 * when it is included and hiding it otherwise.
 */
package cn.jiguang.share.weibo.a;

import android.view.View;

class ImageToggleListener implements View.OnClickListener {
	final ShareEditActivity owner;

	ImageToggleListener(ShareEditActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		if (owner.includeImage) {
			owner.includeImage = false;
			owner.imageToggle.setVisibility(View.GONE);

		} else {
			owner.includeImage = true;
			owner.imageToggle.setVisibility(View.VISIBLE);
		}
	}
}
