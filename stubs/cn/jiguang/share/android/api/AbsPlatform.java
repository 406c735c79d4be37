// Stand-in for the host SDK's platform: a named platform with its db.
package cn.jiguang.share.android.api;

import android.content.Context;

public class AbsPlatform {

	private final PlatformDb db;

	public AbsPlatform(Context context, String name) {
		db = new PlatformDb(context, name);
	}

	public PlatformDb getDb() {
		return db;
	}
}
