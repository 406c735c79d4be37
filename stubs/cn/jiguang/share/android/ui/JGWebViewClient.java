// Stand-in for the host SDK's sign-in web view client: it is handed the Activity that shows it.
package cn.jiguang.share.android.ui;

import android.app.Activity;
import android.webkit.WebViewClient;

public class JGWebViewClient extends WebViewClient {

	public Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
