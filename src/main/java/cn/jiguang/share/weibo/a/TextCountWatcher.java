/*
 * Mirrors each edit into the owning share page: it updates the remaining count and the ShareParams
 * text that is sent.
 */
package cn.jiguang.share.weibo.a;

import android.text.Editable;
import android.text.TextWatcher;

class TextCountWatcher implements TextWatcher {
	final ShareEditActivity owner;

	TextCountWatcher(ShareEditActivity activity) {
		owner = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The count is 140 minus the current length, so "Hello" gives 135.
		owner.countView.setText(String.valueOf(140 - s.length()));
		owner.shareParams.setText(s.toString());
	}
}
