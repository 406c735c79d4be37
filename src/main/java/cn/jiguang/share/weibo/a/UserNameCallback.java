package cn.jiguang.share.weibo.a;

import android.text.TextUtils;

import cn.jiguang.share.android.helper.HashHelper;
import cn.jiguang.share.weibo.UserInfoCallback;

import java.util.HashMap;

class UserNameCallback implements UserInfoCallback {
	final ShareEditActivity owner;

	UserNameCallback(ShareEditActivity activity) {
		owner = activity;
	}

	@Override
	public void onResult(String resp) {
		if (!TextUtils.isEmpty(resp)) {
			HashMap respMap = new HashHelper().fromJson(resp);
			if (respMap != null && respMap.size() > 0) {

				owner.userName = (String) respMap.get(userNameKey);
				if (!TextUtils.isEmpty(owner.userName)) {
					owner.platform.getDb().putUserName(owner.userName);
					owner.platform.getDb().commit();
					owner.activity.runOnUiThread(new UserNameUpdater(this));
				}
			}
		}
	}



	private static final String userNameKey = decode("A\u00114\u0004'\\-(\u0000/W");

	// Reverses the XOR obfuscation of the string constant.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 50;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 70;
				break;
			case 3:
				key = 97;
				break;
			default:
				key = 66;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
