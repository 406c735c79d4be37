// Stand-in for the host SDK's platform db: the signed-in user's token, uid and name, kept in
// SharedPreferences; puts are saved by commit().
package cn.jiguang.share.android.api;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

	private final SharedPreferences preferences;
	private final SharedPreferences.Editor editor;

	PlatformDb(Context context, String platformName) {
		preferences = context.getSharedPreferences("platform_db_" + platformName, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public String getToken() {
		return preferences.getString("token", null);
	}

	public void putToken(String token) {
		editor.putString("token", token);
	}

	public String getUserId() {
		return preferences.getString("uid", null);
	}

	public void putUserId(String uid) {
		editor.putString("uid", uid);
	}

	public String getUserName() {
		return preferences.getString("username", null);
	}

	public void putUserName(String userName) {
		editor.putString("username", userName);
	}

	public void commit() {
		editor.commit();
	}
}
