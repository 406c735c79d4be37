// Stand-in for the host SDK's sign-in view: a vertical layout holding a WebView.
package cn.jiguang.share.android.auth;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class AuthView extends LinearLayout {

	private final WebView webView;

	public AuthView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		webView = new WebView(context);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public WebView getWebView() {
		return webView;
	}
}
