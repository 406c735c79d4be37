// Stand-in for the host SDK's page base (the SDK is not here): the host hands the page an Activity
// and forwards its create, back and destroy to it.
package cn.jiguang.share.android.ui;

import android.app.Activity;
import android.content.Context;

public class PluginActivity {

	public Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Context getContext() {
		return activity;
	}

	public void onCreate() {
	}

	public void onBackPress() {
		finish();
	}

	public void onDestroy() {
	}

	public void finish() {
		activity.finish();
	}
}
